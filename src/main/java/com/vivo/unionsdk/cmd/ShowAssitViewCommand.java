package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public static final int ID = 30;

    public ShowAssitViewCommand() {
        super(ID);
    }

    public void setCommandParams(int width, int height, boolean landscape, String fromWhere) {
        put("width", String.valueOf(width));
        put("height", String.valueOf(height));
        put("landscape", String.valueOf(landscape));
        put("from", fromWhere);
    }
}
