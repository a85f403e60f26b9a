package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public static final int ID = 28;

    public SendChannelInfoCommand() {
        super(ID);
    }

    public void setParams(String channelInfo) {
        put("channelInfo", channelInfo);
    }
}
