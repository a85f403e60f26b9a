package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataResponse;

/** The channel check's answer: code 0 is success, with whether the channel is enabled. */
public class ServerResponse extends DataResponse {
    private int code = -1;
    private String message;
    private boolean enabled;

    public void setCode(int v) { code = v; }
    public boolean isSuccess() { return code == 0; }
    public void setMessage(String v) { message = v; }
    public String getMessage() { return message; }
    public void setEnabled(boolean v) { enabled = v; }
    public boolean isEnabled() { return enabled; }
}
