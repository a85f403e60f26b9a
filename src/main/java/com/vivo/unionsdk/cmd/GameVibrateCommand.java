package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public static final int ID = 16;

    public GameVibrateCommand() {
        super(ID);
    }

    public void setEffectID(int effectId) {
        put("effectId", String.valueOf(effectId));
    }
}
