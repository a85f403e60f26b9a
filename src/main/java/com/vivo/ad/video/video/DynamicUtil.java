package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.ad.video.config.ColorConstant;

// Backgrounds of the ad views built from colour strings: rounded rectangles (radius in dp), pressed states,
// diagonal gradients, and bitmaps with rounded corners.
public class DynamicUtil {
    public enum HalfType {
        ALL, NONE, TOP, BOTTOM
    }

    private static float px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static GradientDrawable getDynamicDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(px(context, radiusDp));
        drawable.setColor(ColorConstant.getColor(color));
        return drawable;
    }

    public static GradientDrawable getDynamicDrawable(Context context, float radiusDp, String color, String strokeColor, float strokeWidthDp) {
        GradientDrawable drawable = getDynamicDrawable(context, radiusDp, color);
        drawable.setStroke(Math.max(1, (int) px(context, strokeWidthDp)), ColorConstant.getColor(strokeColor));
        return drawable;
    }

    public static Drawable createDrawableByColor(Context context, float radiusDp, String color) {
        return getDynamicDrawable(context, radiusDp, color);
    }

    public static StateListDrawable createStateListDrawable(Context context, float radiusDp, String normalColor, String pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDynamicDrawable(context, radiusDp, pressedColor));
        drawable.addState(new int[]{}, getDynamicDrawable(context, radiusDp, normalColor));
        return drawable;
    }

    // a gradient from the top right to the bottom left corner of a w x h area
    public static GradientDrawable getGradientTRBLDrawable(Context context, float radiusDp, int[] colors, int width, int height) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        drawable.setCornerRadius(px(context, radiusDp));
        drawable.setSize(width, height);
        return drawable;
    }

    // rounds all corners, the top ones, the bottom ones, or none
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int radiusPx, HalfType halfType) {
        if (bitmap == null || halfType == HalfType.NONE) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radiusPx, radiusPx, paint);
        if (halfType == HalfType.TOP) {
            canvas.drawRect(0, h - radiusPx, w, h, paint);
        } else if (halfType == HalfType.BOTTOM) {
            canvas.drawRect(0, 0, w, radiusPx, paint);
        }
        return out;
    }
}
