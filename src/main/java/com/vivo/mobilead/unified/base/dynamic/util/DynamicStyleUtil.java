/*
 * Converts template size values to pixels and reads template view attributes for the dynamic ad
 * layout. rp2px turns a responsive size into pixels through the context's ViewManager. toAreaSize
 * relies on rp2px to parse a four-part area string into an AreaSize. getClickArea pulls one field
 * out of a view's JSON action parameter. getExpressScaleRatio uses getMinSize to clamp the
 * requested express width between a per-type minimum and the portrait screen width.
 */
package com.vivo.mobilead.unified.base.dynamic.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AreaSize;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public final class DynamicStyleUtil {

    public static final String TAG = null;

    /**
     * Don't let anyone instantiate this class.
     */
    private DynamicStyleUtil() {
        //Do nothing
    }

    /**
     * Without a context or ViewManager the value is only truncated to int rather than scaled, so
     * 12.7 gives 12.
     */
    public static int rp2px(VafContext context, double rp) {
        if (context == null) {
            return (int) rp;
        }
        ViewManager viewManager = context.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(rp);
        }
        return (int) rp;
    }

    /**
     * 获取动态模板里view对象上的clickArea属性值
     *
     * @param view
     */
    public static String getClickArea(ViewBase view) {
        if (null != view) {
            String clickAreaJsonStr = view.getActionParam();
            // Both the Android and the template library emptiness checks must pass before the
            // string is parsed as JSON.
            if (!TextUtils.isEmpty(clickAreaJsonStr) && !com.vivo.advv.TextUtils.isEmpty(clickAreaJsonStr)) {
                try {
                    JSONObject clickAreaJsonObj = new JSONObject(clickAreaJsonStr);
                    // An action parameter without this key, or holding text that is not a JSON
                    // object, makes this line throw, so the result falls back to an empty string.
                    return JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 196), clickAreaJsonObj);
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Returns null for null input, wrong wrapping, a part count other than four, or any part that
     * fails to parse.
     */
    public static AreaSize toAreaSize(VafContext context, String s) {
        if (s == null) {
            return null;
        }

        s = s.trim();

        // Only strings with the expected leading and trailing markers go on; the substring below
        // then removes exactly one character from each end.
        if (!s.startsWith(XorDecoder.decode(new byte[]{}, 98)) || !s.endsWith(XorDecoder.decode(new byte[]{}, 175))) {
            VVLog.e(XorDecoder.decode(new byte[]{}, 74), XorDecoder.decode(new byte[]{}, 74));
            return null;
        }

        s = s.substring(1, s.length() - 1);

        // The four parts map in order to posX, posY, width and height.
        String[] values = s.split(StringDecoder.decode(new byte[]{}, 102));
        if (values.length != 4) {
            VVLog.e(StringDecoder.decode(new byte[]{}, 28), XorDecoder.decode(new byte[]{}, 120) + values.length);
            return null;
        }

        float[] fValues = new float[values.length];

        int i;
        for (i = 0; i < values.length; i++) {
            try {
                // A part with the first suffix is stored as parsed, a part with the second suffix
                // is scaled through rp2px, and a bare number is scaled through Utils.dp2px.
                if (values[i].endsWith(XorDecoder.decode(new byte[]{}, 237))) {
                    float posX = Float.parseFloat(values[i].substring(0, values[i].length() - XorDecoder.decode(new byte[]{}, 237).length()));
                    fValues[i] = posX;
                } else if (values[i].endsWith(StringDecoder.decode(new byte[]{}, 41))) {
                    float posX = Float.parseFloat(values[i].substring(0, values[i].length() - StringDecoder.decode(new byte[]{}, 41).length()));
                    fValues[i] = rp2px(context, posX);
                }  else {
                    fValues[i] = Utils.dp2px(Float.parseFloat(values[i]));
                }
            } catch (Exception e) {
                // Stopping early leaves i below values.length, which the check after the loop
                // turns into a null result.
                break;
            }
        }

        if (i != values.length) {
            return null;
        }

        AreaSize areaSize = new AreaSize();
        areaSize.setPosX(fValues[0]);
        areaSize.setPosY(fValues[1]);
        areaSize.setWidth(fValues[2]);
        areaSize.setHeight(fValues[3]);

        return areaSize;
    }

    /**
     * 新版信息流组件缩放比例。在计算出屏幕宽度占比之后需要跟预设的最小尺寸做比较
     *
     * @param adParams
     * @param context
     * @param type
     * @return width/mWidth
     */
    public static float getExpressScaleRatio(AdParams adParams, Context context, int type) {
        // A missing input or a zero screen width yields a neutral ratio of 1.
        if (adParams == null) {
            return 1;
        }
        if (context == null) {
            return 1;
        }
        // Screen width is converted to dp so it can be compared with the dp sizes from getMinSize
        // and the 360 default.
        int mWidth = DensityUtils.px2dip(context, DeviceInfo.getPortraitScreenWidth(context));
        if (mWidth == 0) {
            return 1;
        }
        int[] minSize = getMinSize(type);

        // A native express width of -1 means none was set, so 360 is used.
        int width = 360;

        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            width = adParams.getNativeExpressWidth();
        }

        // Only the minimum width is applied here. With a 400 screen, a request of 500 becomes 400,
        // and a type 1 request of 200 becomes 240. Because the minimum is checked second, a 200
        // screen with a request of 100 becomes 240, giving a ratio of 1.2.
        if(width > mWidth){
            width = mWidth;
        } else if (width < minSize[0]){
            width = minSize[0];
        }

        // With a 400 screen and the default 360, the result is 360 / 400 = 0.9.
        return (float) width / mWidth;
    }

    /**
     * Returns a new {width, height} array on each call. Types 3 and 4 share one size, while types
     * 5, 6 and any unlisted type get {240, 210}.
     */
    public static int[] getMinSize(int adType) {
        //最小的布局尺寸数组，0，宽，1高。
        int[] minSize = {240, 210};
        switch (adType) {
            case 1:
                minSize = new int[]{240, 173};
                break;
            case 2:
                minSize = new int[]{240, 125};
                break;
            case 3:
                minSize = new int[]{240, 100};
                break;
            case 4:
                minSize = new int[]{240, 100};
                break;
            case 5:
                minSize = new int[]{240, 210};
                break;
            case 6:
                minSize = new int[]{240, 210};
                break;
            case 7:
                minSize = new int[]{131, 292};
                break;
            default:
                break;
        }
        return minSize;
    }
}
