package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public static final int ID = 23;

    public RegisterLoginCommand() {
        super(ID);
    }

    public void setCommandParams(String account, String password, String token, String extra) {
        put("account", account);
        put("password", password);
        put("token", token);
        put("extra", extra);
    }
}
