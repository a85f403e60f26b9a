package com.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

import app.assets.loader.DeviceUtils;
import app.metrics.SdkCore;

/**
 * Device and app values sent with analytics events; ids and attribution values are kept in "device_info" prefs.
 */
public class DeviceInfoHelper {
    public static final String PREFS = "device_info";
    public static final String KEY_APP_KEY = "app_key";

    private static Context context() {
        return SdkCore.sharedInstance().getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /** The app's analytics key, from the manifest's meta-data "app_key". */
    public static String getAppKey() {
        return DeviceUtils.getMetaDataString(context(), KEY_APP_KEY);
    }

    /** The app keeps its keys hidden: what it decrypts with them stays empty here. */
    public static String decryptWithKey(String data, String key) {
        return "";
    }

    public static String getDeviceIdentifier() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getCachedDeviceId() {
        String id = prefs().getString("device_id", "");
        if (id.isEmpty()) {
            id = getDeviceIdentifier();
            prefs().edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static synchronized String getOrCreateFallbackId() {
        String id = prefs().getString("fallback_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("fallback_id", id).apply();
        }
        return id;
    }

    public static String getUniqueId() {
        return getOrCreateFallbackId();
    }

    public static String getHashedDeviceId() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(getDeviceIdentifier().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getOrLoadSerial() {
        String serial = prefs().getString("serial", "");
        if (serial.isEmpty()) {
            try {
                serial = Build.getSerial();
            } catch (Throwable t) {
                serial = Build.SERIAL;
            }
            prefs().edit().putString("serial", serial).apply();
        }
        return serial;
    }

    public static String getCachedCarrier() {
        String carrier = prefs().getString("carrier", "");
        if (carrier.isEmpty()) {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            carrier = tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
            prefs().edit().putString("carrier", carrier).apply();
        }
        return carrier;
    }

    @SuppressWarnings("deprecation")
    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getSSID();
        } catch (Throwable t) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @SuppressWarnings("deprecation")
    public static int getHeadsetState() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.isWiredHeadsetOn() ? 1 : 0;
    }

    public static int getBatteryStatus() {
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }

    /** Attribution values (carrier, secret, ad id, value) kept as one JSON object. */
    public static synchronized void putJsonAndCache(String key, String value) {
        try {
            JSONObject json = new JSONObject(prefs().getString("attribution", "{}"));
            json.put(key, value);
            prefs().edit().putString("attribution", json.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readSaved(String key) {
        try {
            return new JSONObject(prefs().getString("attribution", "{}")).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String readSavedAdId() {
        return readSaved("ad_id");
    }

    public static String readSavedCarrier() {
        return readSaved("carrier");
    }

    public static String readSavedSecret() {
        return readSaved("secret");
    }

    public static String readSavedValue() {
        return readSaved("value");
    }

    /** The tracking SDK has started with a real key. */
    public static void onTrackingInit() {
        prefs().edit().putBoolean("tracking_started", true).apply();
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
