package com.quanerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.lifecycle2.LaunchConfig;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {

    @Test
    public void deepLinkReachesTheGameHost() throws Exception {
        Uri link = Uri.parse("wdxxqs://open/level?id=7");
        Intent intent = new Intent(Intent.ACTION_VIEW, link).putExtra("from", "push").putExtra("count", 3);
        DeeplinkActivity activity = Robolectric.buildActivity(DeeplinkActivity.class, intent).setup().get();
        JSONObject params = new JSONObject(LaunchConfig.getInstance().getLaunchOption());
        assertEquals("push", params.getString("from"));
        assertEquals("3", params.getString("count"));

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent host = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.game.UnityHostActivity", host.getComponent().getClassName());
        assertEquals(link, host.getData());
        assertEquals("push", host.getStringExtra("from"));
        assertTrue(activity.isFinishing());

        // A new launch's parameters replace the earlier link's.
        Robolectric.buildActivity(DeeplinkActivity.class, new Intent(Intent.ACTION_VIEW).putExtra("code", "ABC123")).setup();
        params = new JSONObject(LaunchConfig.getInstance().getLaunchOption());
        assertEquals("ABC123", params.getString("code"));
        assertFalse(params.has("from"));
    }
}
