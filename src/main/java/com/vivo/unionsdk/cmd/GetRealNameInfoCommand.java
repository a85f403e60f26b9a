package com.vivo.unionsdk.cmd;

public class GetRealNameInfoCommand extends BaseCommand {
    public static final int ID = 17;

    public GetRealNameInfoCommand() {
        super(ID);
    }
}
