package com.vivo.unionsdk.cmd;

public class RestoreLoginStateCommand extends BaseCommand {
    public static final int ID = 26;

    public RestoreLoginStateCommand() {
        super(ID);
    }

    public void setCommandPrams(com.vivo.sdkplugin.model.PluginInfo info) {
        put("openId", info.getOpenId());
        put("token", info.getToken());
        put("extUid", info.getExtUid());
    }

    public void addParentParam(com.vivo.sdkplugin.model.PluginInfo parent) {
        put("parentOpenId", parent.getOpenId());
        put("parentExtUid", parent.getExtUid());
    }
}
