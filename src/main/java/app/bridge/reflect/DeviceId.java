/*
 * Derives a device identifier by hashing the first usable hardware or build value into a
 * name-based UUID, then persists it in MMKV storage along with a label for where it came from.
 * initDeviceId tries a chain of candidate sources, and each one runs only while the current id
 * still fails isValidId. getDeviceId reads the stored id; once the SDK is initialized and more
 * than 1500 ms have passed since the first empty read, it calls refreshId. refreshId either hashes
 * a value supplied by the caller or falls back to initDeviceId. All of this state lives in one
 * lazily created singleton, and these calls share its fields.
 */
package app.bridge.reflect;

import android.os.Build;
import android.text.TextUtils;

import com.deviceprobe.DeviceInfoHelper;

import java.util.UUID;
import java.util.regex.Pattern;

import app.assets.loader.Base642;
import app.assets.loader.LogUtils;
import app.assets.loader.MmkvPrefs;
import app.metrics.SdkCore;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DeviceId {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static DeviceId instance;
    /**
     * Current id, either a UUID string from UUID.nameUUIDFromBytes or the constant set by the last
     * step of initDeviceId.
     */
    public String deviceUuid;
    /**
     * Label stored with the id to record which source produced it; getSourceHash returns it
     * Base64-encoded.
     */
    public String deviceSource;
    /**
     * Time of the first empty read in getDeviceId; zero means it has not been set yet, and it is
     * written only at that point.
     */
    public long lastRequestTime;
    /**
     * Raised by getDeviceId on each delayed retry and by the first refreshId call with empty
     * input, which lets later calls go on.
     */
    public int retryCount;

    public static DeviceId getInstance() {
        if (instance == null) {
            instance = new DeviceId();
        }
        return instance;
    }

    // Tries several device identifiers in turn until one yields a valid id.
    public final void initDeviceId() {
        // The SDK level picks between two steps: the fallback-id step runs only below API 26, and
        // the property-serial step only at 26 or above.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 26) {
            String str = DeviceInfoHelper.getOrCreateFallbackId();
            String hardware2 = DeviceInfoHelper.getHardware();
            // String concatenation turns a null part into the text null, so this check fails only
            // when both parts are empty.
            String str2 = str + hardware2;
            if (!TextUtils.isEmpty(str2)) {
                this.deviceSource = DeviceInfoHelper.getHardware() + StringDecoder.decodeString(new byte[]{}, 157);
                // nameUUIDFromBytes builds an MD5-based UUID, so the same input always gives the
                // same id; getBytes uses the platform default charset.
                deviceUuid = UUID.nameUUIDFromBytes(str2.getBytes()).toString();
            }
            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 14), XorDecoder.decodeString(new byte[]{}, 17) + str + hardware2);
        }
        // Each later step runs only while the id is missing or rejected, so the first source that
        // gives an accepted id wins.
        if (!isValidId(deviceUuid)) {
            String deviceSerial = DeviceInfoHelper.getCachedDeviceId();
            if (!TextUtils.isEmpty(deviceSerial)) {
                this.deviceSource = deviceSerial + XorDecoder.decodeString(new byte[]{}, 73);
                deviceUuid = UUID.nameUUIDFromBytes(deviceSerial.getBytes()).toString();
            }
            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 110), XorDecoder.decodeString(new byte[]{}, 157) + deviceSerial);
        }
        if (!isValidId(deviceUuid)) {
            String uuid = DeviceInfoHelper.getCachedUuid();
            if (!TextUtils.isEmpty(uuid)) {
                this.deviceSource = uuid + XorDecoder.decodeString(new byte[]{}, 29);
                deviceUuid = UUID.nameUUIDFromBytes(uuid.getBytes()).toString();
            }
            LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 200), XorDecoder.decodeString(new byte[]{}, 139) + uuid);
        }
        if (!isValidId(deviceUuid)) {
            String deviceBrand = DeviceInfoHelper.getBrand();
            // This step applies only to brands that equal one of two decoded constants, compared
            // in lower case.
            if (!TextUtils.isEmpty(deviceBrand) && (deviceBrand.toLowerCase().equals(XorDecoder.decodeString(new byte[]{}, 58)) || deviceBrand.toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 195)))) {
                String deviceId1 = DeviceInfoHelper.getBuildPropertyValue("") + DeviceInfoHelper.getHardware();
                if (!TextUtils.isEmpty(deviceId1)) {
                    this.deviceSource = DeviceInfoHelper.getHardware() + XorDecoder.decodeString(new byte[]{}, 31);
                    deviceUuid = UUID.nameUUIDFromBytes(deviceId1.getBytes()).toString();
                }
                LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 53), StringDecoder.decodeString(new byte[]{}, 59) + deviceId1);
            }
        }
        if (!isValidId(deviceUuid) && sdkInt >= 26) {
            String serial = DeviceInfoHelper.getSerialViaProperties();
            // Skipped when the serial equals a decoded constant.
            if (!TextUtils.isEmpty(serial) && !serial.equals(XorDecoder.decodeString(new byte[]{}, 128))) {
                String deviceId2 = DeviceInfoHelper.getSerialViaProperties() + DeviceInfoHelper.getBuildId();
                if (!TextUtils.isEmpty(deviceId2)) {
                    this.deviceSource = DeviceInfoHelper.getBuildId() + XorDecoder.decodeString(new byte[]{}, 139);
                    deviceUuid = UUID.nameUUIDFromBytes(deviceId2.getBytes()).toString();
                }
                LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 253), StringDecoder.decodeString(new byte[]{}, 17) + deviceId2);
            }
        }
        if (!isValidId(deviceUuid)) {
            String str3 = DeviceInfoHelper.getBootTime();
            String hardware3 = DeviceInfoHelper.getHardware();
            String str4 = str3 + hardware3;
            if (!TextUtils.isEmpty(str4)) {
                this.deviceSource = DeviceInfoHelper.getHardware() + XorDecoder.decodeString(new byte[]{}, 193);
                deviceUuid = UUID.nameUUIDFromBytes(str4.getBytes()).toString();
            }
            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 252), XorDecoder.decodeString(new byte[]{}, 171) + str3 + hardware3);
        }
        // As a last resort a fixed decoded constant becomes the id, and deviceSource keeps
        // whatever an earlier step set, which may be null.
        if (!isValidId(deviceUuid)) {
            LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 99));
            deviceUuid = StringDecoder.decodeString(new byte[]{}, 209);
        }
        // The id and its label are stored only when the id differs from a decoded constant.
        if (!deviceUuid.equals(XorDecoder.decodeString(new byte[]{}, 219))) {
            MmkvPrefs.getMMKV().putString(XorDecoder.decodeString(new byte[]{}, 217), deviceUuid);
            MmkvPrefs.getMMKV().putString(XorDecoder.decodeString(new byte[]{}, 179), this.deviceSource);
        }
    }

    /**
     * Passes z as false, so initDeviceId reruns only when SdkCore has a config.
     */
    public void reportId(String str) {
        refreshId(str, false);
    }

    /**
     * An id is valid when it is non-empty and does not fully match a decoded pattern; the pattern
     * is compiled again on each call.
     */
    public boolean isValidId(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return !Pattern.compile(StringDecoder.decodeString(new byte[]{}, 19)).matcher(str).matches();
    }

    public String getDeviceId() {
        // The assignment in the condition replaces deviceUuid with the stored value on every call,
        // even when that value is empty.
        if (TextUtils.isEmpty(deviceUuid = MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 226), ""))) {
            if (SdkCore.sharedInstance().isInitialized()) {
                long j = this.lastRequestTime;
                long currentTimeMillis = System.currentTimeMillis();
                // The first empty read only records the time. For example, if lastRequestTime is
                // 1000, a read at 2600 (a gap of 1600) calls refreshId with z true, while a read
                // at 2400 does nothing. lastRequestTime is never moved forward, so every later
                // empty read past the delay retries.
                if (j == 0) {
                    this.lastRequestTime = currentTimeMillis;
                } else if (currentTimeMillis - this.lastRequestTime > 1500) {
                    this.retryCount++;
                    refreshId(DeviceInfoHelper.getOrLoadSerial(), true);
                }
            }
        }
        return deviceUuid;
    }

    public String getSourceHash() {
        // The label is taken from memory, then from storage, then from a decoded default; storage
        // is read only when the field is empty.
        if (TextUtils.isEmpty(deviceSource) && TextUtils.isEmpty(deviceSource = MmkvPrefs.getMMKV().getString(XorDecoder.decodeString(new byte[]{}, 189), ""))) {
            deviceSource = StringDecoder.decodeString(new byte[]{}, 254);
        }
        String encodeToString = Base642.encode(deviceSource.getBytes());
        LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 213), StringDecoder.decodeString(new byte[]{}, 106) + encodeToString);
        return encodeToString;
    }

    public void refreshId(String str, boolean z) {
        // Reloads the stored id and discards the in-memory one.
        deviceUuid = MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 35), "");
        if (!isValidId(deviceUuid)) {
            // The first call with empty input while retryCount is 0 only raises the counter; every
            // later call reaches the else branch.
            if (retryCount <= 0 && TextUtils.isEmpty(str)) {
                retryCount++;
            } else {
                LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 129), XorDecoder.decodeString(new byte[]{}, 237) + str);
                // A valid caller value is hashed and stored with a fixed label, and initDeviceId
                // is skipped.
                if (isValidId(str)) {
                    this.deviceSource = XorDecoder.decodeString(new byte[]{}, 147);
                    deviceUuid = UUID.nameUUIDFromBytes(str.getBytes()).toString();
                    MmkvPrefs.getMMKV().putString(StringDecoder.decodeString(new byte[]{}, 187), deviceUuid);
                    MmkvPrefs.getMMKV().putString(XorDecoder.decodeString(new byte[]{}, 172), this.deviceSource);
                } else if (SdkCore.sharedInstance().getConfig() != null || z) {
                    initDeviceId();
                }
            }
        }
    }
}
