/*
 * Caches app and device parameters in a process-wide singleton built on the first getInstance
 * call. These are the package name, the version code and name, the version codes of two other
 * packages, the screen size, the creation time, the language, the system version and the elapsed
 * time. The constructor reads them once, so later getters return values from that moment.
 * getScreenBrightness and getBatteryLevel are the exceptions, querying DeviceInfo on every call.
 * An exception in the constructor is logged and leaves the fields not yet filled at their Java
 * defaults.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class CommonParamUtils {
    private static final String TAG = null;
    private String sysVersion;
    private String mAppPackageName;
    private int mAppVersion;
    private int mAppstoreVersion;
   
    private String mScreensize;
    private long mCoordTime;
    private String mLanguage;
    private Context mContext;
    private String mAndroidId;

    private static CommonParamUtils mInstance = null;

    /**
     * The context is kept for the brightness and battery reads, and it lives as long as the
     * singleton does.
     */
    private CommonParamUtils(Context context) {
        mContext = context;
        try {
            this.mAppPackageName = context.getPackageName();
            this.mAppVersion = DeviceInfo.PackageUtil.getVerCode();
            this.appVersionName = DeviceInfo.PackageUtil.getVerName();
            
            this.mAppstoreVersion =
                    CommonHelper.getPackageVersionCode(this.mContext, StringDecoder.decodeString(new byte[]{110, 118, 71, 99, 115, 116, 67, 121, 50, 102, 101, 87, 53, 112, 98, 108, 107, 102, 54, 77, 54, 81, 61, 61, 10}, 253));
            this.gamecenterVersion = CommonHelper.getPackageVersionCode(this.mContext, StringDecoder.decodeString(new byte[]{}, 222));
            String screenWidth = String.valueOf(DeviceInfo.getDeviceWidth());
            String screenHeight = String.valueOf(DeviceInfo.getDeviceHeight());
            // Width and height are joined by a fixed separator into one text value.
            this.mScreensize = screenWidth + XorDecoder.decodeString(new byte[]{32}, 10) + screenHeight;
            this.mCoordTime = System.currentTimeMillis();
            Locale locale = this.mContext.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // The country and its separator are appended only when the locale has a country.
            this.mLanguage = language + (TextUtils.isEmpty(country) ? "" : XorDecoder.decodeString(new byte[]{17}, 60) + country);
            
            this.screenBrightness = DeviceInfo.getScreenBrightness(context);
            this.sysVersion = DeviceInfo.getSysVersion();
            this.batteryLevel = DeviceInfo.getBattery(context);
            this.elapsedTime = DeviceInfo.elapsedRealtime();
        } catch (Exception e) {
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 254), StringDecoder.decodeString(new byte[]{}, 248), e);
        }

    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the first caller's
     * context is kept; contexts passed later are ignored.
     */
    public static synchronized CommonParamUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonParamUtils(context);
        }

        return mInstance;
    }

    public String getAppPackageName() {
        return this.mAppPackageName;
    }

 
    public int getAppVersion() {
        return this.mAppVersion;
    }

    public int getAppstoreVersion() {
        return this.mAppstoreVersion;
    }

 
    public String getScreensize() {
        return this.mScreensize;
    }

    /**
     * Milliseconds at the moment the instance was built, not at the time of this call.
     */
    public long getCoordTime() {
        return this.mCoordTime;
    }


    public String getLanguage() {
        return this.mLanguage;
    }

   

    private String appVersionName;
    private int screenBrightness;
    private String batteryLevel;
    private long elapsedTime;
  


    /**
     * Reads the brightness anew on each call, unlike the cached getters.
     */
    public int getScreenBrightness() {
        return DeviceInfo.getScreenBrightness(this.mContext);
    }

    public String getSysVersion() {
        return this.sysVersion;
    }

    public String getBatteryLevel() {
        return DeviceInfo.getBattery(this.mContext);
    }

    public long getElapsedTime() {
        return this.elapsedTime;
    }

    public String getAppVersionName() {
        return this.appVersionName;
    }

    
    private int gamecenterVersion;

    public int getGameCenterVersion() {
        return this.gamecenterVersion;
    }

   
}
