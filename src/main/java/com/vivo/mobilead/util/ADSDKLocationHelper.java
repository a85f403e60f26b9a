/*
 * Holds one last known device location in a single lazily created instance and reports it as
 * longitude and latitude joined into one string. init asks the system location service for its
 * enabled providers and stores the last fix of the first of two checked providers that is enabled.
 * getLocationInfo only reads that stored fix, so it reflects whatever init last stored, and both
 * coordinates read as 0 until a fix exists. Exceptions in init are logged and swallowed.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ADSDKLocationHelper {
    private static final String TAG = null;
    /**
     * Last fix captured by init; it stays null while permission, service or provider checks fail,
     * so the getters fall back to 0.
     */
    private Location mLocation;

    /**
     * Holder class: INSTANCE is built when this class is first loaded, which happens on the first
     * getInstance call, and class initialization guarantees it is built once.
     */
    public static class ADSDKLocationHelperVivoAdManager{
        private static final ADSDKLocationHelper INSTANCE = new ADSDKLocationHelper();

        private ADSDKLocationHelperVivoAdManager() {
        }
    }

    public static ADSDKLocationHelper getInstance(){
        return ADSDKLocationHelperVivoAdManager.INSTANCE;
    }

    private ADSDKLocationHelper() {

    }

    private double getLongitude(){
        return null != mLocation ? mLocation.getLongitude() : 0;
    }

    private double getLatitude(){
        return null != mLocation ? mLocation.getLatitude() : 0;
    }

    /**
     * Longitude comes first, then a separator, then latitude; with no fix the result is two zeros
     * around the separator.
     */
    public String getLocationInfo(){
        return getLongitude() + StringDecoder.decodeString(new byte[]{}, 78) + getLatitude();
    }

    @SuppressLint("MissingPermission")
    public void init(Context application) {
        try {
            if (application != null) {
                // Returns early only when both permissions are denied, so either one being granted
                // lets the lookup proceed; a null context skips this check.
                if (application.checkSelfPermission(XorDecoder.decodeString(new byte[]{}, 228)) != PackageManager.PERMISSION_GRANTED
                        && application.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 204)) != PackageManager.PERMISSION_GRANTED){
                    return;
                }
            }
            LocationManager locationManager = (LocationManager) application.getSystemService(StringDecoder.decodeString(new byte[]{}, 150));
            if (null == locationManager) {
                return;
            }
            // Passing true limits the list to providers that are currently enabled.
            List<String> providers = locationManager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                return;
            }
            // The first provider is preferred and the second is checked only when the first is not
            // enabled; if neither is enabled, mLocation keeps its previous value, and a provider
            // with no last fix stores null.
            if (providers.contains(XorDecoder.decodeString(new byte[]{}, 80))) {
                mLocation = locationManager.getLastKnownLocation(XorDecoder.decodeString(new byte[]{}, 60));
            } else if (providers.contains(XorDecoder.decodeString(new byte[]{}, 239))) {
                mLocation = locationManager.getLastKnownLocation(StringDecoder.decodeString(new byte[]{}, 133));
            }
        } catch (Exception e) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 113), e.getMessage() + "");
        }
    }
}
