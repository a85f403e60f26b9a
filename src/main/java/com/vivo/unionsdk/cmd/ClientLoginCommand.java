package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public static final int ID = 12;

    public ClientLoginCommand() {
        super(ID);
    }

    public void setCommandParams(String loginParam, boolean silent) {
        put("loginParam", loginParam);
        put("silent", String.valueOf(silent));
    }
}
