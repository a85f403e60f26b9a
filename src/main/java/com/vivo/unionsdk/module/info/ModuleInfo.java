/*
 * Describes one installed module and converts it to and from a JSON string. toJson writes all
 * seven fields under their own keys, and fromJson reads them back. toString wraps the toJson
 * output in a fixed prefix and suffix, and compareTo orders instances by versionCode alone.
 */
package com.vivo.unionsdk.module.info;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class ModuleInfo implements Comparable<ModuleInfo> {

    public String packageName;
    public String path;
    public String description;
    public boolean enabled;
    public int sdkVersion;
    /**
     * Used for ordering in compareTo, and compared in UpdateRequest against the server's version
     * to decide whether an offered plugin is newer.
     */
    public int versionCode;
    public int priority;

    @Override
    public int compareTo(ModuleInfo info) {
        // A null argument counts as smaller, so this instance sorts after it.
        if (info == null) {
            return 1;
        }
        // Compares version only, so 5 against 3 gives 2 and the higher version sorts later; two
        // infos with equal versions compare as 0 whatever their other fields hold.
        return this.versionCode - info.versionCode;
    }

    public static String toJson(ModuleInfo info) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(XorDecoder.decodeString(new byte[]{}, 94), info.packageName);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 20), info.versionCode);
            jsonObject.put(XorDecoder.decodeString(new byte[]{}, 200), info.sdkVersion);
            jsonObject.put(XorDecoder.decodeString(new byte[]{}, 21), info.description);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 58), info.path);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 232), info.priority);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 230), info.enabled);
            return jsonObject.toString();

        } catch (Exception e) {
        }
        // Reached when any put or field access throws, including for a null info, so callers get
        // an empty string instead of an exception.
        return "";
    }

    public static ModuleInfo fromJson(String json) {
        try {
            ModuleInfo moduleInfo = new ModuleInfo();
            JSONObject jsonObject = new JSONObject(json);
            moduleInfo.packageName = jsonObject.getString(StringDecoder.decodeString(new byte[]{}, 98));
            moduleInfo.versionCode = jsonObject.getInt(StringDecoder.decodeString(new byte[]{}, 151));
            moduleInfo.sdkVersion = jsonObject.getInt(StringDecoder.decodeString(new byte[]{}, 121));
            moduleInfo.description = jsonObject.getString(XorDecoder.decodeString(new byte[]{}, 228));
            moduleInfo.path = jsonObject.getString(StringDecoder.decodeString(new byte[]{}, 171));
            moduleInfo.priority = jsonObject.getInt(StringDecoder.decodeString(new byte[]{}, 149));
            moduleInfo.enabled = jsonObject.getBoolean(StringDecoder.decodeString(new byte[]{}, 85));
            return moduleInfo;
        } catch (Exception e) {
        }
        // A missing key or a wrongly typed value makes its getter throw, so no partly filled
        // record is returned and the caller gets null.
        return null;
    }

    @Override
    public String toString() {
        return StringDecoder.decodeString(new byte[]{}, 112) + toJson(this) + StringDecoder.decodeString(new byte[]{}, 163);
    }
}
