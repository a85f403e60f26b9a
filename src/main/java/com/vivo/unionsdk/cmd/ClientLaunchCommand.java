package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public static final int ID = 11;

    public ClientLaunchCommand() {
        super(ID);
    }

    public void setParams(String channelInfo, String appVersion) {
        put("channelInfo", channelInfo);
        put("appVersion", appVersion);
    }
}
