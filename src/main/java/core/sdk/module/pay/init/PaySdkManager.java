package core.sdk.module.pay.init;

import android.app.Application;

import com.vivo.pay.VivoPayChannel;

// Holds the app's pay channel; init at the app's start reads its fee info, the game host's activity later completes it.
public class PaySdkManager {
    private static final PaySdkManager instance = new PaySdkManager();
    private VivoPayChannel channel;

    public static PaySdkManager getInstance() {
        return instance;
    }

    public synchronized VivoPayChannel getChannel() {
        if (channel == null) {
            channel = new VivoPayChannel();
        }
        return channel;
    }

    public void init(Application application) {
        getChannel().init(application);
    }
}
