package com.vivo.unionsdk.cmd;

public class MissOrderHandlerCommand extends BaseCommand {
    public static final int ID = 20;

    public MissOrderHandlerCommand() {
        super(ID);
    }
}
