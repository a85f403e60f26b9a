/*
 * Plays an animated GIF inside a rounded image view and picks one of two decoding paths by API
 * level. Below Android P, decode builds a Movie, onMeasure scales it down to fit, and onLayout
 * centres it. On that path each onDraw advances the frame time and schedules the next frame while
 * the view is visible and not paused. From P on, decode only stores the source, and onLayout
 * decodes an AnimatedImageDrawable on a worker thread at the current size, then posts it back to
 * the UI thread to be shown and started. draw() wraps drawing in the rounded-corner layer when a
 * nonzero corner was given.
 */
package com.vivo.ad.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class GifView extends RoundImageView {
    public static final String TAG = null;
    /**
     * The size the AnimatedImageDrawable was last decoded for. It is written on the UI thread in
     * onLayout and read by the header callback on the worker thread.
     */
    private volatile int mLastWidth;
    private volatile int mLastHeight;
    /**
     * Position in milliseconds within one loop of the Movie, set by updateAnimationTime and handed
     * to Movie.setTime.
     */
    private int mCurrentAnimationTime;
    /**
     * mLeft and mTop are offsets in view pixels that centre the scaled movie, computed in
     * onLayout.
     */
    private float mLeft;
    private Movie mMovie;
    /**
     * Uptime of the first animated frame; 0 means the animation has not started yet.
     */
    private long mMovieStart;
    /**
     * Movie size after scaling by mScaleFactor, which is also the size onMeasure reports.
     */
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    /**
     * Ratio of at most 1 applied to the canvas before the Movie is drawn.
     */
    private float mScaleFactor;
    private float mTop;
    private Paint mPaint;
    private Path mPath;
    private float[] mCorners;
    /**
     * Whether frames should keep being scheduled; invalidateMovie does nothing while this is
     * false.
     */
    private boolean mVisible;
    private boolean mReflection;
    /**
     * True on Android P and later, which selects the ImageDecoder path over Movie.
     */
    private boolean mAboveP;
    private RoundViewDelegate mRoundViewDelegate;
    /**
     * Kept so that onLayout can decode again at a new size on P and later.
     */
    private byte[] mGifData;
    private File mGifFile;

    private volatile AnimatedImageDrawable mAnimatedImageDrawable;
    private int mGifRoundWithOverlayColor;
    /**
     * Read in onDraw and in the posted start code. While true, the movie is redrawn without
     * advancing and a newly decoded drawable is not started.
     */
    private volatile boolean mPause;

    {
        this.mGifRoundWithOverlayColor = 0; //默认透明
        // Zero means no size is recorded yet, so on P and later the first layout with a real size
        // counts as a change and triggers decoding.
        mLastHeight = mLastWidth =0;
    }

    public GifView(Context context, int corner) {
        super(context, corner);
        // A corner of 0 leaves mCorners null, which makes draw() skip the rounded layer and leaves
        // addRoundRectPath's path empty.
        if(corner!=0) {
            float fCorner = (float) corner;
            // Path.addRoundRect takes eight values, an x and a y radius for each of the four
            // corners, so the same radius is repeated.
            mCorners = new float[]{fCorner, fCorner, fCorner, fCorner, fCorner, fCorner, fCorner, fCorner};
        }
        init(context);
    }

    /**
     * 给对象进行初始化
     */
    public void init(Context context) {
        mPath = new Path();
        // Inverse even-odd fill makes the path cover everything outside the rounded rectangle
        // rather than inside it.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Fixed for the life of the view; every choice between Movie and AnimatedImageDrawable
        // reads this flag.
        mAboveP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P; // android p
        mReflection = false;
        mVisible = true;
        mRoundViewDelegate = new RoundViewDelegate(this, context);
    }

    /**
     * 对gif文件进行解码，包括本地文件和字节流
     */
    public void decode(byte[] bytes, File file) {
        // The source is stored before the null check, so passing two nulls also clears what
        // onLayout would decode again.
        mGifData = bytes;
        mGifFile = file;
        if (bytes == null && file == null) return;
        if (!mAboveP) {// p版本之前用Movie解码方式
            // Bytes take precedence over the file on this path. A failed decode leaves mMovie
            // null, and the view then falls back to plain image drawing.
            mMovie = bytes != null ? decodeByteArray(bytes) : Movie.decodeFile(file.getPath());
            setGif(true);
            if (!mAboveP) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            requestLayout();
            invalidateMovie();
        } else {// p用新的解码api
            // Nothing is decoded here. The layout pass starts the background decode once the size
            // differs from mLastWidth and mLastHeight.
            requestLayout();
            invalidateMovie();
        }
    }

    /**
     * p版本之前用Movie解码方式
     */
    private Movie decodeByteArray(byte[] bytes) {
        // Any error, including an out-of-memory Error, is swallowed and reported as null.
        try {
            return Movie.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
        }
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility is only tracked once a Movie exists; becoming visible again restarts the
        // frame loop through invalidateMovie.
        if (mMovie != null) {
            mVisible = visibility == VISIBLE;
            invalidateMovie();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mMovie != null) {
            mVisible = visibility == VISIBLE;
            invalidateMovie();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (mMovie != null) {
            // Turning the screen off stops frame scheduling, and turning it on resumes it.
            mVisible = screenState == SCREEN_STATE_ON;
            invalidateMovie();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mMovie!= null && !mAboveP) {
            try {
                //播放状态处理
                if(!mPause) {
                    updateAnimationTime();
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                    // Requesting the next frame from inside onDraw is what keeps the animation
                    // looping.
                    invalidateMovie();
                }else {
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                }
            } catch (Throwable e) {
            }
        } else {
            // On the ImageDecoder path, or with no movie, normal image drawing shows the
            // AnimatedImageDrawable or any other image.
            super.onDraw(canvas);
            drawRound(canvas);
        }
    }

    /**
     * 更新时间
     */
    private void updateAnimationTime() {
        if(mMovie!=null) {
            long now = SystemClock.uptimeMillis();
            // The first frame fixes the start time, and later times are measured from it.
            if (mMovieStart == 0)
                mMovieStart = now;
            int duration = mMovie.duration();
            // A reported duration of 0 is replaced by 1000 ms, which avoids a modulo by zero.
            if (duration == 0)
                duration = 1000;
            // Example: with start 10000, now 12500 and duration 1000, the result is 2500 % 1000 =
            // 500 ms into the loop.
            mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
        }
    }

    /**
     * 绘制帧数据
     */
    private void drawMovieFrame(Canvas canvas) {
        if(mMovie!=null) {
            mMovie.setTime(mCurrentAnimationTime);
            canvas.save();
            // The canvas is scaled, so the offsets are divided by the same factor to land in
            // unscaled movie coordinates; with mLeft 50 and factor 0.5, the movie is drawn at x
            // 100.
            canvas.scale(mScaleFactor, mScaleFactor);
            mMovie.draw(canvas, mLeft / mScaleFactor, mTop / mScaleFactor);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        if (mMovie != null && !mAboveP) {
            // Example: a 300 px wide view holding a 200 px wide scaled movie gives mLeft = 50.
            mLeft = (w - mMeasuredWidth) / 2.0f;
            mTop = (h - mMeasuredHeight) / 2.0f;
        } else if ((mGifFile != null || mGifData != null) && mAboveP) {
            // Decoding is repeated only when the size changes, because the decoder is given the
            // view size as its target.
            if (mLastWidth != w || mLastHeight != h) {
                mLastWidth = w;
                mLastHeight = h;
                if (mAnimatedImageDrawable != null) {
                    try {
                        // The old drawable is stopped before it is replaced; a failure here is
                        // only logged.
                        mAnimatedImageDrawable.stop();
                    } catch (Exception e) {
                        VADLog.w(StringDecoder.decodeString(new byte[]{}, 198), StringDecoder.decodeString(new byte[]{}, 94) + e.getMessage());
                    }
                }
                // 按新尺寸在后台重新解码
                WorkerThread.submitOnExecutor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            // Runs on a worker thread, and the header callback reads the
                            // mLastWidth and mLastHeight set just above.
                            mAnimatedImageDrawable = decodeDrawable(mGifData, mGifFile);
                            // A local copy pins the drawable from this decode, so the posted code
                            // uses it even if a later decode overwrites the field first.
                            final AnimatedImageDrawable animatedImageDrawable = mAnimatedImageDrawable;
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                        setImageDrawable(animatedImageDrawable);
                                    // A null result, from a still image or a failed decode, is
                                    // still set and clears the image, but it is not started. A
                                    // paused view receives the drawable without starting it.
                                    if (animatedImageDrawable != null && !mPause) {
                                        animatedImageDrawable.start();
                                    }
                                    setGif(true);
                                }
                            });
                        } catch (Exception e) {
                            VADLog.w(XorDecoder.decodeString(new byte[]{}, 85), StringDecoder.decodeString(new byte[]{}, 89) + e.getMessage());
                        }
                        return null;
                    }
                });

            }
        }
        // Corner geometry is refreshed on every layout, on both paths.
        mRoundViewDelegate.roundRectSet(getWidth(), getHeight());
        // Resets the frame-scheduling flag from this view's own visibility.
        mVisible = getVisibility() == VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // From P on, the measurement computed by the superclass is kept unchanged.
        if (!mAboveP) {
            if (mMovie != null) {
                int movieWidth = mMovie.width();
                int movieHeight = mMovie.height();
                float scaleH = 1f;
                float scaleW = 1f;
                int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
                // UNSPECIFIED imposes no limit, so that axis keeps a ratio of 1.
                if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                    int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                    if (movieWidth > maximumWidth) {
                        scaleW = (float) movieWidth / (float) maximumWidth;
                    }
                }
                int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
                if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                    int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                    if (movieHeight > maximumHeight) {
                        scaleH = (float) movieHeight / (float) maximumHeight;
                    }
                }
                //接着计算缩放因子，采取的策略是只缩小，不放大。
                mScaleFactor = 1 / Math.max(scaleW, scaleH);
                mMeasuredWidth = (int) (movieWidth * mScaleFactor);
                mMeasuredHeight = (int) (movieHeight * mScaleFactor);
                // The measured size is the scaled movie size, replacing the size the superclass
                // computed.
                setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
            }
        }
    }

    private void invalidateMovie() {
        // Only the Movie path needs manual frame scheduling; postInvalidateOnAnimation ties the
        // redraw to the next display frame where it is available.
        if (mMovie != null && !mAboveP && mVisible)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                this.postInvalidateOnAnimation();
            else
                this.invalidate();
    }

    private void drawRound(Canvas canvas) {
    }

    /**
     * 用父视图的背景色设置画笔颜色，取不到时使用主题的 colorBackground。
     */
    private void initPaintColor() {
        // Color 0 doubles as "not found", so a fully transparent parent background is skipped and
        // the search goes higher.
        int realPaintColor = getPaintColor(getParent());
        if (realPaintColor == 0) {
            // Falls back to the theme's colorBackground attribute, with 0 as the default.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            realPaintColor = typedArray.getColor(0, 0);
            typedArray.recycle();
        }
        mPaint.setColor(realPaintColor);
    }

    /**
     * 向上查找父视图的背景色
     */
    private int getPaintColor(ViewParent parent) {
        // Walks up the parent chain recursively and returns the first nonzero background color.
        // The walk ends at null or at the first parent that is not a View.
        if (parent == null)
            return 0;
        if (parent instanceof View) {
            View parentView = (View) parent;
            int paintColor = getViewBackgroundColor(parentView);
            if (paintColor != 0) {
                return paintColor;
            } else {
                parent = parentView.getParent();
                return getPaintColor(parent);
            }
        } else {
            return 0;
        }
    }

    private int getViewBackgroundColor(View view) {
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            Class<?> backgroundClazz = backgroundDrawable.getClass();
            if (backgroundClazz == null)
                return 0;
            try {
                // Reads a field of the background drawable, then an int field of the object it
                // holds, both by reflection with names from the decoder. A missing field or a null
                // object ends in the catch, which logs and yields 0.
                Field field = backgroundClazz.getDeclaredField(XorDecoder.decodeString(new byte[]{}, 38));
                field.setAccessible(true);
                Object object = field.get(backgroundDrawable);
                field = object.getClass().getDeclaredField(XorDecoder.decodeString(new byte[]{}, 215));
                field.setAccessible(true);
                int alphaBaseColor = (int) field.get(object);
                if (alphaBaseColor != 0)
                    return alphaBaseColor;
            } catch (Exception e) {
                VADLog.w(StringDecoder.decodeString(new byte[]{}, 178), XorDecoder.decodeString(new byte[]{}, 0) + e.getMessage());
            }
        }
        return 0;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change sets the paint to the overlay color, which is transparent unless
        // setGifRoundWithOverlayColor was called earlier.
        mPaint.setColor(mGifRoundWithOverlayColor);
        addRoundRectPath(w, h);
    }

    private void addRoundRectPath(int w, int h) {
        mPath.reset();
        // The path is reset before the check, so without corners it stays empty.
        if (mCorners == null) return;
        mPath.addRoundRect(new RectF(0, 0, w, h), mCorners, Path.Direction.CCW);
    }

    /**
     * The new color takes effect at the next onSizeChanged, not immediately.
     */
    public void setGifRoundWithOverlayColor(int color) {
        this.mGifRoundWithOverlayColor = color;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Without corner radii, the view draws normally with no rounding layer.
            if(mCorners==null){
                super.draw(canvas);
                return;
            }
            // On P and later with nothing to draw, the rounding layer is skipped.
            if (getDrawable() == null && getBackground()==null && mMovie== null && mAboveP) {
                super.draw(canvas);
                return;
            }
            // Hardware-accelerated canvases below API 18 switch the view to a software layer
            // before rounding.
            if(canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN_MR2)
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The restore() below assumes canvasSetLayer leaves exactly one extra save level on
            // the canvas, so a change to one requires a change to the other.
            mRoundViewDelegate.canvasSetLayer(canvas, mCorners);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private AnimatedImageDrawable decodeDrawable(ImageDecoder.Source source) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(source, new ImageDecoder.OnHeaderDecodedListener() {
                @Override
                public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                    // Once a size is recorded, the decoder scales frames to the view size as it
                    // decodes; before the first layout, the natural size is used.
                    if (mLastWidth > 0 && mLastHeight > 0 && decoder != null) {
                        decoder.setTargetSize(mLastWidth, mLastHeight);
                    }
                }
            });
            // Only animated results are kept; a still image decodes to another Drawable type and
            // yields null.
            if (drawable instanceof AnimatedImageDrawable)
                return (AnimatedImageDrawable) drawable;
            return null;
        } catch (Throwable e) {
            return null;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.P)
    private ImageDecoder.Source createSource(byte[] data, File file) {
        try {
            // Here the file takes precedence over the byte array, the opposite of the Movie path.
            return file != null ? ImageDecoder.createSource(file) : ImageDecoder.createSource(ByteBuffer.wrap(data));
        } catch (Throwable e) {
            return null;
        }
    }


    @TargetApi(Build.VERSION_CODES.P)
    private AnimatedImageDrawable decodeDrawable(byte[] bytes, File file) {
        ImageDecoder.Source source = null;
        // The reflective factory is tried only when mReflection is true, and init sets it to
        // false. A failure is silent and falls through to createSource.
        if (mReflection) {
            try {
                source = (ImageDecoder.Source) ImageDecoder.class.getMethod(XorDecoder.decodeString(new byte[]{}, 234), Resources.class, InputStream.class)
                        .invoke(null, getResources(), new ByteArrayInputStream(bytes));
            } catch (Throwable e) {
            }
        }
        // Any failure along either route ends as a null result rather than an exception.
        return decodeDrawable(source == null ? createSource(bytes, file) : source);
    }
}
