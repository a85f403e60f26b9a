package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.paybridge.StatsReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.assets.loader.MmkvPrefs;
import app.core.MessageDispatcher;
import app.metrics.SdkCore;

/** J3 and J4 through the app's pay layer (AdInfo, StatsReporter, PayManager, the union pay channel, the order store). */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    // Keys of the hidden strings read as "" (the tier's key among them).
    private static int unshipped() throws Exception {
        return new JSONObject(AdInfo.getInstance().getUnshippedOrderList()).getJSONArray("").length();
    }

    @Test
    public void dispatcherTakesAMessageBeforeAnyListener() {
        MessageDispatcher.getInstance().sendEmptyMessage(0); // the dispatcher that the pay channel's login retry runs on
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void paymentTheUnionSdkDidNotTakeEndsNotPaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.sharedInstance().setCurrentActivity(activity);
        MmkvPrefs.putString("", "18");
        final List<PayOrder> results = new ArrayList<PayOrder>();
        StatsReporter.setPayResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(PayOrder order) {
                results.add(order);
            }
        });
        AdInfo.getInstance().orderPay("gem", 600);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(-2, results.get(0).getStatus());
        assertEquals(0, unshipped());
    }

    @Test
    public void recoveredOrderIsListedUntilTheGameConsumesIt() throws Exception {
        PayOrder order = new PayOrder();
        order.setOrderId("o-9");
        order.setPayId("gem");
        order.setRetryCount(600);
        order.setStatus(0);
        PayManager.getSharedInstance().submitOrder(order);
        assertEquals(1, unshipped());
        // The app starts again: the order store is read back from its prefs.
        java.lang.reflect.Field store = SessionManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        assertEquals(1, unshipped());

        assertFalse(AdInfo.getInstance().consumeOrderLocked("o-9").isEmpty());
        assertEquals(0, unshipped());
        assertEquals("", AdInfo.getInstance().consumeOrderLocked("o-9"));
    }
}
