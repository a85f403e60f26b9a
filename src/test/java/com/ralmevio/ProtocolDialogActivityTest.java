package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jh.wdxxqs.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.remote.ConfigManager;
import app.upload.PayConfig;
import app.util.AppHelper;
import app.util.ResultListener;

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
        return Robolectric.buildActivity(ProtocolDialogActivity.class, started).setup().get();
    }

    @Test
    public void acceptReachesListenerAndIsRemembered() {
        ProtocolDialogActivity dialog = request();
        assertEquals(dialog.getString(R.string.j4c), ((TextView) dialog.findViewById(R.id.fh5)).getText().toString());
        dialog.findViewById(R.id.bia).performClick();
        assertEquals("agreed;", calls.toString());
        assertTrue(dialog.isFinishing());
        assertTrue(AppHelper.getInstance(dialog).isShown());
        assertEquals(null, request());
        assertEquals("agreed;shown;", calls.toString());
    }

    @Test
    public void declineAsksAgainThenReachesListener() {
        ProtocolDialogActivity dialog = request();
        View decline = dialog.findViewById(R.id.e8k);
        assertEquals(View.VISIBLE, decline.getVisibility());
        decline.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("", calls.toString());
        confirm.findViewById(R.id.btn_negative).performClick();
        assertEquals("declined;", calls.toString());
        assertTrue(dialog.isFinishing());
        assertFalse(AppHelper.getInstance(dialog).isShown());
    }

    @Test
    public void closeDeclinesAtOnceWhenNoSecondAskIsSet() {
        ConfigManager.getInstance().params.put(PayConfig.KEY_CLOSE_MODE, "1");
        try {
            ProtocolDialogActivity dialog = request();
            assertEquals(View.GONE, dialog.findViewById(R.id.e8k).getVisibility());
            dialog.findViewById(R.id.m7x).performClick();
            assertEquals("declined;", calls.toString());
            assertTrue(dialog.isFinishing());
        } finally {
            ConfigManager.getInstance().params.remove(PayConfig.KEY_CLOSE_MODE);
        }
    }
}
