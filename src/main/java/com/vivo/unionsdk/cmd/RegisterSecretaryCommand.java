package com.vivo.unionsdk.cmd;

public class RegisterSecretaryCommand extends BaseCommand {
    public static final int ID = 24;

    public RegisterSecretaryCommand() {
        super(ID);
    }
}
