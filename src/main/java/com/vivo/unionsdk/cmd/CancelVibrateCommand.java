package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends BaseCommand {
    public static final int ID = 10;

    public CancelVibrateCommand() {
        super(ID);
    }
}
