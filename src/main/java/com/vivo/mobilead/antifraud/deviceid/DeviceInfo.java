package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.cellinfo.CellInfoCollector;
import com.vivo.mobilead.antifraud.cellinfo.SignatureInfo;
import com.vivo.mobilead.antifraud.cellinfo.StaticFieldInfo;
import com.vivo.mobilead.antifraud.cellinfo.StickyIntentInfo;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceid2.DeviceIdHelper;

import org.json.JSONObject;

/**
 * The device report of the anti-fraud module: the stored device ids, the phone maker's id, build facts, cell and
 * battery state and the app's signature, as one JSON text. Flags: 1 test mode, 2 full collection (the server's switch).
 */
public class DeviceInfo implements DeviceInfoSink {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private final JSONObject ids = new JSONObject();
    private volatile String cached;

    public static DeviceInfo getInstance() { return INSTANCE; }

    public String getCachedInfo() { return cached; }

    public synchronized String getInfo(int flags) {
        JSONObject info = new JSONObject();
        try {
            try {
                DeviceIdentifier.getInstance().copyTo(this);
            } catch (Exception e) {
                put("error", String.valueOf(e)); // a store that could not be opened
            }
            info.put("ids", ids);
            info.put("vendorId", new DeviceIdHelper(AppContextHolder.context).getDeviceId());
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("os", Build.VERSION.RELEASE);
            info.put("test", (flags & 1) != 0);
            if ((flags & 2) != 0) {
                info.put("build", new JSONObject(StaticFieldInfo.getStaticFields(false)));
                info.put("battery", new JSONObject(StickyIntentInfo.getStickyIntentExtras()));
                info.put("cell", new JSONObject(new CellInfoCollector().getCellInfo()));
                info.put("signature", new JSONObject(SignatureInfo.getAppSignatureInfo()).toString());
            }
        } catch (Throwable t) {
            try {
                info.put("error", String.valueOf(t));
            } catch (Exception ignored) {
            }
        }
        cached = info.toString();
        return cached;
    }

    private void put(String key, String value) {
        try {
            ids.put(key, value == null ? "" : value);
        } catch (Exception ignored) {
        }
    }

    @Override public void setProcessValue(String v) { put("process", v); }
    @Override public void setFileValue(String v) { put("file", v); }
    @Override public void setBuildPropValue(String v) { put("buildProp", v); }
    @Override public void setListValue(String v) { put("list", v); }
    @Override public void setPackageValue(String v) { put("package", v); }
    @Override public void setExternalFileValue(String v) { put("externalFile", v); }
    @Override public void setFallbackValue(String v) { put("fallback", v); }
}
