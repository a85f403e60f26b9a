package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoRechargeInfo {
    private final Map<String, String> params = new HashMap<String, String>();
    private String transNo;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String v) {
        transNo = v;
    }

    public Map<String, String> toMapParams() {
        return new HashMap<String, String>(params);
    }
}
