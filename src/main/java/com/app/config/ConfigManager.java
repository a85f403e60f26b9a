package com.app.config;

import android.text.TextUtils;

import com.nativebridge.NativeBridge;

import sdk.framework.base.common.util.LogUtil;
import sdk.framework.base.core.runtime.SdkRuntime;
import sdk.text.codec.strings.decoder.StringCipher;
import app.device.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置读取
 *
 */
public final class ConfigManager {

    /**
     * 配置通知监听器
     */
    private static ConfigListener listener;

    private ConfigManager() {
    }
    /**
     * 从配置JSON中读取指定key的值
     *
     * @param key 配置key
     * @return String
     */
    public static String getValue(String key) {
        String value = "";
        String configString = getConfigValue(StringCipher.decode(new byte[]{}, 227));
        if (TextUtils.isEmpty(configString)) {
            value="";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(configString);
                if (jsonObject.has(key)) {
                    value = String.valueOf(jsonObject.get(key));
                } else {
                    value = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                value = "";
            }
        }
        String log = StringCipher.decode(new byte[]{}, 27) + key + StringDecoder.decode(new byte[]{}, 85) + value;
        LogUtil.debug(StringCipher.decode(new byte[]{}, 166), log);
        return value;
    }
    /**
     * 获取渠道号
     *
     * @return channel
     */
    public static String getChannel() {
        return getConfigValue(StringDecoder.decode(new byte[]{}, 169));
    }
    /**
     * 通知已设置的监听器
     */

    public static void notifyConfigUpdated() {
        if (null != listener) {
            listener.onUpdated();
        }
    }

    public static void setListener(ConfigListener l) {
        listener = l;
    }

    /**
     * 获取参数配置（仅在本地库已加载时读取）
     *
     * @param key Key
     * @return Value
     */
    public static String getConfigValue(String key) {

        String log = StringCipher.decode(new byte[]{}, 64) + key;
        LogUtil.debug(StringCipher.decode(new byte[]{}, 241), log);

        String value = "";
        if (SdkRuntime.getInstance().isNativeLoaded()) {
            value = qgyZO(key);

            String freshLog = StringCipher.decode(new byte[]{}, 64) + key + StringCipher.decode(new byte[]{}, 122) + value;
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 142), freshLog);
        }
        return null == value ? "" : value;
    }

    public static void initCore() {
        NativeBridge.initialize();
    }

    public interface ConfigListener {
        /**
         * 更新时调用此方法
         */
        void onUpdated();
    }

    public static native String qgyZO(String Key);
}
