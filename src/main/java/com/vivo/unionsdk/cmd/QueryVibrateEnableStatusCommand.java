package com.vivo.unionsdk.cmd;

public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public static final int ID = 22;

    public QueryVibrateEnableStatusCommand() {
        super(ID);
    }
}
