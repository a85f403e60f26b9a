package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.CloseView;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// J25: the splash ad's action button opens on the screen and a tap on it reaches the ad's click handler;
// a tap on the reward video's close view hands on where it fell.
@RunWith(RobolectricTestRunner.class)
public class VivoActionViewManagerTest {

    @Test
    public void splashButtonShowsAndItsTapReachesTheHandler() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADItemData ad = new ADItemData(new JSONObject("{\"adType\":2,\"adStyle\":1,\"adId\":\"a1\"}"));
        final Analysis[] clicked = new Analysis[1];
        VivoActionViewManager manager = new VivoActionViewManager(activity, ad, new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                clicked[0] = analysis;
            }
        }, null);

        View button = manager.getActionView();
        assertTrue(button instanceof BtnAdTextView);
        RelativeLayout root = new RelativeLayout(activity);
        root.addView(button);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isShown());
        assertNotNull(button.getBackground());

        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 7, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 7, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(clicked[0]);
        assertEquals(Constants.TriggerAction.CLICK, clicked[0].triggerAction);
        assertEquals(12, clicked[0].x);
        assertEquals(7, clicked[0].y);
        assertTrue(clicked[0].isBtnClick);
    }

    @Test
    public void closeViewTapOnItsActionTextCarriesThePoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloseView closeView = new CloseView(activity);
        final CoordinateInfo[] got = new CoordinateInfo[1];
        closeView.setActionClickListener(new ActionClickListener() {
            @Override
            public void onLeftClick(CoordinateInfo info, Constants.TriggerAction triggerAction) {
                got[0] = info;
            }

            @Override
            public void onRightClick(CoordinateInfo info, Constants.TriggerAction triggerAction) {
            }
        });
        activity.setContentView(closeView);
        shadowOf(Looper.getMainLooper()).idle();
        // the left action text sits in the last row's left half
        View row = closeView.getChildAt(closeView.getChildCount() - 1);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        closeView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        closeView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(got[0]);
        assertEquals((int) x, got[0].getX());
        assertEquals((int) y, got[0].getY());
    }
}
