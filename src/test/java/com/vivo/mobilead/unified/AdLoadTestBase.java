package com.vivo.mobilead.unified;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.net.RequestConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the ad SDK against an ad server address where nothing answers, and waits for a format's callbacks. */
public abstract class AdLoadTestBase {
    protected final List<String> events = new ArrayList<>();

    protected Activity startSdk() {
        System.setProperty(RequestConstants.SERVER_SETTING, "http://127.0.0.1:9/");
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new VAdConfig.Builder().setMediaId("media").build(), null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** runs the main looper until an event arrives or ten seconds pass */
    protected List<String> awaitEvents() throws InterruptedException {
        return awaitEvents(1);
    }

    /** runs the main looper until that many events arrived or ten seconds pass */
    protected List<String> awaitEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }
}
