package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public static final int ID = 31;

    public ShowCoolLightCommand() {
        super(ID);
    }

    public void setLevel(int level) {
        put("level", String.valueOf(level));
    }
}
