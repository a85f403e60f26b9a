/*
 * Starts the vivo ad SDK at most once per process and records whether and when startup finished.
 * init checks its inputs, marks itself started, enables the shared AdManager2 and then passes a
 * VAdConfig to VivoAdManager. Both callback paths that count as success set initSuccess, stamp
 * initTime and notify the optional InitCallback2. Register the callback before success arrives,
 * because a success that has already happened is not replayed to it.
 */
package app.ad.vivo;

import android.app.Application;

import androidx.annotation.NonNull;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import ad.base.agent.AdManager2;
import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdSdkInitializer {

    /**
     * Lazily created singleton with no synchronization, so first access should happen on one
     * thread.
     */
    private static AdSdkInitializer instance;

    public static AdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new AdSdkInitializer();
        }
        return instance;
    }

    /**
     * inited blocks repeat calls whatever the SDK outcome; initSuccess flips only on a success
     * path.
     */
    private boolean inited = false;
    private boolean initSuccess = false;

    private InitCallback2 initCallback;
    /**
     * Wall-clock milliseconds at which startup was reported successful; stays 0 until then.
     */
    private long initTime;

    public long getInitTime() {
        return initTime;
    }

    public interface InitCallback2 {
        void onSuccess();
    }

    public void init(Application application, String appId) {
        if (inited) {
            return;
        }
        // A null argument or an appId shorter than two characters returns without setting inited,
        // so a later call with valid values can still start the SDK.
        if(application == null || appId== null || appId.length() < 2){
            return;
        }

        // Set before the asynchronous SDK call, so a second init made while the first is pending
        // returns at once.
        inited = true;

        AdManager2.getManager().setEnabled(true);
        AdManager2.getManager().setDisplayMode(1);

        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(appId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                })
                .build();

        VivoAdManager.getInstance().init(application, config, new VInitCallback() {
            @Override
            public void failed(@NonNull VivoAdError error) {
                LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 13),
                        StringDecoder.decodeString(new byte[]{}, 111) + error.toString());
                // this error code is treated as a successful initialization
                if (error.getCode() == 402133) {
                    // Same three steps as the success callback below; any other failure code
                    // leaves initSuccess false while inited stays true, so init cannot be retried.
                    initSuccess = true;
                    initTime = System.currentTimeMillis();
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                }
            }

            @Override
            public void suceess() {
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 81),
                        StringDecoder.decodeString(new byte[]{}, 79));
                initSuccess = true;
                initTime = System.currentTimeMillis();
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        });

        // SDK logging is switched off only after the init request has been issued.
        VOpenLog.setEnableLog(false);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }
}
