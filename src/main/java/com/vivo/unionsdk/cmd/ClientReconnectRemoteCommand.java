package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {
    public static final int ID = 13;

    public ClientReconnectRemoteCommand() {
        super(ID);
    }
}
