package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The app an ad offers for download: the app's common facts, and what its download and privacy views show. */
public class NormalAppInfo extends AppAdInfo {
    private final String json;
    private transient JSONObject obj;

    public NormalAppInfo(JSONObject json) {
        super(json);
        this.json = json == null ? "{}" : json.toString();
    }

    private JSONObject o() {
        if (obj == null) {
            try { obj = new JSONObject(json); } catch (Exception e) { obj = new JSONObject(); }
        }
        return obj;
    }

    private String s(String key) { return o().isNull(key) ? null : o().optString(key); }

    public String getAppointmentPackage() { return s("appointmentPackage"); }
    public String getDeveloper() { return s("developer"); }
    public int getDirection() { return o().optInt("direction"); }
    public String getDownloadCount() { return s("downloadCount"); }
    public String getDownloadUrl() { return s("downloadUrl"); }
    public int getJumpH5() { return o().optInt("jumpH5"); }
    public float getScore() { return (float) o().optDouble("score", 0); }
    public long getSize() { return o().optLong("size"); }
    public String getVersionName() { return s("versionName"); }
    public boolean is2Google() { return o().optInt("toGoogle") == 1; }
    public String getPrivacyPolicyUrl() { return s("privacyPolicyUrl"); }

    public List<Permission> getPermissionList() {
        List<Permission> list = new ArrayList<>();
        JSONArray arr = o().optJSONArray("permissions");
        for (int k = 0; arr != null && k < arr.length(); k++) list.add(new Permission(arr.optJSONObject(k)));
        return list;
    }
}
