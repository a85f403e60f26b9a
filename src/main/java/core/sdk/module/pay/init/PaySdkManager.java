package core.sdk.module.pay.init;

import android.app.Application;

import app.device.info.PayManager;

// Starts the app's pay channels (app.device.info.PayManager) for the pay SDK initializer.
public class PaySdkManager {
    private static final PaySdkManager instance = new PaySdkManager();

    public static PaySdkManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        PayManager.getSharedInstance().init(application);
    }
}
