package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.paybridge.StatsReporter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.assets.loader.MmkvPrefs;
import app.lifecycle2.AppConfig;
import app.metrics.SdkCore;

/** The purchase gates: the age-tier spending limit, the limit inside the pay flow, and the failed order check. */
@RunWith(RobolectricTestRunner.class)
public class PayGatesTest {
    // The tier and usage keys are hidden strings, which now read as "".
    private static void setTier(String tier) {
        MmkvPrefs.putString("", tier);
    }

    private static DailyQuotaTracker tracker(String tier) {
        setTier(tier);
        DailyQuotaTracker t = new DailyQuotaTracker();
        t.loadPrefs("quota_test_" + tier);
        return t;
    }

    @Test
    public void ageTiersLimitSpending() {
        assertTrue(tracker("-1").checkAndPrompt(1));
        assertTrue(tracker("7").checkAndPrompt(1));

        DailyQuotaTracker t12 = tracker("12");
        assertTrue(t12.checkAndPrompt(5001));
        assertFalse(t12.checkAndPrompt(5000));
        t12.addUsage(16000);
        assertTrue(t12.checkAndPrompt(5000));

        DailyQuotaTracker t17 = tracker("17");
        assertTrue(t17.checkAndPrompt(10001));
        assertFalse(t17.checkAndPrompt(10000));

        assertFalse(tracker("18").checkAndPrompt(1000000));
    }

    @Test
    public void limitStopsThePaymentAndTheGameGetsAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.sharedInstance().setCurrentActivity(activity);
        setTier("10");
        final List<PayOrder> results = new ArrayList<PayOrder>();
        StatsReporter.setPayResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(PayOrder order) {
                results.add(order);
            }
        });
        AppConfig.getInstance().orderPay(6000, 1); // the game's orderPay(price, index)
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getStatus());
        assertTrue(SessionManager.getInstance().fetchItemList().isEmpty());
    }

    @Test
    public void failedOrderCheckMarksTheOrderFailed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"\":\"refused\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The order service's address is a remote-config value (its key is hidden, so "").
            app.config.remote.ConfigManager.getInstance().params.put("", "http://127.0.0.1:" + server.getAddress().getPort() + "/check?q=");
            PayOrder order = new PayOrder();
            order.setOrderId("o-1");
            order.setStatus(0);
            SessionManager.getInstance().saveOrder(order);
            assertEquals(1, SessionManager.getInstance().fetchItemList().size());

            AdInfo.getInstance().checkOrderId("o-1");
            for (int i = 0; i < 100 && SessionManager.getInstance().findOrder("o-1").getStatus() == 0; i++) {
                Thread.sleep(50);
            }
            assertEquals(1, SessionManager.getInstance().findOrder("o-1").getStatus());
            assertTrue(SessionManager.getInstance().fetchItemList().isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
