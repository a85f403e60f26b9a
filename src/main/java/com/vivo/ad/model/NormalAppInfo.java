package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad offers for download. */
public class NormalAppInfo extends JsonModel {
    public NormalAppInfo(JSONObject json) { super(json); }

    public String getAppPackage() { return s("appPackage"); }
    public String getAppointmentPackage() { return s("appointmentPackage"); }
    public String getDeveloper() { return s("developer"); }
    public int getDirection() { return i("direction"); }
    public String getDownloadCount() { return s("downloadCount"); }
    public String getDownloadUrl() { return s("downloadUrl"); }
    public String getIconUrl() { return s("iconUrl"); }
    public int getJumpH5() { return i("jumpH5"); }
    public String getName() { return s("name"); }
    public float getScore() { return f("score"); }
    public long getSize() { return l("size"); }
    public String getVersionName() { return s("versionName"); }
    public boolean is2Google() { return b("toGoogle"); }
}
