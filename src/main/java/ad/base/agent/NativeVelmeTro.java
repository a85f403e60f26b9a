/*
 * Forwards native ad operations to a NativeAdManager engine from the sdk package, not the
 * same-named class in this package. The engine is created once in the constructor; if that throws
 * an Exception it stays null and every method becomes a no-op returning false or null. Each call
 * also catches Throwable from the engine, so engine failures show up only as false, null or a
 * printed stack trace. Stored native data keyed by an int id is what canShowAd checks and
 * releaseNativeData closes and removes.
 */
package ad.base.agent;

import app.assets.loader.LogUtils;
import app.ads.overlay.OverlayBase;
import sdk.core.ads.nativead.manager.NativeAdManager;
import ad.support.crypto.text.decode.StringDecoding;

public class NativeVelmeTro {
    public static String TAG = "NativeDispachProxy";
    public static NativeVelmeTro instance;
    /**
     * Null means construction failed; every method checks it before use.
     */
    public NativeAdManager engine = null;

    public NativeVelmeTro() {
        try {
            // Only Exception is caught here, so an Error from the engine constructor escapes to
            // getInstance's caller.
            this.engine = new NativeAdManager();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeVelmeTro getInstance() {
        // Lazily creates the shared instance on first call; there is no synchronisation around the
        // null check.
        if (instance == null) {
            instance = new NativeVelmeTro();
        }
        return instance;
    }


    public void removeData(int adId) {
        LogUtils.logDebug(TAG, StringDecoding.decodeString(new byte[]{}, 15));
        if (this.engine != null) {
            try {
                // Any failure while removing is swallowed without logging.
                this.engine.removeNativeData(adId);
            }
            catch (Throwable e) {}
        }
    }



    public boolean closeEmbeddedAd(AdInfo info) {
        if (this.engine != null) {
            try {
                boolean bl = this.engine.closeEmbeddedAd(info);
                return bl;
            }
            catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean dispatchNativeAd(AdInfo info, ViewHost viewHost) {
        if (this.engine != null) {
            try {
                // On failure the message is logged under TAG before returning false, unlike most
                // other wrappers here.
                return this.engine.dispatchNativeAd(info, viewHost);
            }
            catch (Throwable e) {
                LogUtils.logDebug(TAG, StringDecoding.decodeString(new byte[]{}, 252) + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public Object getNativeData(int id) {
        if (this.engine != null) {
            try {
                // Null comes back both when nothing is stored for id and when the engine throws,
                // so callers cannot tell the two apart.
                Object object = this.engine.getNativeDataById(id);
                return object;
            }
            catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public boolean openEmbeddedAd(OverlayBase engine, ViewHost viewHost) {
        if (this.engine != null) {
            try {
                boolean bl = this.engine.openEmbeddedAd(engine, viewHost);
                return bl;
            }
            catch (Throwable e) {
                // Failure returns false without any log or stack trace.
                return false;
            }
        }
        return false;
    }

    public void closeNativeAd(String adId) {
        if (this.engine != null) {
            try {
                this.engine.closeNativeAD(adId);
            }
            catch (Throwable e) {

            }

        }
    }

    public void putNativeData(int id, Object data) {
        if (this.engine != null) {
            try {
                this.engine.putNativeData(id, data);
            }
            catch (Throwable e) {
            }
        }
    }

    public void closeNativeAdById(int index) {
        if (this.engine != null) {
            try {
                this.engine.closeNativeAdById(index);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void sendEventCallBack(int nativeDataId) {
        if (this.engine != null) {
            try {
                // Always sends the fixed event value 1 with a null third argument for the given
                // data id.
                this.engine.eventCallBack(nativeDataId, 1, null);
            }
            catch (Throwable e) {
            }
        }
    }

    // An ad can show once its native data has been loaded
    public boolean canShowAd(AdInfo info) {
        // For example, if info.getId() is 5 and putNativeData(5, data) stored a non-null object,
        // this returns true; after releaseNativeData(5) it depends on the engine's
        // removeNativeData.
        return info != null && getNativeData(info.getId()) != null;
    }

    public void releaseNativeData(int id) {
        // Closes the ad before dropping its stored data; each step handles its own failures, so
        // removal still runs if closing throws.
        closeNativeAdById(id);
        removeData(id);
    }
}
