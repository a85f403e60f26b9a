/*
 * Plays an android.graphics.Movie animation inside a view, stretched to the measured space and
 * centred. onMeasure derives per-axis scales and the scaled size, onLayout turns that size into
 * centring offsets, and onDraw picks the frame from elapsed time and invalidates itself to keep
 * looping. Callers assign the public movie, paint and playing fields directly.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {
    public GifView(android.content.Context context) {
        super(context);
    }

    public GifView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean playing;
    /**
     * Zero means playback has not started; the first draw while playing stamps the current uptime.
     */
    public long startTime;
    public Movie movie;
    /**
     * Must be non-null whenever movie is set and playing is true, because onDraw uses it without a
     * check.
     */
    public Paint paint;
    public float offsetX,offsetY;
    public float scaleX,scaleY;
    public int scaledWidth,scaledHeight;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(playing) {
            final long now = SystemClock.uptimeMillis();
            if(startTime == 0) {
                startTime = now;
            }
            if(movie != null) {
                paint.setAntiAlias(true);
                int dur = movie.duration();
                // A zero duration falls back to 1000 ms so the modulo cannot divide by zero. For
                // example, with a duration of 1500 and 4000 ms elapsed, the frame time is 1000.
                if (dur == 0) {
                    dur = 1000;
                }
                int relTime = (int) ((now - startTime) % dur);
                movie.setTime(relTime);
                // API 21 and later use the saveLayer overload without save flags; older versions
                // pass ALL_SAVE_FLAG.
                if (Build.VERSION.SDK_INT >= 21) {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
                } else {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }
                canvas.scale(scaleX, scaleY);
                // The offsets are divided by the scale because the canvas is already scaled. An
                // offsetX of 50 at scale 2 becomes 25, which lands at 50 pixels on screen.
                movie.draw(canvas, (offsetX / scaleX), (offsetY / scaleY));
                canvas.restore();
                // Requesting another draw each frame keeps the animation running as long as
                // playing is true and a movie is set.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This relies on onMeasure having set the scaled size. A width of 400 with a scaledWidth
        // of 300 gives an offset of 50 on each side.
        offsetX = (getWidth() - scaledWidth) / 2.f;
        offsetY = (getHeight() - scaledHeight) / 2.f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int resultW = 0;
        int resultH = 0;
        if(movie != null){
            final int gifWidth = movie.width();
            final int gifHeight = movie.height();
            float scaleW = 1,scaleH = 1;
            // Each axis scales on its own, so aspect ratio is not kept. An EXACTLY or AT_MOST spec
            // stretches to the full size: a parent of 600 and a GIF of 200 give a scale of 3.0 and
            // 600 pixels. An UNSPECIFIED spec keeps scale 1.
            if(MeasureSpec.getMode(widthMeasureSpec)!=MeasureSpec.UNSPECIFIED){
                int parentW = MeasureSpec.getSize(widthMeasureSpec);
                scaleW = (float) parentW / gifWidth;
            }
            if(MeasureSpec.getMode(heightMeasureSpec)!=MeasureSpec.UNSPECIFIED){
                int parentH = MeasureSpec.getSize(heightMeasureSpec);
                scaleH = (float) parentH / gifHeight;
            }

            scaleX = scaleW;
            scaleY = scaleH;
            resultW = (int)(gifWidth*scaleW);
            this.scaledWidth = resultW;
            resultH = (int)(gifHeight*scaleH);
            this.scaledHeight = resultH;
        }else{
            //creates default size
            resultW = getSuggestedMinimumWidth();
            resultH = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(resultW, resultH);
    }
}
