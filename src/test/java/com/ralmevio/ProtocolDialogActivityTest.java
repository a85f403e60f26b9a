package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.remote.ConfigManager;
import app.upload.PayConfig;
import app.util.AppHelper;
import app.util.ResultListener;

// onCreate stops at Color.parseColor on the hidden link colours, so the buttons are clicked on the
// activity as requestPermission starts it, before its views are built.
@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogActivityTest {
    private final StringBuilder calls = new StringBuilder();

    private ProtocolDialogActivity request() {
        AppHelper.instance = null;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.requestPermission(host, 0, new ResultListener() {
            public void onAgreed() { calls.append("agreed;"); }
            public void onDeclined() { calls.append("declined;"); }
            public void onAlreadyShown() { calls.append("shown;"); }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(ProtocolDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ProtocolDialogActivity.class, started).get();
    }

    private static View button(ProtocolDialogActivity activity, int tag) {
        View v = new View(activity);
        v.setTag(tag);
        return v;
    }

    @Test
    public void acceptReachesListenerAndIsRemembered() {
        ProtocolDialogActivity dialog = request();
        dialog.onClick(button(dialog, 2));
        assertEquals("agreed;", calls.toString());
        assertTrue(dialog.isFinishing());
        assertTrue(AppHelper.getInstance(dialog).isShown());
        assertEquals(null, request());
        assertEquals("agreed;shown;", calls.toString());
    }

    @Test
    public void closeDeclinesWhenNoSecondAskIsSet() {
        ConfigManager.getInstance().params.put(PayConfig.KEY_CLOSE_MODE, "1");
        try {
            ProtocolDialogActivity dialog = request();
            dialog.onClick(button(dialog, 1));
            assertEquals("declined;", calls.toString());
            assertTrue(dialog.isFinishing());
            assertFalse(AppHelper.getInstance(dialog).isShown());
        } finally {
            ConfigManager.getInstance().params.remove(PayConfig.KEY_CLOSE_MODE);
        }
    }
}
