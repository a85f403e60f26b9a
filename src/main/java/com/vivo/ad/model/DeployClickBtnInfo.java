/*
 * Holds the styling of an ad's deploy click button, read once from a JSON object in the nested
 * DeployBtnInfo constructor and then adjusted through setters. Sizes are kept as raw floats and
 * turned into pixels only when a Context is supplied, via DensityUtils.dip2px, and only for
 * positive values; zero or negative values pass through as plain int casts. isMiss reports whether
 * required styling is absent, and setDefault fills only zero or empty fields, so calling it after
 * parsing keeps every value the JSON supplied.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DeployClickBtnInfo implements Serializable {

    public static class DeployBtnInfo implements Serializable {
        private String bgColor;
        private String text;
        private float width;
        private float height;
        private float hotAreaWidth;
        private float hotAreaHeight;
        private String fontColor;
        private float fontSize;
        private String installedText;
        private String uninstalledText;

        /**
         * Each field is read under a key returned by XorDecoder or StringDecoder; numeric fields
         * default to 0 when the key is absent, and the rest of the class treats 0 as "not set".
         */
        public DeployBtnInfo(JSONObject obj) {
            bgColor = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 84), obj);
            fontColor = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 15), obj);
            // fontSize is read through getInt and widened to float, so after parsing it always
            // holds a whole number even though the setter accepts fractions.
            fontSize = JsonParserUtil.getInt(XorDecoder.decodeString(new byte[0], 184), obj, 0);
            height = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[0], 181), obj, 0);
            width = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[0], 242), obj, 0);

            hotAreaHeight = JsonParserUtil.getFloat(XorDecoder.decodeString(new byte[0], 205), obj, 0);
            hotAreaWidth = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[0], 247), obj, 0);

            installedText = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 121), obj);
            uninstalledText = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 42), obj);
            text = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 14), obj);
        }

        public String getUninstalledText() {
            return uninstalledText;
        }

        public void setUninstalledText(String uninstalledText) {
            this.uninstalledText = uninstalledText;
        }

        public String getInstalledText() {
            return installedText;
        }

        public void setInstalledText(String installedText) {
            this.installedText = installedText;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        /**
         * Positive widths are treated as dp and converted to pixels; zero and negative values are
         * returned unchanged as ints, for example -1 stays -1.
         */
        public int getWidth(Context context) {
            if (width > 0) {
                return DensityUtils.dip2px(context, width);
            }
            return (int) width;
        }


        public int getHeight(Context context) {
            if (height > 0) {
                return DensityUtils.dip2px(context, height);
            }
            return (int) height;
        }

        /**
         * Converts a positive hot area width to pixels but returns it as a float, while
         * getHotAreaHeight returns the raw stored value without any conversion.
         */
        public float getHotAreaWidth(Context context) {
            if (hotAreaWidth > 0) {
                return DensityUtils.dip2px(context, hotAreaWidth);
            }
            return (int) hotAreaWidth;
        }

        public float getHotAreaHeight() {
            return hotAreaHeight;
        }

        /**
         * True only when both hot area dimensions are non-zero, so negative values also count as
         * complete.
         */
        public boolean isHotAreaComplete() {
            return !(hotAreaHeight == 0 || hotAreaWidth == 0);
        }

        /**
         * Builds {right, top, width, height} from the raw stored values with no dp conversion.
         * Example: width 40, height 20, minWidthPx 48, minHeightPx 16 gives right 48 and top 20,
         * followed by the hot area sizes truncated to int.
         */
        public int[] getCloseRect(int minWidthPx, int minHeightPx) {
            float maxWidth = width;
            float maxHeight = height;
            float hotAreaWidthFloat = hotAreaWidth;
            float hotAreaHeightFloat = hotAreaHeight;
            int closeRectRight = (int) Math.max(minWidthPx, maxWidth);
            int closeRectTop = (int) Math.max(maxHeight, minHeightPx);
            int closeRectWidth = (int) hotAreaWidthFloat;
            int closeRectHeight = (int) hotAreaHeightFloat;
            return new int[]{closeRectRight, closeRectTop, closeRectWidth, closeRectHeight};
        }

        /**
         * True when width, height or fontSize is exactly zero, or when either color string is null
         * or empty; the text fields are not checked.
         */
        public boolean isMiss() {
            return width == 0 || height == 0 || fontSize == 0 || TextUtils.isEmpty(fontColor)
                    || TextUtils.isEmpty(bgColor);
        }

        /**
         * A zero width falls back to defaultWidth, which is converted only when positive; a
         * negative stored width is returned as is, and a positive one is converted. Example: width
         * 0 and defaultWidth 60 give dip2px(context, 60).
         */
        public int getWidth(Context context, float defaultWidth) {
            if (width == 0) {
                if (defaultWidth > 0) {
                    return DensityUtils.dip2px(context, defaultWidth);
                }
                return (int) defaultWidth;
            } else if (width < 0) {
                return (int) width;
            } else {
                return DensityUtils.dip2px(context, width);
            }
        }

        /**
         * Applies the same three cases as the width overload, using height and defaultHeight.
         */
        public int getHeight(Context context, float defaultHeight) {
            if (height == 0) {
                if (defaultHeight > 0) {
                    return DensityUtils.dip2px(context, defaultHeight);
                }
                return (int) defaultHeight;
            } else if (height < 0) {
                return (int) height;
            } else {
                return DensityUtils.dip2px(context, height);
            }
        }


        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Fills only unset fields, meaning numbers equal to zero and an empty fontColor; bgColor
         * and the text fields are left untouched, and the int width and height are widened to
         * float.
         */
        public void setDefault(int width, int height, float fontSize, String fontColor) {
            setWidth(this.width == 0 ? width : this.width);
            setHeight(this.height == 0 ? height : this.height);
            setFontSize(this.fontSize == 0 ? fontSize : this.fontSize);
            setFontColor(!TextUtils.isEmpty(this.fontColor) ? this.fontColor : fontColor);
        }

        @NonNull
        @Override
        public String toString() {
            // Joins labels returned by the decoders with the current field values.
            return StringDecoder.decodeString(new byte[0], 70) + width +
                    StringDecoder.decodeString(new byte[0], 4) + width +
                    StringDecoder.decodeString(new byte[0], 178) + hotAreaWidth +
                    StringDecoder.decodeString(new byte[0], 124) + hotAreaHeight +
                    StringDecoder.decodeString(new byte[0], 98) + fontColor +
                    StringDecoder.decodeString(new byte[0], 112) + fontSize +
                    StringDecoder.decodeString(new byte[0], 39) + bgColor +
                    XorDecoder.decodeString(new byte[0], 159) + installedText +
                    XorDecoder.decodeString(new byte[0], 172) + uninstalledText +
                    XorDecoder.decodeString(new byte[0], 37) + text;
        }
    }

}
