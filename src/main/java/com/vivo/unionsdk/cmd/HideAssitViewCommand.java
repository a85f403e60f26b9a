package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public static final int ID = 18;

    public HideAssitViewCommand() {
        super(ID);
    }

    public void setCommandParams(long delay, String fromWhere) {
        put("delay", String.valueOf(delay));
        put("from", fromWhere);
    }
}
