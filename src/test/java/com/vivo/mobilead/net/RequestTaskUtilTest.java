package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.util.WorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * J21: an ad request runs on the SDK's executor, as ADRequestTask and RequestTask run it, and its failure reaches the
 * listener. Here the request cannot be written (its HTTP method and encoding are among the hidden strings), so it ends
 * with the network error before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTaskUtilTest {

    @Test
    public void failedRequestReachesTheListener() throws Exception {
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), new VAdConfig.Builder().setMediaId("media").build(), null);
        System.setProperty(RequestConstants.SERVER_SETTING, "http://127.0.0.1:9/");
        final int[] failure = new int[1];
        Future<List<ADItemData>> future = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest("pos1", "", 3, 1, 1, 1, 2,
                null, null, new RequestTaskUtil.ADRequestListener() {
                    @Override
                    public void onGet(List<ADItemData> data) { }

                    @Override
                    public void onFail(int code, String msg) { failure[0] = code; }
                }, 0, -1, "", "", 0, 0));
        assertNull(future.get(10, TimeUnit.SECONDS));
        assertEquals(40216, failure[0]);
    }
}
