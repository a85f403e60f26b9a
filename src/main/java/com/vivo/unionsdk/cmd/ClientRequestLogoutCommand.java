package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public static final int ID = 14;

    public ClientRequestLogoutCommand() {
        super(ID);
    }

    public void setCommandParams(int action) {
        put("action", String.valueOf(action));
    }
}
