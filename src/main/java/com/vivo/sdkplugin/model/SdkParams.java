/*
 * Holds the shared descriptive fields of an app or plugin entry and converts them to and from a
 * string map. fromMap copies each non-empty map value through its setter and leaves a field
 * untouched when its value is absent or empty. fillMap writes each non-empty field back, with the
 * tags joined into one string. resolveTitle and resolveSummary look up a PluginRegistry entry by
 * this object's key and prefer that entry's values over the local ones.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SdkParams {

    public String pkgName; // 包名

    /**
     * Key into PluginRegistry's entry map; resolveTitle and resolveSummary use it for their
     * lookups.
     */
    public String key;

    public String sign; // 应用签名

    public String pluginVersion; // SDK版本

    public String title; // 应用名

    public String displayName; // 显示名称

    public String summary; // 简介

    /**
     * @brief 获取简述
     */
    public String resolveSummary() {
        // If an entry is registered for the key, the summary comes from that entry's own
        // resolveSummary, which may in turn follow that entry's key. Otherwise the local summary
        // is returned.
        if (!TextUtils.isEmpty(key)) {
            PluginInfo pluginInfo = PluginRegistry.getInstance().getEntry(key);
            if (pluginInfo != null) {
                return pluginInfo.resolveSummary();
            }
        }

        return summary;
    }

    /**
     * @brief 设置简述
    */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * @brief 图标
     */
    public String iconUrl;

    public String description;

    /**
     * 标签
     */
    public ArrayList<String> tags;

    public String callbackUrl; // 回调地址

    public String token;

    public String serviceName;

    /**
     * @brief 获取应用名
     */
    public String resolveTitle() {
        if (!TextUtils.isEmpty(key)) {
            PluginInfo pluginInfo = PluginRegistry.getInstance().getEntry(key);
            if (pluginInfo != null) {
                // The entry's title wins only when it is non-empty; an entry with an empty title
                // falls back to the local title.
                String apiKeyTitle = pluginInfo.getTitle();
                if (!TextUtils.isEmpty(apiKeyTitle))
                    return apiKeyTitle;
            }
        }
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getDescription() {
        return description;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setDisplayName(String name) {
        // Null or empty names are ignored, so an earlier display name is kept.
        if(TextUtils.isEmpty(name)) {
            return;
        }
        this.displayName = name;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public static void fromMap(Map<String, String> map, SdkParams params) {
        // A null or empty map returns without touching params. A non-empty map with null params
        // throws on the first non-empty value.
        if (null == map || map.size() <= 0) {
            return;
        }

        String value = null;
        value = map.get(StringDecoder.decodeString(new byte[]{}, 82));
        // Each field below is set only for a non-empty value, so calling this on an already filled
        // object merges values rather than resetting them.
        if (!TextUtils.isEmpty(value)) {
            params.setPkgName(value);
        }

        value = map.get(XorDecoder.decodeString(new byte[]{}, 189));
        if (!TextUtils.isEmpty(value)) {
            params.setKey(value);
        }

        value = map.get(XorDecoder.decodeString(new byte[]{}, 16));
        if (!TextUtils.isEmpty(value)) {
            params.setSign(value);
        }

        value = map.get(StringDecoder.decodeString(new byte[]{}, 32));
        if (!TextUtils.isEmpty(value)) {
            params.setPluginVersion(value);
        }

        value = map.get(StringDecoder.decodeString(new byte[]{}, 229));
        if (!TextUtils.isEmpty(value)) {
            params.setTitle(value);
        }

        value = map.get(StringDecoder.decodeString(new byte[]{}, 248));
        if (!TextUtils.isEmpty(value)) {
            params.setDisplayName(value);
        }

        value = map.get(StringDecoder.decodeString(new byte[]{}, 82));
        if (!TextUtils.isEmpty(value)) {
            params.setSummary(value);
        }

        value = map.get(XorDecoder.decodeString(new byte[]{}, 42));
        if (!TextUtils.isEmpty(value)) {
            params.setCallbackUrl(value);
        }

        value = map.get(XorDecoder.decodeString(new byte[]{}, 247));
        if (!TextUtils.isEmpty(value)) {
            params.setToken(value);
        }

        value = map.get(XorDecoder.decodeString(new byte[]{}, 113));
        if (!TextUtils.isEmpty(value)) {
            params.setServiceName(value);
        }

        value = map.get(StringDecoder.decodeString(new byte[]{}, 23));
        if (!TextUtils.isEmpty(value)) {
            params.setIconUrl(value);
        }

        value = map.get(StringDecoder.decodeString(new byte[]{}, 144));
        if (!TextUtils.isEmpty(value)) {
            // Tags are replaced only when the split yields at least one non-empty piece.
            ArrayList<String> tags = splitTags(value);
            if (null != tags && tags.size() > 0) {
                params.setTags(tags);
            }
        }

        value = map.get(StringDecoder.decodeString(new byte[]{}, 32));
        if (!TextUtils.isEmpty(value)) {
            params.setDescription(value);
        }
    }

    /**
     * Returns null for empty input, otherwise a list that may be empty. String.split treats the
     * separator as a regular expression and drops trailing empty pieces. Any empty pieces inside
     * the string are skipped here.
     */
    private static ArrayList<String> splitTags(String patch) {
        ArrayList<String> tags = null;
        if (TextUtils.isEmpty(patch)) {
            return tags;
        }

        tags = new ArrayList<String>();
        String separator = StringDecoder.decodeString(new byte[]{}, 171);
        String[] spTags = patch.split(separator);
        if (null != spTags && spTags.length > 0) {
            for (String item : spTags) {
                if (!TextUtils.isEmpty(item)) {
                    tags.add(item);
                }
            }
        }

        return tags;
    }

    private static String joinTags(ArrayList<String> patches) {
        String result = null;
        if (null != patches && patches.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // The separator is appended after each non-empty tag, so ["a","b"] becomes "a",
            // separator, "b", separator, ending with a trailing separator.
            String separator = StringDecoder.decodeString(new byte[]{}, 65);
            for (String patch : patches) {
                if (!TextUtils.isEmpty(patch)) {
                    builder.append(patch);
                    builder.append(separator);
                }
            }

            // A null or empty list gives null. A list of only empty tags gives "", which fillMap
            // then skips.
            result = builder.toString();
        }

        return result;
    }

    /**
     * Writes only non-empty fields. Keys already in returnData are overwritten, and empty fields
     * leave any existing entries alone.
     */
    public void fillMap(Map<String, String> returnData) {
        if (!TextUtils.isEmpty(this.pkgName)) {
            returnData.put(XorDecoder.decodeString(new byte[]{}, 204), this.pkgName);
        }
        if (!TextUtils.isEmpty(this.key)) {
            returnData.put(StringDecoder.decodeString(new byte[]{}, 5), this.key);
        }
        if (!TextUtils.isEmpty(this.sign)) {
            returnData.put(StringDecoder.decodeString(new byte[]{}, 240), this.sign);
        }
        if (!TextUtils.isEmpty(this.pluginVersion)) {
            returnData.put(StringDecoder.decodeString(new byte[]{}, 139), this.pluginVersion);
        }
        if (!TextUtils.isEmpty(this.title)) {
            returnData.put(StringDecoder.decodeString(new byte[]{}, 128), this.title);
        }
        if (!TextUtils.isEmpty(this.displayName)) {
            returnData.put(XorDecoder.decodeString(new byte[]{}, 173), this.displayName);
        }
        if (!TextUtils.isEmpty(this.summary)) {
            returnData.put(StringDecoder.decodeString(new byte[]{}, 24), this.summary);
        }
        if (!TextUtils.isEmpty(this.callbackUrl)) {
            returnData.put(StringDecoder.decodeString(new byte[]{}, 46), this.callbackUrl);
        }

        if (!TextUtils.isEmpty(this.token)) {
            returnData.put(StringDecoder.decodeString(new byte[]{}, 105), this.token);
        }
        if (!TextUtils.isEmpty(this.serviceName)) {
            returnData.put(XorDecoder.decodeString(new byte[]{}, 114), this.serviceName);
        }
        if (!TextUtils.isEmpty(this.iconUrl)) {
            returnData.put(XorDecoder.decodeString(new byte[]{}, 197), this.iconUrl);
        }
        // Tags are written as one joined string; absent tags, or tags that are all empty, add
        // nothing to the map.
        String ps = joinTags(this.tags);
        if (!TextUtils.isEmpty(ps)) {
            returnData.put(XorDecoder.decodeString(new byte[]{}, 50), ps);
        }

        if (!TextUtils.isEmpty(this.description)) {
            returnData.put(StringDecoder.decodeString(new byte[]{}, 49), this.description);
        }
    }

}
