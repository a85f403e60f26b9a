package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ReportUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J22: a report is kept in the report table, counted on each failed send, and dropped after its last retry;
 *  an expired ad is reported whether it carries a video or an image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportRetryTest {

    @Before
    public void startSdk() {
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), new VAdConfig.Builder().setMediaId("media").build(), null);
    }

    private static ReportData find(String event) {
        for (ReportData d : DBManager.getInstance().getUnSuccReporterRequests()) {
            if (event.equals(d.getCfrom())) return d;
        }
        return null;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    @Test
    public void failedReportIsKeptAndCountedForRetry() throws Exception {
        ReportUtil.reportStartInstall(new ADItemData(new JSONObject().put("adId", "ad1").put("token", "t1")));
        // here the send always fails (the report cipher has no key), so the report stays with its failures counted:
        // the first failure resends at once, the second leaves it for the next retry round
        waitFor(() -> find("installStart") != null && find("installStart").getRetryTimes() >= 2);
        ReportData kept = find("installStart");
        assertTrue(kept != null);
        assertEquals(2, kept.getRetryTimes());
        assertTrue(kept.getUrl().contains("adId=ad1"));
    }

    @Test
    public void reportIsDroppedAfterItsLastRetry() throws Exception {
        // an advertiser's own report goes out without the cipher; its address here is unreachable, so the send fails
        ReportData data = new ReportData("http://127.0.0.1:9/monitor", "lastTry");
        data.setIsThirdReport(1);
        DBManager.getInstance().insertReportData(data);
        for (int i = 0; i < 5; i++) DBManager.getInstance().updateRetryTimes(data);
        ReportData stored = find("lastTry");
        assertEquals(5, stored.getRetryTimes());
        ReportManager.getInstance().sendRequest(stored);
        waitFor(() -> find("lastTry") == null);
        assertNull(find("lastTry"));
    }

    @Test
    public void expiredAdWithNeitherVideoNorMaterialIsReported() throws Exception {
        ReportHelper.materialExpired(new ADItemData(new JSONObject().put("adId", "ad3")), "req3", "expiredShow");
        boolean kept = false;
        for (ReportData d : DBManager.getInstance().getUnSuccReporterRequests()) {
            kept |= "expiredShow".equals(d.getSourceAppend());
        }
        assertTrue(kept);
    }
}
