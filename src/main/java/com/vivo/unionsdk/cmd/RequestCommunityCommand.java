package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {
    public static final int ID = 25;

    public RequestCommunityCommand() {
        super(ID);
    }
}
