package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public static final int ID = 33;

    public VivoUnionCommand() {
        super(ID);
    }

    public void setCommandParams(String transNo, String appInfo) {
        put("transNo", transNo);
        put("appInfo", appInfo);
    }
}
