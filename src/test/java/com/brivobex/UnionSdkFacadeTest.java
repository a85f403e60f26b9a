package com.brivobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torletor.agent.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.account.AppInitializer;
import app.account.callback.LifecycleHook;
import app.account.callback.LoginResultService;
import app.account.callback.ServiceListener;
import app.callback.ActivityTrackerService;
import app.callback.ResultData;
import app.callback.ResultListener;
import app.login.service.LoginTipServiceImpl;
import app.service.ServiceBridge;

@RunWith(RobolectricTestRunner.class)
public class UnionSdkFacadeTest {

    @Test
    public void registriesLoadedAtStartAndFacadeReachesSocialManager() {
        // the app's start has loaded the registries' services
        assertTrue(AppInitializer.INSTANCE.find(LifecycleHook.class) instanceof ActivityTrackerService);
        assertTrue(AppInitializer.INSTANCE.find(ServiceListener.class) instanceof ServiceBridge);
        assertTrue(AppInitializer.INSTANCE.find(LoginResultService.class) instanceof LoginTipServiceImpl);

        // no sign-in agent is configured: the facade's calls answer "none"
        assertFalse(UnionSdkFacade.isInited2(1));
        assertFalse(UnionSdkFacade.isSupportSocialAgent2(1));
        assertNull(UnionSdkFacade.getLoginResult2(1));
        final ResultData[] got = {new ResultData()};
        SocialManager.getInstance().login(1, new ResultListener() {
            @Override
            public void onResult(ResultData resultData) {
                got[0] = resultData;
            }
        });
        ShadowLooper.idleMainLooper();
        assertNull(got[0]);
        assertEquals(0, SocialManager.getAgents(SocialManager.getInstance()).size());
    }
}
