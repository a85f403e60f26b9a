package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J24: the device values the SDK collects respect what the app allows; the advertising id comes from the phone's id services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyHelperTest {

    @Test
    public void collectionFollowsTheAppsController() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("media").setCustomController(new VCustomController() {
            @Override public boolean isCanUsePhoneState() { return false; }
            @Override public String getImei() { return "imei-from-app"; }
            @Override public boolean isCanUseWifiState() { return false; }
            @Override public boolean isCanPersonalRecommend() { return false; }
        }).build(), null);

        assertEquals("imei-from-app", PrivacyHelper.from().getVivoImei());
        assertEquals("", PrivacyHelper.from().getVivoMac());
        assertEquals("", PrivacyHelper.from().getVivoIp());
        assertEquals("", PrivacyHelper.from().getVivoAndroidId());
        assertEquals(0, PrivacyHelper.from().getPersonalRecommend());

        // this machine has no vendor id service: the OAID stays empty and is marked unsupported
        IdUtil.from().update(app);
        assertTrue(TextUtils.isEmpty(IdUtil.from().getOaid()));
        assertFalse(IdUtil.from().isSupport());
    }
}
