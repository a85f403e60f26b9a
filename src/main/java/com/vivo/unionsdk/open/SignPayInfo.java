package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A withholding (signed) payment agreement request. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;
    private final Map<String, String> params = new HashMap<String, String>();

    public String getCpAgreementNo() { return cpAgreementNo; }
    public void setCpAgreementNo(String v) { cpAgreementNo = v; }
    public String getUid() { return uid; }
    public void setUid(String v) { uid = v; }

    public boolean check() {
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public Map<String, String> toMapParams() {
        Map<String, String> m = new HashMap<String, String>(params);
        m.put("cpAgreementNo", cpAgreementNo);
        if (uid != null) {
            m.put("uid", uid);
        }
        return m;
    }
}
