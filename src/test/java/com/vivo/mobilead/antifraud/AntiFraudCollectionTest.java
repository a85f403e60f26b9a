package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.mobilead.antifraud.deviceid.DeviceInfo;
import com.vivo.mobilead.antifraud.threads.ThreadManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J24: the SDK's start starts the anti-fraud module, whose report task collects the device report on its own thread.
 * (Posting it needs the report's charset, one of the hidden strings, so here the task ends after collecting.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiFraudCollectionTest {

    @Test
    public void sdkStartCollectsTheDeviceReport() throws Exception {
        ThreadManager.quitAll(); // the module's threads of an earlier test's looper set are gone
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), new VAdConfig.Builder().setMediaId("media").build(), null);
        long end = System.currentTimeMillis() + 10000;
        while (DeviceInfo.getInstance().getCachedInfo() == null && System.currentTimeMillis() < end) Thread.sleep(50);
        String report = DeviceInfo.getInstance().getCachedInfo();
        assertTrue(String.valueOf(report), report != null && report.contains("\"model\"") && report.contains("\"ids\""));
        assertTrue(report, report.contains("\"fallback\"")); // every id store was opened and read
    }
}
