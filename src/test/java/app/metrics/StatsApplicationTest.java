package app.metrics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.NativeAdHelper;

/** J1: the manifest's Application starts the app's own start-up (AdInfo, SdkCore, AppInitializer, lifecycle callbacks). */
@RunWith(RobolectricTestRunner.class)
public class StatsApplicationTest {

    @Test
    public void applicationRunsTheAppStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StatsApplication);
        assertTrue(AdInfo.baseContextAttached);
        assertTrue(AdInfo.initialized);
        assertSame(app, SdkCore.sharedInstance().getApplication());

        // AppInitializer loaded the registries' services into the slots that AdInfo calls
        assertNotNull(NativeAdHelper.secondaryHandler);
        assertNotNull(NativeAdHelper.tertiaryHandler);
        assertNotNull(NativeAdHelper.resultHandler);
        assertNotNull(NativeAdHelper.intentHandler);
        assertNotNull(NativeAdHelper.serviceListener);

        // The lifecycle callbacks registered at onCreate keep an activity resumed before the SDK is enabled.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, AdInfo.pendingActivity);
    }
}
