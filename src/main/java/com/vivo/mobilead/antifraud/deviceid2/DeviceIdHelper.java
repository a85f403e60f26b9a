/*
 * Chooses one device-ID source when constructed, by testing the lowercased manufacturer name
 * against a chain of decoded substrings. getDeviceId then hands the lookup to that source with a
 * 150 ms limit. When there is no context, or no substring matches, the provider stays null and
 * getDeviceId returns an empty string. createProvider runs a similar chain but returns a new
 * instance instead of storing it. The static getStickyIntentExtras is independent of the provider:
 * it reads integer extras from a sticky broadcast through the context in AppContextHolder.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * Main Purpose: Get Device ID code
 */
public class DeviceIdHelper {
    private Context context;
    private DeviceIdProvider provider;
    /**
     * Time limit in milliseconds that getDeviceId passes to the provider's timed lookup.
     */
    private final static long TIMEOUT_MS = 150;

    public DeviceIdHelper(Context context) {
        this.context = context;
        this.provider = null;

        // Without a context no branch runs, so provider keeps the null set above.
        if (context != null) {
            // Get the system manufacturer in all lowercase letters
            String manufacturer = Build.MANUFACTURER.toLowerCase();

            // Determine the applicable ID providers based on the system manufacturer
            if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },212))) {
                // Branches are tested in order with contains. A name containing more than one of
                // the substrings gets the provider of the earliest matching branch.
                this.provider = new ServiceIdSource(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[] { },153))) {
                this.provider = new VendorProviderB(this.context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },252))) {
                this.provider = new VendorProviderC(this.context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },40))) {
                this.provider = new ProviderCursorIdSource(this.context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },166))) {
                this.provider = new ProviderBundleIdSource(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[] { },42))) {
                this.provider = new VendorProviderF(this.context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },247))) {
                this.provider = new VendorProviderG(this.context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },9))) {
                this.provider = new VendorProviderH(this.context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },199))) {
                this.provider = new ContentProviderIdProvider(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[] { },236))) {
                this.provider = new ReflectionIdProvider(this.context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[] { },128))) {
                this.provider = new ServiceIdProvider(this.context);
            }
        }
    }

    /**
     * Leaves context and provider null, so getDeviceId returns "" and createProvider returns null
     * for this instance.
     */
    public DeviceIdHelper() {
    }

    /**
     * Select the provider based on the system manufacturer
     */
    private DeviceIdProvider createProvider() {
        if (context == null) {
            return null;
        } else {
            // Each call builds a fresh provider and leaves the provider field untouched, so the
            // field still holds whatever the constructor chose.
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(StringDecoder.decodeString(new byte[] { },39))) {
                return new ServiceIdSource(context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },189))) {
                return new VendorProviderB(context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },174))) {
                return new VendorProviderC(context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },246))) {
                return new ProviderCursorIdSource(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[] { },215))) {
                return new ProviderBundleIdSource(context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },226))) {
                return new VendorProviderF(context);
            } else if (manufacturer.contains(StringDecoder.decodeString(new byte[] { },190))) {
                return new VendorProviderG(context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },146))) {
                return new VendorProviderH(context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },167))) {
                return new ContentProviderIdProvider(context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },204))) {
                return new ReflectionIdProvider(context);
            } else if (manufacturer.contains(XorDecoder.decodeString(new byte[] { },224))) {
                return new ServiceIdProvider(context);
            }
        }
        // Reached only when none of the substrings occurs in the manufacturer name.
        return null;
    }

    /**
     * Reads integer extras of a sticky broadcast into a map
     */
    public static Map<String, Integer> getStickyIntentExtras() {
        // The map is returned on every path. It is empty when there is no application context or
        // no sticky intent.
        Map<String,Integer> map = new HashMap<>();
        Context appContext = AppContextHolder.context;
        if(appContext ==null){
            return map;
        }
        try {
            // Registering a null receiver returns the current sticky intent for the action without
            // subscribing to later broadcasts. A null result means nothing sticky has been sent
            // for that action.
            Intent stickyIntent = appContext.registerReceiver(null,
                    new IntentFilter(XorDecoder.decodeString(new byte[] { },91)));
            if(stickyIntent ==null){
                return map;
            }
            // An extra that is missing falls back to a default: 0 for four of the values and 100
            // for the third.
            int firstValue = stickyIntent.getIntExtra(XorDecoder.decodeString(new byte[] { }, 223), 0);
            int secondValue = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[] { }, 247), 0);
            int thirdValue = stickyIntent.getIntExtra(XorDecoder.decodeString(new byte[] { },167),100);
            int fourthValue = stickyIntent.getIntExtra(XorDecoder.decodeString(new byte[] { },115),0);
            int fifthValue = stickyIntent.getIntExtra(XorDecoder.decodeString(new byte[] { },6),0);

            // The five entries are put only after all reads succeed, so a failure while reading
            // leaves the map empty.
            map.put(XorDecoder.decodeString(new byte[] { },17),firstValue);
            map.put(StringDecoder.decodeString(new byte[] { },158),secondValue);
            map.put(StringDecoder.decodeString(new byte[] { },23),thirdValue);
            map.put(StringDecoder.decodeString(new byte[] { },225),fourthValue);
            map.put(StringDecoder.decodeString(new byte[] { },91),fifthValue);

        } catch (Exception e) {
        }
        // Any exception from registering, reading or putting is swallowed. Entries already put
        // stay in the returned map.
        return map;
    }

    /**
     * Returns "" when no provider was chosen. Otherwise it returns whatever the chosen provider's
     * timed lookup gives within TIMEOUT_MS.
     */
    public final String getDeviceId() {
        if (this.provider == null) {
            return "";
        }
        return provider.getDeviceId(TIMEOUT_MS);
    }
}
