/*
 * Collects device and network values (IMEI, MAC, IPv4 address, carrier, MCC/MNC, location, Android
 * ID, OAID/VAID and user agent) into one SensitiveParams holder owned by a lazily created
 * singleton. Each public getter returns the stored value when it is non-empty; otherwise it runs
 * the matching init method, either on the caller's thread or by posting a message to a private
 * background HandlerThread. Each init method has its own AtomicInteger counter and lock object, so
 * a value is attempted at most three times, or once for IP and location, over the instance's life.
 * IMEI, carrier and MCC/MNC are skipped on API level 29 and above. Most getters return "" instead
 * of null.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.SensitiveParams;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SensitiveParamsHelper {

    public static final int DEFAULT_INT = -1;
    /**
     * API level at or above which the IMEI, carrier and MCC/MNC getters and init methods return
     * without querying anything.
     */
    private static final int ANDROID_Q = 29;
    // 最小获取次数
    private static final int MIN_GET_COUNT = 1;

    // 最大获取次数
    private static final int MAX_GET_COUNT = 3;

    /**
     * Attempt counters, one per value; each is incremented under its lock before the fetch, so an
     * attempt is used up even when the fetch yields nothing or throws.
     */
    private final AtomicInteger mMacAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mIpAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mAndroidIdAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mLocationAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mIdAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mUaAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mImeiAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mMncmccAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mCarrierAtomicInteger = new AtomicInteger(0);

    /**
     * Zero-length arrays used only as monitors, one per value, so different values can be fetched
     * at once while attempts at the same value run one at a time.
     */
    private final byte[] mMacByte = new byte[0];
    private final byte[] mIpByte = new byte[0];
    private final byte[] mAndroidIdByte = new byte[0];
    private final byte[] mLocationByte = new byte[0];
    private final byte[] mIdByte = new byte[0];
    private final byte[] mUaByte = new byte[0];
    private final byte[] mImeiByte = new byte[0];
    private final byte[] mMncmccByte = new byte[0];
    private final byte[] mCarrierByte = new byte[0];

    /**
     * Single holder that every init method writes and every getter reads, from both callers'
     * threads and the handler thread.
     */
    private SensitiveParams mSensitiveParams;
    private Context mContext;
    private Handler mHandler;

    private SensitiveParamsHelper() {
        mSensitiveParams = new SensitiveParams();
        // The context can be null here; init(Context) replaces it later with any non-null context.
        mContext = VivoAdHelper.from().getContext();
        try {
            // If creating or starting the thread throws, the exception is swallowed and mHandler
            // stays null.
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 165));
            handlerThread.start();
            // Runs on the background thread: what 1 runs every init method in turn, 3 only initId
            // (sent by getOaid) and 7 only initUa (sent by getUa).
            mHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            initImei();
                            initMac();
                            initIp();
                            initCarrier();
                            initMncmcc();
                            initLocation();
                            initAndroidId();
                            initId();
                            initUa();
                            break;
                        case 3:
                            initId();
                            break;
                        case 7:
                            initUa();
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the Handler go on to its own handleMessage after this
                    // callback.
                    return false;
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when from() first touches this class, so creation is
     * lazy and happens once, even under concurrent first calls.
     */
    public static class SensitiveParamsHelperHolder {
        private static final SensitiveParamsHelper INSTANCE = new SensitiveParamsHelper();

        private SensitiveParamsHelperHolder() {
        }
    }

    public static SensitiveParamsHelper from() {
        return SensitiveParamsHelperHolder.INSTANCE;
    }

    /**
     * The get() check outside the lock is a fast exit; incrementAndGet inside the lock decides.
     * With the counter at 2 and three threads queued, the first raises it to 3 and fetches, the
     * others get 4 and 5 and skip.
     */
    private void initMac() {
        if (mMacAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mMacByte) {
                if (mMacAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setMac(MacUtil.getMac(mContext));
                }
            }
        }
    }

    private void initIp() {
        // MIN_GET_COUNT is 1, so the interface scan runs once per instance, and a failed scan
        // leaves the IP empty for good.
        if (mIpAtomicInteger.get() < MIN_GET_COUNT) {
            synchronized (mIpByte) {
                if (mIpAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    try {
                        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                        while (networkInterfaces.hasMoreElements()) {
                            NetworkInterface networkInterface = networkInterfaces.nextElement();
                            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                            while (addresses.hasMoreElements()) {
                                InetAddress address = addresses.nextElement();
                                // Only IPv4 addresses are considered; IPv6 and null entries are
                                // skipped.
                                if (address instanceof Inet6Address || address == null) {
                                    continue;
                                }
                                String ip = address.getHostAddress();

                                // The first IPv4 address differing from the decoded string is
                                // stored. The break leaves only the address loop, so later
                                // interfaces are still scanned and a later match overwrites the
                                // stored IP.
                                if (!XorDecoder.decodeString(new byte[]{}, 8).equals(ip)) {
                                    mSensitiveParams.setIp(address.getHostAddress());
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    private void initCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mCarrierAtomicInteger.get() < MAX_GET_COUNT) {
            // checkSelfPermission needs API 23, which is why the M guard comes first; any result
            // other than PERMISSION_DENIED lets the read go ahead.
            if (null != mContext && mContext.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 220)) != PackageManager.PERMISSION_DENIED) {
                synchronized (mCarrierByte) {
                    if (mCarrierAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                        try {
                            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(XorDecoder.decodeString(new byte[]{}, 207));
                            String imsi = null;
                            String carrier = "";
                            if (telephonyManager != null) {
                                imsi = telephonyManager.getSubscriberId();
                            }
                            // A null TelephonyManager leaves imsi null, which takes this fallback
                            // branch too.
                            if (TextUtils.isEmpty(imsi)) {
                                carrier = StringDecoder.decodeString(new byte[]{}, 143);
                            } else {
                                // The subscriber ID is matched by prefix to pick a label; when no
                                // prefix matches, carrier stays "" and that empty value is stored.
                                if (imsi.startsWith(StringDecoder.decodeString(new byte[]{}, 235))
                                        || imsi.startsWith(StringDecoder.decodeString(new byte[]{}, 52))) {
                                    carrier = StringDecoder.decodeString(new byte[]{}, 11);
                                } else if (imsi.startsWith(XorDecoder.decodeString(new byte[]{}, 170))) {
                                    carrier = StringDecoder.decodeString(new byte[]{}, 250);
                                } else if (imsi.startsWith(StringDecoder.decodeString(new byte[]{}, 221))) {
                                    carrier = StringDecoder.decodeString(new byte[]{}, 161);
                                }
                            }
                            mSensitiveParams.setCarrier(carrier);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
    }

    private void initAndroidId() {
        if (mContext != null && mAndroidIdAtomicInteger.get() < MAX_GET_COUNT) {
            synchronized (mAndroidIdByte) {
                if (mAndroidIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    // Read from Settings.System with a decoded key; the result may be null, which
                    // getAndroidId turns into "".
                    mSensitiveParams.setAndroidId(Settings.System.getString(mContext.getContentResolver(), XorDecoder.decodeString(new byte[]{}, 247)));
                }
            }
        }
    }

    /**
     * Copies the current OAID, VAID and status from IdUtil. When the OAID is still empty it asks
     * IdUtil to update, so a later attempt, up to three in all, can pick up a new value.
     */
    private void initId() {
        if (mContext != null && mIdAtomicInteger.get() < MAX_GET_COUNT) {
            synchronized (mIdByte) {
                if (mIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setOaid(IdUtil.from().getOaid());
                    mSensitiveParams.setVaid(IdUtil.from().getVaid());
                    mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
                    if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                        IdUtil.from().update(mContext);
                    }
                }
            }
        }
    }

    private void initUa() {
        if (mUaAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mUaByte) {
                // Runs on the handler thread when reached through getUa, so callers are not
                // blocked by this call.
                if (mUaAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setUa(WebSettings.getDefaultUserAgent(mContext));
                }
            }
        }
    }

    private void initImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mImeiAtomicInteger.get() < MAX_GET_COUNT) {
            if (null != mContext && mContext.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 210)) != PackageManager.PERMISSION_DENIED) {
                synchronized (mImeiByte) {
                    // Same guard sequence as initCarrier: API 23 to 28, permission not denied,
                    // then at most three attempts.
                    if (mImeiAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                        mSensitiveParams.setImei(SystemUtils.getImei(mContext));
                    }
                }
            }
        }
    }

    private void initMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        // Needs a subscriber ID of at least five characters. For one starting 46000 the stored
        // value is "460", the decoded separator, then "00".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mMncmccAtomicInteger.get() < MAX_GET_COUNT) {
            if (null != mContext && mContext.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 46)) != PackageManager.PERMISSION_DENIED) {
                synchronized (mMncmccByte) {
                    if (mMncmccAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                        try {
                            String imsi;
                            // A null TelephonyManager throws on the next line; the catch swallows
                            // it and the attempt is still counted.
                            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(StringDecoder.decodeString(new byte[]{}, 143));
                            imsi = telephonyManager.getSubscriberId();

                            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                                StringBuilder mncmccValue = new StringBuilder();
                                mncmccValue.append(imsi.substring(0, 3));
                                mncmccValue.append(XorDecoder.decodeString(new byte[]{}, 169));
                                mncmccValue.append(imsi.substring(3, 5));
                                mSensitiveParams.setMncmcc(mncmccValue.toString());
                            }
                        } catch (Exception ignore) {
                        }

                    }
                }
            }
        }
    }

    public int getConnectType() {
        if (mContext != null) {
            // Returns 0 when there is no context, otherwise whatever NetUtils reports.
            return NetUtils.getNetType(mContext);
        }
        return 0;
    }

    public String getImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String imei = mSensitiveParams.getImei();
        // isValidImei returns true for an empty or placeholder value, and that case triggers a
        // fresh read; any other value is stored back unchanged.
        if (isValidImei(imei)) {
            initImei();
        } else {
            mSensitiveParams.setImei(imei);
        }
        return mSensitiveParams.getImei() != null ? mSensitiveParams.getImei() : "";
    }

    public String getMac() {
        String mac = mSensitiveParams.getMac();
        if (TextUtils.isEmpty(mac)) {
            initMac();
        } else {
            // Stores back the value just read, so the holder does not change here.
            mSensitiveParams.setMac(mac);
        }
        return mSensitiveParams.getMac() != null ? mSensitiveParams.getMac() : "";
    }

    public String getIp() {
        // Unlike the other getters, nothing is written back when the IP is present.
        if (TextUtils.isEmpty(mSensitiveParams.getIp())) {
            initIp();
        }
        return mSensitiveParams.getIp() != null ? mSensitiveParams.getIp() : "";
    }

    public String getCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String carrier = mSensitiveParams.getCarrier();
        if (TextUtils.isEmpty(carrier)) {
            initCarrier();
        } else {
            mSensitiveParams.setCarrier(carrier);
        }
        return mSensitiveParams.getCarrier() != null ? mSensitiveParams.getCarrier() : "";
    }

    public String getAndroidId() {
        String androidId = mSensitiveParams.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            initAndroidId();
        } else {
            mSensitiveParams.setAndroidId(androidId);
        }
        return mSensitiveParams.getAndroidId() != null ? mSensitiveParams.getAndroidId() : "";
    }

    public String getLocationInfo() {
        if (TextUtils.isEmpty(mSensitiveParams.getLocation())) {
            initLocation();
        }
        return mSensitiveParams.getLocation() != null ? mSensitiveParams.getLocation() : "";
    }

    private void initLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mLocationAtomicInteger.get() < MIN_GET_COUNT) {
            // Needs either of two decoded permissions to be granted, not merely not denied, and
            // like IP only gets one attempt.
            if (null != mContext && (mContext.checkSelfPermission(XorDecoder.decodeString(new byte[]{}, 37)) == PackageManager.PERMISSION_GRANTED
                    || mContext.checkSelfPermission(XorDecoder.decodeString(new byte[]{}, 194)) == PackageManager.PERMISSION_GRANTED)) {
                synchronized (mLocationByte) {
                    if (mLocationAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                        // The location helper is initialised with the context before its info is
                        // read; the result is stored as given.
                        ADSDKLocationHelper.getInstance().init(mContext);
                        mSensitiveParams.setLocation(ADSDKLocationHelper.getInstance().getLocationInfo());
                    }
                }
            }
        }
    }

    public String getUa() {
        String ua = mSensitiveParams.getUa();
        if (TextUtils.isEmpty(ua)) {
            // Asynchronous: the message only queues initUa, and this call returns what is stored
            // now, which can still be empty; a later call sees the value once the handler thread
            // sets it.
            mHandler.sendEmptyMessage(7);
        } else {
            mSensitiveParams.setUa(ua);
        }
        return mSensitiveParams.getUa() != null ? mSensitiveParams.getUa() : "";
    }

    /**
     * A null context does not replace the stored one, but is still passed on to IdUtil.init.
     */
    public void init(Context context) {
        if (null != context) {
            this.mContext = context;
        }
        IdUtil.from().init(context);
    }

    /**
     * oaid获取
     */
    public String getOaid() {
        // Tries a synchronous copy from IdUtil first and posts message 3 only if the OAID is still
        // empty, so the IdUtil.update call and its attempt count happen on the background thread.
        String oaid = mSensitiveParams.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            mSensitiveParams.setOaid(IdUtil.from().getOaid());
            mSensitiveParams.setVaid(IdUtil.from().getVaid());
            mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
            if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                mHandler.sendEmptyMessage(3);
            }
        } else {
            mSensitiveParams.setOaid(oaid);
        }
        return mSensitiveParams.getOaid() != null ? mSensitiveParams.getOaid() : "";
    }

    /**
     * Performs no fetch; it returns only what getOaid or initId last copied in.
     */
    public String getVaid() {
        return mSensitiveParams.getVaid() != null ? mSensitiveParams.getVaid() : "";
    }

    /**
     * Returns the stored status as is, with no fetch or default.
     */
    public int getOaidStatus() {
        return mSensitiveParams.getOaidStatus();
    }

    /**
     * True for an empty value or one equal to the decoded string, the two cases in which getImei
     * reads the IMEI again.
     */
    private boolean isValidImei(String imei) {
        return TextUtils.isEmpty(imei)
                || XorDecoder.decodeString(new byte[]{}, 6).equals(imei);
    }

    public String getMncmcc() {
        // The literal 29 is the same threshold as ANDROID_Q.
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        String mncmccValue = mSensitiveParams.getMncmcc();
        if (TextUtils.isEmpty(mncmccValue)) {
            initMncmcc();
        } else {
            mSensitiveParams.setMncmcc(mncmccValue);
        }
        return mSensitiveParams.getMncmcc() != null ? mSensitiveParams.getMncmcc() : "";
    }
}
