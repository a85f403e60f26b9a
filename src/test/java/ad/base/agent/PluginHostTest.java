package ad.base.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.velmetro.AdFacade;
import com.vivo.adapter.VivoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.account.NativeAdHelper;
import app.ad.vivo.AdSdkInitializer;
import app.metrics.SdkCore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginHostTest {
    // A platform plug-in named in the config is loaded by the host; the game's start request reaches it and starts its SDK.
    @Test
    public void pluginStartsItsSdk() {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.sharedInstance().applicationAttachBaseContext(app, app);
        NativeAdHelper.primaryHandler.onAttachBaseContext(app, app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.sharedInstance().setCurrentActivity(activity);

        AdManager2 host = AdManager2.getManager();
        host.loadPlugin(VivoAdapter.class.getName());
        AdPlatformBase plugin = host.plugins.get(host.plugins.size() - 1);
        try {
            assertTrue(plugin instanceof VivoAdapter && ((VivoAdapter) plugin).hasInit);
            assertEquals(1, AdFacade.tryShowAd("{\"platform\":\"" + plugin.getName() + "\",\"appId\":\"media-1\"}"));
            ShadowLooper.idleMainLooper();
            assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        } finally {
            host.plugins.remove(plugin);
        }
    }
}
