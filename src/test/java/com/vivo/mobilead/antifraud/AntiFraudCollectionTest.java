package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.mobilead.antifraud.context.cache.RequestCache;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J24: the SDK's start starts the anti-fraud module, which collects the device report and posts it to the module's
 * server; that address is one of the hidden strings, so after its retries the report is kept for a later start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiFraudCollectionTest {

    @Test
    public void deviceReportIsCollectedAndKeptWhenItCannotBeSent() throws Exception {
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), new VAdConfig.Builder().setMediaId("media").build(), null);
        long end = System.currentTimeMillis() + 10000;
        while (RequestCache.getInstance().get("") == null && System.currentTimeMillis() < end) Thread.sleep(50);
        String kept = RequestCache.getInstance().get("");
        assertTrue(String.valueOf(kept), kept != null && kept.contains("\"model\""));
    }
}
