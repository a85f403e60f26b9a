package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the seconds left, counting down once a second. */
public class CountdownView extends TextView {
    private long duration;
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                seconds--;
                setText(String.valueOf(seconds));
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long millis) {
        duration = millis;
    }

    public long getDuration() {
        return duration;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
        setText(String.valueOf(seconds));
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }
}
