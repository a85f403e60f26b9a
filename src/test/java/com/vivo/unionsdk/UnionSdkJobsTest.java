package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.stub.UnionServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * J5-J7 on the union SDK's client (VivoSdkClient -> UnionSdkManager -> the union service, a stand-in).
 * The facade's own start (SdkManager.initialize) stops at StartupHelper.verifySdkClasses, whose expected
 * class names are hidden strings; the client is started here as the facade's loader starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkJobsTest {
    private UnionServiceStandIn service;
    private VivoSdkClient client;
    private Activity activity;
    private final String[] got = new String[1];

    @Before
    public void startClient() {
        service = UnionServiceStandIn.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        Map<String, String> params = new HashMap<String, String>();
        config.appendToMap(params);
        client = new VivoSdkClient();
        client.initSdk(RuntimeEnvironment.getApplication(), "1000", params, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
            }
        }, null);
    }

    @After
    public void tearDown() {
        UnionServiceStandIn.uninstall();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void loginReturnsTheAccount() throws Exception {
        client.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String token) {
                got[0] = "login:" + openId;
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
                got[0] = "cancel";
            }
        });
        client.login(activity);
        await();
        assertTrue(String.valueOf(got[0]), got[0] != null && got[0].startsWith("login:open-"));
    }

    @Test
    public void realNameStateComesBack() throws Exception {
        service.setRealName(true, 20);
        client.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                got[0] = isRealName + ":" + age;
            }

            @Override
            public void onGetRealNameInfoFailed() {
                got[0] = "failed";
            }
        });
        await();
        assertEquals("true:20", got[0]);
    }

    @Test
    public void exitIsConfirmed() throws Exception {
        client.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                got[0] = "cancel";
            }

            @Override
            public void onExitConfirm() {
                got[0] = "confirm";
            }
        });
        await();
        assertEquals("confirm", got[0]);
    }
}
