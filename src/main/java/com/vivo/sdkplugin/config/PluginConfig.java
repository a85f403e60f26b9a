package com.vivo.sdkplugin.config;

import com.vivo.unionsdk.network.DataResponse;

/** The plugin config the server answers with. */
public class PluginConfig extends DataResponse {
    private int code;
    private String message;
    private int status;
    private String url;
    private String name;
    private int version;
    private int type;

    public int getCode() { return code; }
    public void setCode(int v) { code = v; }
    public String getMessage() { return message; }
    public void setMessage(String v) { message = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public int getVersion() { return version; }
    public void setVersion(int v) { version = v; }
    public int getType() { return type; }
    public void setType(int v) { type = v; }
}
