package com.vivo.mobilead.unified;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.marterial.MaterialHelper;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.net.RequestConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

    /** puts a small placeholder image into the material cache under that address, as a finished download would */
    protected static void cacheImage(String url) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(png.toByteArray()));
    }

    /** an image ad of that type as the server would send it, its image cached */
    protected static ADItemData imageAd(String imageUrl, int adType) throws JSONException {
        cacheImage(imageUrl);
        // the material's keys are among the hidden strings, which all read as ""
        return new ADItemData(new JSONObject().put("adId", "ad1").put("adType", adType).put("adStyle", 1)
                .put("material", new JSONObject().put("", new JSONArray().put(imageUrl))));
    }
}
