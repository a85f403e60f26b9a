/*
 * Plugin entry built on SdkParams that adds an enabled flag, a version and account fields, and
 * converts to and from string maps. toMap writes the flag and version, then lets fillMap add the
 * inherited fields. create reads the flag and version, then lets fromMap fill the rest of the same
 * instance. Several getters fall back to another value: the account to the account id, the ext uid
 * to the open id, and resolveKey to the package name.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PluginInfo extends SdkParams {

    private String version;

    /**
     * Public and false by default; create changes it only when the map holds a non-empty value.
     */
    public boolean enabled = false;

    private String accountId;
    private String account;
    private String password;
    private String openId;
    private String extUid;
    private String extra;
    private String nickname;
    private String parentKey;

    public String getVersion() { return version; }
    public void setAccountId(String v) { accountId = v; }
    public void setAccount(String v) { account = v; }
    public void setPassword(String v) { password = v; }
    public String getPassword() { return password; }
    public void setOpenId(String v) { openId = v; }
    public String getOpenId() { return openId; }
    public void setExtra(String v) { extra = v; }
    public String getExtra() { return extra; }
    public void setNickname(String v) { nickname = v; }
    public String getNickname() { return nickname; }
    public void setParentKey(String v) { parentKey = v; }
    public String getParentKey() { return parentKey; }
    public void setPackageName(String v) { setPkgName(v); }
    /**
     * getToken and getAuthToken both return the inherited token field.
     */
    public String getToken() { return token; }
    public String getAuthToken() { return token; }
    public String getDisplayName() { return displayName; }

    /** The account name, or the account id when no name was given. */
    public String getAccount() { return TextUtils.isEmpty(account) ? accountId : account; }

    public String getUserName() { return getAccount(); }

    /** The id the game knows the player by: the given ext uid, else the open id. */
    public String getExtUid() { return TextUtils.isEmpty(extUid) ? openId : extUid; }

    /**
     * True only when the inherited key is non-null and non-empty.
     */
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
        // The flag is stored as the text "1" or "0".
        String value = String.valueOf(enabled ? 1 : 0);
        map.put(XorDecoder.decodeString(new byte[]{}, 176), value);

        // The version is left out of the map when it is null or empty, rather than written as an
        // empty value.
        if (!TextUtils.isEmpty(version)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 87), version);
        }
        // Inherited fields are added after the flag and version, so an inherited value with the
        // same map key would replace them.
        fillMap(map);

        return map;
    }

    public static PluginInfo create(Map<String, String> data) {
        // Null or empty input logs an error and returns null, so callers must handle a null
        // result.
        if (null == data || data.size() <= 0) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 232), XorDecoder.decodeString(new byte[]{}, 95));
            return null;
        }

        PluginInfo info = new PluginInfo();
        String value = null;
        value = data.get(XorDecoder.decodeString(new byte[]{}, 151));
        if (!TextUtils.isEmpty(value)) {
            // Only the exact text "1" enables the entry; any other non-empty value, such as
            // "true", sets it to false.
            info.setEnabled(String.valueOf(1).equals(value));
        }

        value = data.get(XorDecoder.decodeString(new byte[]{}, 121));
        if (!TextUtils.isEmpty(value)) {
            info.setVersion(value);
        }

        // fromMap fills the inherited fields on this same instance and skips empty values.
        fromMap(data, info);
        return info;
    }

    /**
     * The key wins when it is non-empty; otherwise the package name is returned, and that may
     * itself be null.
     */
    public String resolveKey() {
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        return pkgName;
    }

    @Override
    public String toString() {
        // In debug builds the text shows the package, key, plugin version, flag and token.
        // Otherwise it comes from Object.toString, because SdkParams does not override it.
        if (LOG.DEBUG) {
            return XorDecoder.decodeString(new byte[]{}, 157) + pkgName + StringDecoder.decodeString(new byte[]{}, 48)
                    + key + XorDecoder.decodeString(new byte[]{}, 118) + pluginVersion + StringDecoder.decodeString(new byte[]{}, 250)
                    + enabled + XorDecoder.decodeString(new byte[]{}, 158) + token + StringDecoder.decodeString(new byte[]{}, 124);
        }
        return super.toString();
    }
}
