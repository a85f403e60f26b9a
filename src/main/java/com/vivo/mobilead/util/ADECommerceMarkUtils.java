/*
 * Draws e-commerce corner marks onto ad views, using one of three targets: a small image inside a
 * TextView's text, a full background bitmap for a view, or an icon handed to an AdInstallView. The
 * mark data comes from the ECommerce map in the ad's AdConfig, keyed by target type. Each target
 * first tries the ECommerce URL through VivoImageloader and falls back to a bitmap from assets
 * when the URL is empty or loading fails. Backgrounds are built by drawing a gradient and an icon
 * into a new bitmap sized to the view, so the view must already be laid out. The class also writes
 * e-commerce fields into report parameter maps.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.CornerMarkImageSpan;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ADECommerceMarkUtils {
    /**
     * Returns the icon size {width, height} in raw pixels, chosen by mark type (1 or 2) and
     * realSize; realSize 0 and 1 share values. Any other type or realSize leaves the array at {0,
     * 0}.
     */
    private static int[] getADECommercialWH(ECommerce eCommerce, int realSize) {
        int[] arr = new int[2];
        if (eCommerce.getType() == 2) {
            if (2 == realSize) {
                arr[0] = 285;
                arr[1] = 127;
            } else if (1 == realSize || 0 == realSize) {
                arr[0] = 206;
                arr[1] = 90;
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == realSize) {
                arr[0] = 285;
                arr[1] = 127;
            } else if (1 == realSize || 0 == realSize) {
                arr[0] = 207;
                arr[1] = 90;
            }
        }

        return arr;
    }

    /**
     * Picks the asset path of the fallback background icon from the same type and realSize table
     * as the size and offset methods. Unmatched combinations return the empty initial string.
     */
    private static String getADECommercialPath(ECommerce eCommerce, int realSize) {
        String str = "";

        if (eCommerce.getType() == 2) {
            if (2 == realSize) {
                str = XorDecoder.decode(new byte[]{}, 108);
            } else if (1 == realSize || 0 == realSize) {
                str = StringDecoder.decode(new byte[]{}, 82);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == realSize) {
                str = StringDecoder.decode(new byte[]{}, 167);
            } else if (1 == realSize || 0 == realSize) {
                str = StringDecoder.decode(new byte[]{}, 51);
            }
        }

        return str;
    }

    /**
     * Returns {right offset, top offset} in pixels for the background icon, converted from dp by
     * DensityUtils.dip2px. mergeECommerceBackgroup measures the first value from the view's right
     * edge, not its left.
     */
    private static int[] getADECommercialLT(Context context, ECommerce eCommerce, int realSize) {
        int[] arr = new int[2];
        if (eCommerce.getType() == 2) {
            if (2 == realSize) {
                arr[0] = DensityUtils.dip2px(context,30f);
                arr[1] = DensityUtils.dip2px(context, 23f);
            } else if (1 == realSize || 0 == realSize) {
                arr[0] = DensityUtils.dip2px(context, 20.79f);
                arr[1] = DensityUtils.dip2px(context, 11.04f);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == realSize) {
                arr[0] = DensityUtils.dip2px(context, 25f);
                arr[1] = DensityUtils.dip2px(context, 24f);
            } else if (1 == realSize || 0 == realSize) {
                arr[0] = DensityUtils.dip2px(context, 20.77f);
                arr[1] = DensityUtils.dip2px(context, 11f);
            }
        }

        return arr;
    }

    /**
     * True only when the map exists and has no entries. A null item, config or map gives false, so
     * setECommerceMark checks the map again itself.
     */
    private static boolean isADECommerceEmpty(ADItemData adItemData) {
        return adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null
                && adItemData.getAdConfig().getECommerceList().size() == 0;
    }

    // 颜色为空时设置为空数组
    private static void checkECommerceColors(ECommerce eCommerce) {
        // Swapping a null for an empty array means the later getColors read in
        // mergeECommerceBackgroup never passes null to the gradient builder.
        int[] colors = eCommerce.getColors();
        if (colors == null || colors.length == 0) {
            eCommerce.setColors(new int[]{});
        }
    }

    /**
     * Every URL-based mark goes through this one call to the shared VivoImageloader instance, and
     * the result arrives via the listener.
     */
    private static void loadImage(String url, ImageLoadLoadListener listener) {
        VivoImageloader.get().loadImage(url, listener);
    }

    /**
     * Null-tolerant walk down item, config and map, returning null at the first missing link.
     */
    private static HashMap<Integer, ECommerce> getECommerceList(ADItemData adItemData) {
        HashMap<Integer, ECommerce> list = null;
        if (adItemData != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            if (adConfig != null) {
                list = adConfig.getECommerceList();
            }
        }

        return list;
    }

    /**
     * The map key is the target type (1 text, 2 background, 3 button). An absent key or an empty
     * or null map gives null, and every public setter treats null as a no-op.
     */
    private static ECommerce getECommerce(ADItemData adItemData, int targetType) {
        HashMap<Integer, ECommerce> list = getECommerceList(adItemData);
        ECommerce eCommerce = null;
        if (list != null && list.size() != 0) {
            eCommerce = list.get(targetType);
        }

        return eCommerce;
    }

    /**
     * Dispatch uses the entry's own getTargetType, not the key it was stored under; values other
     * than 1, 2 and 3 do nothing.
     */
    private static void setECommerceTargetType(Context context, ECommerce eCommerce, TextView textView, String text, AdInstallView adInstallView, View viewGroup, DynamicUtil.HalfType halfType, int realSize) {
        if (eCommerce != null) {
            if (eCommerce.getTargetType() == 1) {
                setECommerceTextView(context, eCommerce, textView, text);
            } else if (eCommerce.getTargetType() == 2) {
                setECommerceViewGroup(context, eCommerce, viewGroup, halfType, realSize);
            } else if (eCommerce.getTargetType() == 3) {
                setECommerceButton(context, eCommerce, adInstallView);
            }
        }
    }

    /**
     * Null or empty text is ignored, so a null spannable from getADCornerMarkSpannable leaves the
     * current text in place.
     */
    private static void setText(TextView textView, CharSequence text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Recycles the source only when scaling produced a separate bitmap; if imageScale returned the
     * same object, recycling it would destroy the result.
     */
    public static void equalsRecycleBitmap(Bitmap outBit, Bitmap inBit) {
        if (outBit != inBit) {
            recycleBitmap(inBit);
        }
    }

    /**
     * Scales width and height independently, so the aspect ratio is not kept.
     */
    public static Bitmap imageScale(Bitmap bitmap, float dst_w, float dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        // The int source sizes are compared with float targets. An exact match returns the input
        // itself, which equalsRecycleBitmap relies on.
        if (src_w == dst_w && src_h == dst_h) {
            return bitmap;
        }
        // Example: a 100x50 source scaled to 206x90 gives factors 2.06 and 1.8.
        float scale_w = dst_w / src_w;
        float scale_h = dst_h / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        // The final true enables bilinear filtering for the scaled copy.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
        return dstbmp;
    }

    /**
     * Builds text with a leading image span. The image is scaled to wDp x hDp (converted to
     * pixels), and the margins are passed to CornerMarkImageSpan in pixels.
     */
    private static SpannableStringBuilder getADCornerMarkSpannable(Context context, String text, Bitmap bitmap, float wDp, float hDp, float leftMagin, float topMagin) {
        // The negated <= checks also reject NaN sizes. A recycled bitmap is refused because it can
        // no longer be drawn.
        if (context != null && !TextUtils.isEmpty(text) && bitmap != null && !bitmap.isRecycled() && !(wDp <= 0) && !(hDp <= 0)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(XorDecoder.decode(new byte[]{}, 195) + text);
            // Once the scaled copy exists the original is recycled, so callers must not reuse the
            // loaded bitmap afterwards.
            Bitmap newBit = imageScale(bitmap, DensityUtils.dp2px(context, wDp), DensityUtils.dp2px(context, hDp));
            equalsRecycleBitmap(newBit, bitmap);
            // The span covers only index 0 to 1, the first character of the combined string, so
            // the image takes that one character's place and the ad text follows it.
            builder.setSpan(new CornerMarkImageSpan(context,
                            newBit,
                            DensityUtils.dp2px(context, leftMagin),
                            DensityUtils.dp2px(context, topMagin))
                    , 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return builder;
        }

        return null;
    }

    /**
     * Uses the map entry stored under key 1, the text target.
     */
    public static void setECommerceTextView(Context context, ADItemData adItemData, TextView textView, String text) {
        setECommerceTextView(context, getECommerce(adItemData, 1), textView, text);
    }

    /**
     * Plain text is shown first so the TextView has content while the mark image loads or if it
     * never appears. A null ECommerce leaves just that plain text.
     */
    public static void setECommerceTextView(final Context context, final ECommerce eCommerce, final TextView textView, final String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            setText(textView, text);

            if (eCommerce == null) {
                return;
            }

            // An empty URL skips the network and uses the asset image straight away.
            if (TextUtils.isEmpty(eCommerce.getUrl())) {
                setECommerceTextViewDefault(context, eCommerce, textView, text);
            } else {
                loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {

                        // The mark is 31x15 dp for type 2 and 27.34x15 dp otherwise, with 0 dp
                        // left and 4 dp top margins. A null bitmap yields a null spannable, which
                        // setText ignores.
                        setText(textView, getADCornerMarkSpannable(context, text, bitmap,
                                (eCommerce.getType() == 2) ? 31f : 27.34f, 15f, 0f, 4f));
                    }

                    @Override
                    public void onFail(VivoAdError error) {
                        // A failed load falls back to the same asset mark an empty URL would use.
                        setECommerceTextViewDefault(context, eCommerce, textView, text);
                    }
                });
            }
        }
    }

    /**
     * Only types 1 and 2 have an asset mark; other types keep the plain text set earlier.
     */
    private static void setECommerceTextViewDefault(Context context, ECommerce eCommerce, TextView textView, String text) {
        if (eCommerce != null && (eCommerce.getType() == 1 || eCommerce.getType() == 2)) {
            setText(textView, getADCornerMarkSpannable(context, text,
                    AssetsTool.getBitmap(context, eCommerce.getType() == 1 ? StringDecoder.decode(new byte[]{}, 33) : XorDecoder.decode(new byte[]{}, 33)),
                    (eCommerce.getType() == 2) ? 31f : 27.34f, 15f, 0f, 4f));
        }
    }

    /**
     * Uses the map entry stored under key 3, the button target.
     */
    public static void setECommerceButton(Context context, ADItemData adItemData, AdInstallView adInstallView) {
        setECommerceButton(context, getECommerce(adItemData, 3), adInstallView);
    }

    /**
     * The AdInstallView does the drawing itself: this code only hands it the type and bitmap, then
     * invalidates so it redraws.
     */
    public static void setECommerceButton(final Context context, final ECommerce eCommerce, final AdInstallView adInstallView) {
        if (eCommerce != null && adInstallView != null) {
            if (TextUtils.isEmpty(eCommerce.getUrl())) {
                setECommerceButtonDefault(context, eCommerce, adInstallView);
            } else {
                loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The loaded bitmap is passed as is, without scaling or recycling, so the
                        // view owns it from here.
                        adInstallView.setECommercialType(eCommerce.getType(), bitmap);
                        adInstallView.invalidate();
                    }

                    @Override
                    public void onFail(VivoAdError error) {
                        // On failure the asset icon for the type is used instead.
                        setECommerceButtonDefault(context, eCommerce, adInstallView);
                    }
                });
            }
        }
    }

    /**
     * Type 1 picks one asset and any other allowed type (only 2, by the guard) picks the other.
     */
    private static void setECommerceButtonDefault(Context context, ECommerce eCommerce, AdInstallView adInstallView) {
        if (eCommerce != null && adInstallView != null && (eCommerce.getType() == 1 || eCommerce.getType() == 2)) {
            Bitmap bitmap = AssetsTool.getBitmap(context, eCommerce.getType() == 1 ? StringDecoder.decode(new byte[]{}, 195) : XorDecoder.decode(new byte[]{}, 21));
            adInstallView.setECommercialType(eCommerce.getType(), bitmap);
            adInstallView.invalidate();
        }
    }

    /**
     * Uses the entry stored under key 2 with the defaults of the overload below.
     */
    public static void setECommerceViewGroup(Context context, ADItemData adItemData, View viewGroup) {
        setECommerceViewGroup(context, getECommerce(adItemData, 2), viewGroup);
    }

    /**
     * Defaults to all corners rounded (HalfType.ALL) and realSize 1.
     */
    public static void setECommerceViewGroup(Context context, ECommerce eCommerce, View viewGroup) {
        setECommerceViewGroup(context, eCommerce, viewGroup, DynamicUtil.HalfType.ALL, 1);
    }

    public static void setECommerceViewGroup(Context context, ADItemData adItemData, View viewGroup, DynamicUtil.HalfType halfType, int realSize) {
        setECommerceViewGroup(context, getECommerce(adItemData, 2), viewGroup, halfType, realSize);
    }

    /**
     * Needs a laid-out view, because the background bitmap is sized from its current width and
     * height; an unmeasured view gets no background.
     */
    public static void setECommerceViewGroup(final Context context, final ECommerce eCommerce, final View viewGroup, final DynamicUtil.HalfType halfType, final int realSize) {
        if (eCommerce != null && context != null && viewGroup != null) {
            if (TextUtils.isEmpty(eCommerce.getUrl())) {
                setECommerceViewGroupBackgroupDefault(context, eCommerce, viewGroup, halfType, realSize);
            } else {
                loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Passes a 16 dp corner radius, which applies only when halfType is ALL.
                        setADBackgroupCornerMarkView(context, eCommerce, viewGroup, bitmap, 16f, halfType, realSize);
                    }

                    @Override
                    public void onFail(VivoAdError error) {
                        setECommerceViewGroupBackgroupDefault(context, eCommerce, viewGroup, halfType, realSize);
                    }
                });
            }
        }
    }

    /**
     * Builds the background from the gradient plus the asset icon chosen by type and realSize.
     */
    private static void setECommerceViewGroupBackgroupDefault(Context context, ECommerce eCommerce, View viewGroup, DynamicUtil.HalfType halfType, int realSize) {
        if (context != null && eCommerce != null && viewGroup != null) {
            checkECommerceColors(eCommerce);
            // With ALL the gradient is drawn with a 16 dp radius. For any other halfType it is
            // drawn square (0) and then rounded selectively below.
            Bitmap bitmap = mergeECommerceBackgroup(context, viewGroup, (halfType == DynamicUtil.HalfType.ALL) ? 16f : 0f, eCommerce, realSize);
            if (bitmap == null) {
                return;
            }

            // ALL is already rounded and NONE wants square corners, so both use the bitmap
            // directly.
            if (halfType == DynamicUtil.HalfType.ALL || halfType == DynamicUtil.HalfType.NONE) {
                viewGroup.setBackground(new BitmapDrawable(bitmap));
            } else {
                // getRoundCornerImage rounds only the corners named by halfType with a 16 dp
                // radius, and the square source is recycled once the copy exists.
                Bitmap newBitmap = DynamicUtil.getRoundCornerImage(bitmap, DensityUtils.dip2px(context, 16f), halfType);
                recycleBitmap(bitmap);
                viewGroup.setBackground(new BitmapDrawable(newBitmap));
            }
        }
    }

    /**
     * Applies every mark the ad carries in one call. Each target is drawn only if its view
     * argument is non-null.
     */
    public static void setECommerceMark(Context context, ADItemData adItemData, TextView textView, String text, AdInstallView adInstallView, View viewGroup, DynamicUtil.HalfType halfType, int realSize) {
        if (context != null && !isADECommerceEmpty(adItemData)) {
            HashMap<Integer, ECommerce> innerECommerceList = getECommerceList(adItemData);
            if (innerECommerceList != null && innerECommerceList.size() != 0) {
                // Only the key 2 lookup receives halfType and realSize; keys 1 and 3 get null and
                // 0, which matter only if those entries dispatch to the background target.
                setECommerceTargetType(context, innerECommerceList.get(1), textView, text, adInstallView, viewGroup, null, 0);
                setECommerceTargetType(context, innerECommerceList.get(2), textView, text, adInstallView, viewGroup, halfType, realSize);
                setECommerceTargetType(context, innerECommerceList.get(3), textView, text, adInstallView, viewGroup, null, 0);
            }
        }
    }

    /**
     * Defaults to HalfType.ALL and realSize 1 for the background mark.
     */
    public static void setECommerceMark(Context context, ADItemData adItemData, TextView textView, String text, AdInstallView adInstallView, View viewGroup) {
        setECommerceMark(context, adItemData, textView, text, adInstallView, viewGroup, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * Turns a downloaded icon into the view background: scale it, merge it over the gradient, then
     * apply the corner handling for halfType. A negative corner radius is refused.
     */
    private static void setADBackgroupCornerMarkView(Context context, ECommerce eCommerce, View viewGroup, Bitmap bit, float cornerDP, DynamicUtil.HalfType halfType, int realSize) {
        if (context != null && viewGroup != null && bit != null && !bit.isRecycled() && !(cornerDP < 0)) {
            int[] wh = getADECommercialWH(eCommerce, realSize);
            // Sizes come from getADECommercialWH in raw pixels, unlike the dp sizes used for the
            // text mark. Example: type 2 with realSize 2 scales to 285x127 px.
            Bitmap newBit = imageScale(bit, wh[0], wh[1]);
            equalsRecycleBitmap(newBit, bit);
            checkECommerceColors(eCommerce);
            // newBit is passed as the icon, so mergeECommerceBackgroup recycles it after drawing;
            // it must not be used after this call.
            Bitmap bitmap = mergeECommerceBackgroup(context, viewGroup, (halfType == DynamicUtil.HalfType.ALL) ? cornerDP : 0f, eCommerce, newBit, realSize);
            if (bitmap == null) {
                return;
            }

            if (halfType == DynamicUtil.HalfType.ALL || halfType == DynamicUtil.HalfType.NONE) {
                viewGroup.setBackground(new BitmapDrawable(bitmap));
            } else {
                Bitmap newBitmap = DynamicUtil.getRoundCornerImage(bitmap, DensityUtils.dip2px(context, 16f), halfType);
                recycleBitmap(bitmap);
                viewGroup.setBackground(new BitmapDrawable(newBitmap));
            }
        }
    }

    /**
     * Convenience form with no supplied icon, so the merge loads the asset icon itself.
     */
    private static Bitmap mergeECommerceBackgroup(Context context, View viewGroup, float dip, ECommerce eCommerce, int realSize) {
        return mergeECommerceBackgroup(context, viewGroup, dip, eCommerce, null, realSize);
    }

    /**
     * Returns a new ARGB bitmap the size of the view with the gradient filled in and the icon
     * drawn at the top right. It returns null for missing inputs, an unmeasured view or out of
     * memory.
     */
    private static Bitmap mergeECommerceBackgroup(Context context, View viewGroup, float dip, ECommerce eCommerce, Bitmap iconBit, int realSize) {
        if (context == null || eCommerce == null || viewGroup == null) {
            return null;
        }

        Bitmap bitmap = null;

        Drawable gradientDrawable = null;
        Canvas canvas = null;

        try {
            int vw = viewGroup.getWidth();
            int vh = viewGroup.getHeight();
            // Zero width or height means the view has not been measured yet, and a zero-sized
            // bitmap cannot be created.
            if (vw <= 0 || vh <= 0) {
                return null;
            }
            // 绘制渐变背景色
            gradientDrawable = DynamicUtil.getGradientTRBLDrawable(context, dip,
                    eCommerce.getColors(),
                    vw, vh);
            // 构造背景bitmap
            bitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
            // Allocation is width*height*4 bytes, so a 1080x300 view needs about 1.3 MB, which is
            // why OutOfMemoryError is caught below.
            canvas = new Canvas(bitmap);
            gradientDrawable.setBounds(0, 0, vw, vh);
            gradientDrawable.draw(canvas);

            // 从assets资源文件加载字符标识图片
            if (iconBit == null) {
                // Only fills in the icon when none was supplied; the asset path depends on type
                // and realSize.
                iconBit = AssetsTool.getBitmap(context, getADECommercialPath(eCommerce, realSize));
            }

            if (iconBit != null && !iconBit.isRecycled()) {
                int[] realLT = getADECommercialLT(context, eCommerce, realSize);

                // x = view width - icon width - right offset. Example: a 600 px view, a 206 px
                // icon and an offset of 42 px give x = 352.
                canvas.drawBitmap(iconBit, vw - iconBit.getWidth() - realLT[0], realLT[1], null);
            }
            // The finally block still runs after this return and recycles the icon, but passes
            // null for the result so the returned bitmap survives.
            return bitmap;
        } catch (OutOfMemoryError error) {
            // On OOM the partly built result is recycled as well before asking for a GC, and the
            // method falls through to return null.
            recycleBitmap(gradientDrawable, canvas, bitmap, iconBit);

            System.gc();
        } finally {
            // 释放图标bitmap
            recycleBitmap(gradientDrawable, canvas, null, iconBit);
        }

        return null;
    }

    /**
     * Detaches the drawable's callback and recycles both bitmaps; each argument may be null.
     */
    private static void recycleBitmap(Drawable drawable, Canvas canvas, Bitmap bitmap, Bitmap iconBit) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
        recycleBitmap(bitmap);
        recycleBitmap(iconBit);
    }

    /**
     * Null-safe and idempotent, since already recycled bitmaps are skipped.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Builds two report values: every non-null entry's target type joined by a decoded separator,
     * and the type of the first non-null entry met. HashMap iteration order decides both, and the
     * result is null when there is no non-null entry.
     */
    private static String[] getECommercel(ADItemData adItemData) {
        StringBuilder targetTypeList = new StringBuilder();
        StringBuilder ecommercel = new StringBuilder();
        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getECommerceList() != null) {
            for (ECommerce eCommerce : adItemData.getAdConfig().getECommerceList().values()) {
                if (eCommerce == null) {
                    continue;
                }

                // The separator follows every target type, so the last character appended is
                // removed after the loop.
                targetTypeList.append(eCommerce.getTargetType()).append(StringDecoder.decode(new byte[]{}, 25));
                if (ecommercel.length() == 0) {
                    // Filled only once, so later entries' types are not recorded.
                    ecommercel.append(eCommerce.getType());
                }
            }

            if (targetTypeList.length() != 0) {
                // Deletes one character, the last one appended after the final target type.
                targetTypeList.deleteCharAt(targetTypeList.length() - 1);
            }
        }

        // Both strings are returned only when at least one entry contributed.
        if (targetTypeList.length() != 0) {
            return new String[]{targetTypeList.toString(), ecommercel.toString()};
        }

        return null;
    }

    /**
     * 向上报参数中写入电商相关字段
     */
    public static void putReportECommercel(ADItemData adItemData, Map<String, String> hashMap) {
        // The map is written only when there is data, and it must be non-null in that case; with
        // no e-commerce entries it is left untouched.
        String[] arr = getECommercel(adItemData);
        if (arr != null) {
            hashMap.put(XorDecoder.decode(new byte[]{}, 188), arr[0]);
            hashMap.put(StringDecoder.decode(new byte[]{}, 206), arr[1]);
        }
    }
}
