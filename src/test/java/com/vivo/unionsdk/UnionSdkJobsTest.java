package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.vivo.unionsdk.check.ConfigChecker;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.stub.UnionServiceStandIn;
import com.vivo.unionsdk.utils.Helpers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * J3, J5-J7 on the union SDK's client (VivoSdkClient -> UnionSdkManager -> the union service, a stand-in).
 * The facade's own start (SdkManager.initialize) stops at StartupHelper.verifySdkClasses, whose expected
 * class names are hidden strings; the client is started here as the facade's loader starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkJobsTest {
    private UnionServiceStandIn service;
    private VivoSdkClient client;
    private Activity activity;
    private final String[] got = new String[1];

    /** Legacy protocol: the service reached in-process. Bound protocol: the service app installed (its package
     *  name is a hidden string, so "") and bound, on the maker's phone, as the pay page needs. */
    private void start(boolean boundService) {
        UnionSdkManager.getInstance().clearContext();
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = UnionServiceStandIn.install();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        if (boundService) {
            UnionServiceStandIn.uninstall();
            Helpers.vendor = Build.MANUFACTURER;
            PackageInfo pi = new PackageInfo();
            pi.packageName = "";
            pi.versionCode = 500;
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = "";
            shadowOf(app.getPackageManager()).installPackage(pi);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);
            config.setAppType(0);
        }
        Map<String, String> params = new HashMap<String, String>();
        config.appendToMap(params);
        client = new VivoSdkClient();
        client.initSdk(app, "1000", params, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
            }
        }, null);
        await();
    }

    @After
    public void tearDown() {
        UnionServiceStandIn.uninstall();
        Helpers.vendor = "";
    }

    private void await() {
        for (int i = 0; i < 50 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void loginReturnsTheAccount() {
        start(false);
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
    public void realNameStateComesBack() {
        start(false);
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
    public void exitIsConfirmed() {
        start(false);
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

    private String pay(String cpOrderNo) {
        got[0] = null;
        VivoPayInfo info = new VivoPayInfo.Builder().setCpOrderNo(cpOrderNo).setOrderAmount("600").setProductName("gem")
                .setAppId("1000").build();
        client.payV2(activity, info, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo result) {
                got[0] = code + ":" + result.getTransNo();
            }
        });
        await();
        return got[0];
    }

    @Test
    public void billingAnswersUnpaidUnlessSetPaid() {
        start(true);
        assertEquals("-1:cp-1", pay("cp-1"));
        service.setPaid(true);
        assertEquals("0:cp-2", pay("cp-2"));
    }

    @Test
    public void initResultAfterResetIsLeftAlone() {
        start(false);
        client.reset();
        UnionSdkManager.getInstance().onInitResult(0); // as the session hands on its state
    }

    @Test
    public void callsBeforeTheServiceAnswersLeaveNoProgressDialogUp() {
        got[0] = ""; // the service is not awaited: both logins come while it is still being reached
        start(true);
        client.login(activity);
        client.login(activity);
        got[0] = null;
        await();
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // one progress dialog each
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void selfCheckWithoutItsExpectedConfigFails() {
        new ConfigChecker(RuntimeEnvironment.getApplication()).doTask(); // the app ships no expected-config asset
    }
}
