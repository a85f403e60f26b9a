package com.vivo.unionsdk.open;

import java.util.Map;

/** Init options of the union SDK, carried to the client as a string map. */
public class VivoConfigInfo {
    private static final String APP_TYPE = "appType";
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String PROCESS = "processName";
    private static final String SELF_CHECK = "selfCheck";
    private int appType = -1;
    private boolean passPrivacy;
    private boolean selfCheck;
    private String processName;
    private InitCallback initCallback;

    public int getAppType() { return appType; }
    public void setAppType(int v) { appType = v; }
    public boolean isPassPrivacy() { return passPrivacy; }
    public void setPassPrivacy(boolean v) { passPrivacy = v; }
    public boolean isSelfCheck() { return selfCheck; }
    public void setSelfCheck(boolean v) { selfCheck = v; }
    public String getProcessName() { return processName; }
    public void setProcessName(String v) { processName = v; }
    public InitCallback getInitCallback() { return initCallback; }
    public void setInitCallback(InitCallback v) { initCallback = v; }

    public void appendToMap(Map<String, String> map) {
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(SELF_CHECK, String.valueOf(selfCheck));
        if (processName != null) {
            map.put(PROCESS, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        try {
            appType = Integer.parseInt(map.get(APP_TYPE));
        } catch (Exception ignored) {
        }
        passPrivacy = Boolean.parseBoolean(map.get(PASS_PRIVACY));
        selfCheck = Boolean.parseBoolean(map.get(SELF_CHECK));
        if (map.get(PROCESS) != null) {
            processName = map.get(PROCESS);
        }
    }
}
