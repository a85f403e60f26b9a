package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.auth.AuthDialogActivity;
import com.jh.wdxxqs.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeBarActivityTest {

    @Test
    public void noticeShowsMessageAndClosesOnOutsideTouch() {
        // the message's extra key is a hidden string, now empty
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeBarActivity.class).putExtra("", "notice");
        NoticeBarActivity bar = Robolectric.buildActivity(NoticeBarActivity.class, intent).setup().get();
        assertEquals("notice", ((TextView) bar.findViewById(R.id.hmj)).getText().toString());
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)) && bar.isFinishing());
        assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)));
        assertTrue(bar.isFinishing());
    }

    @Test
    public void authDialogClosesOnItsButtonsOnly() {
        AuthDialogActivity auth = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        auth.onBackPressed();
        assertFalse(auth.isFinishing());
        auth.findViewById(R.id.qol).performClick();
        assertTrue(auth.isFinishing());
    }
}
