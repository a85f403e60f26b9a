package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {
    public static final int ID = 32;

    public ShowSecretaryCommand() {
        super(ID);
    }
}
