package com.vivo.unionsdk.module.info.update.plugin;

import com.vivo.unionsdk.network.DataResponse;

/** The update server's answer about the client plugin: whether to update, and where from. */
public class PluginInfo extends DataResponse {
    public boolean needUpdate;
    public String url;
    public String name;
    public String md5;
    public String signature;
    public int versionCode;
}
