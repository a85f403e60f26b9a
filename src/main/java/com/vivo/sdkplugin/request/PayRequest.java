package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Command asking the union service to check a game's payment request. */
public class PayRequest extends BaseCommand {
    public static final int ID = 40;

    public PayRequest() {
        super(ID);
    }

    public void setParams(Map<String, String> params) {
        if (params != null) {
            putAll(params);
        }
    }
}
