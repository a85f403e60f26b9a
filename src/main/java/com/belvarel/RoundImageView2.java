package com.belvarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jh.wdxxqs.vivo.R;

public class RoundImageView2 extends AppCompatImageView {
    private int radius = 10;
    private BitmapShader shader;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    public RoundImageView2(Context context) {
        this(context, null);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    public void setRadius(int i) {
        this.radius = i;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float f;
        if (getDrawable() != null) {
            if (this.radius < 0) {
                this.radius = 0;
            }
            Bitmap bitmap = toBitmap(getDrawable());
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight()) {
                f = 1.0f;
            } else {
                f = Math.max((((float) getWidth()) * 1.0f) / ((float) bitmap.getWidth()), (((float) getHeight()) * 1.0f) / ((float) bitmap.getHeight()));
            }
            this.matrix.setScale(f, f);
            this.shader.setLocalMatrix(this.matrix);
            this.paint.setShader(this.shader);
            RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            int i = this.radius;
            canvas.drawRoundRect(rectF, (float) i, (float) i, this.paint);
        }
    }

    public RoundImageView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundImageView2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(1, null);
        }
        this.radius = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.e_d}).getDimensionPixelOffset(0, 0);
    }
}
