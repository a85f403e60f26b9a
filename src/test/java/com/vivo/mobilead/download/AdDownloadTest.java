package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.util.JumpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J23: a click on an app ad whose app is missing starts the app's download and tells the user; the download's end reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDownloadTest {

    @Test
    public void clickOnAppAdStartsItsDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("media").build(), null);
        // the app's common facts (name, package) stand under the hidden key; the download address under its own
        JSONObject appInfo = new JSONObject().put("", "Puzzle").put("downloadUrl", "http://127.0.0.1:9/puzzle.apk");
        ADItemData ad = new ADItemData(new JSONObject().put("adStyle", 2).put("appInfo", appInfo));
        int before = DownloadManager.getInstance().queryDownloads(null, null, null).size();

        assertEquals(JumpUtil.RESPONSE_DOWNLOAD, JumpUtil.dealClick(app, ad, new Analysis()));

        long end = System.currentTimeMillis() + 5000;
        // the library can end the task before its start hands the id back to the ad's download, so the main
        // looper, which tells that end by id, runs only once the download holds it
        java.lang.reflect.Field held = AdDownloadManager.class.getDeclaredField("downloads");
        held.setAccessible(true);
        AdDownload download = (AdDownload) ((java.util.Map<?, ?>) held.get(AdDownloadManager.from())).get("Puzzle");
        while (download.getDownloadId() <= 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Puzzle", ShadowToast.getTextOfLatestToast());
        // the task's values stand under hidden keys, so the download manager finds no address and the download
        // fails; its end reaches AdDownload, which drops the task (to start it again later)
        while (DownloadManager.getInstance().queryDownloads(null, null, null).size() > before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(before, DownloadManager.getInstance().queryDownloads(null, null, null).size());
    }
}
