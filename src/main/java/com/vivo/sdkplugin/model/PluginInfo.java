package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PluginInfo extends SdkParams {

    private String version;

    public boolean enabled = false;

    public boolean hasKey() {
        return !TextUtils.isEmpty(key);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        String value = String.valueOf(enabled ? 1 : 0);
        map.put(XorDecoder.decodeString(new byte[]{}, 176), value);

        if (!TextUtils.isEmpty(version)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 87), version);
        }
        fillMap(map);

        return map;
    }

    public static PluginInfo create(Map<String, String> data) {
        if (null == data || data.size() <= 0) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 232), XorDecoder.decodeString(new byte[]{}, 95));
            return null;
        }

        PluginInfo info = new PluginInfo();
        String value = null;
        value = data.get(XorDecoder.decodeString(new byte[]{}, 151));
        if (!TextUtils.isEmpty(value)) {
            info.setEnabled(String.valueOf(1).equals(value));
        }

        value = data.get(XorDecoder.decodeString(new byte[]{}, 121));
        if (!TextUtils.isEmpty(value)) {
            info.setVersion(value);
        }

        fromMap(data, info);
        return info;
    }

    public String resolveKey() {
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        return pkgName;
    }

    @Override
    public String toString() {
        if (LOG.DEBUG) {
            return XorDecoder.decodeString(new byte[]{}, 157) + pkgName + StringDecoder.decodeString(new byte[]{}, 48)
                    + key + XorDecoder.decodeString(new byte[]{}, 118) + pluginVersion + StringDecoder.decodeString(new byte[]{}, 250)
                    + enabled + XorDecoder.decodeString(new byte[]{}, 158) + token + StringDecoder.decodeString(new byte[]{}, 124);
        }
        return super.toString();
    }
}
