/*
 * Keeps the raw JSON text together with parsed style settings, including separate portrait and
 * landscape URL and view-type values. setStyleDirection chooses which pair getUrl and getViewType
 * return, and any direction other than PORTRAIT or LANDSCAPE yields an empty string. The
 * load-success and direction-match flags are set by callers after construction and start as false
 * and true.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class StyleData implements Serializable {
    private String mStr;
    private boolean mLoadSuccess = false;
    private String mStyleId, mTemplateId;
    private long mWaitStyleTime;
    private String mPUrl, mLUrl;
    private String mPViewType, mLViewType;
    private int mStyleDirection = PORTRAIT;
    private boolean mDirectionMatch = true;

    /**
     * This initial empty string is replaced in the constructor by whatever getString returns.
     */
    private String mDynamicConfigValue = "";

    private int showStyleType;

    private int widgetAppearTime;
    private String h5WidgetUrl;


    public final static int PORTRAIT = 1;
    public final static int LANDSCAPE = 2;

    public StyleData(JSONObject json) {
        // The unparsed JSON text is stored so that getStr returns the original document.
        mStr = json.toString();
        mStyleId = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 144), json);
        mTemplateId = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 107), json);
        mPUrl = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 162), json);
        mLUrl = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 172), json);
        // The wait time defaults to 0 when the key is absent.
        mWaitStyleTime = JsonParserUtil
                .getLong(XorDecoder.decodeString(new byte[0], 129), json, 0);
        mLViewType = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 126), json);
        mPViewType = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 51), json);

        // 解析动态配置参数
        mDynamicConfigValue = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 53), json);
        showStyleType = JsonParserUtil.getInt(XorDecoder.decodeString(new byte[0], 226), json,
                0);
        h5WidgetUrl = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 240), json);
        // Defaults to 5 when the key is absent, unlike the other numeric fields, which default to
        // 0.
        widgetAppearTime = JsonParserUtil.getInt(XorDecoder.decodeString(new byte[0], 103), json, 5);
    }

    public String getStr() {
        return mStr;
    }

    /**
     * The direction starts as PORTRAIT, so the portrait URL is returned unless setStyleDirection
     * has changed it.
     */
    public String getUrl() {
        if (mStyleDirection == PORTRAIT) {
            return mPUrl;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLUrl;
        }
        return "";
    }

    public String getViewType() {
        if (mStyleDirection == PORTRAIT) {
            return mPViewType;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLViewType;
        }
        return "";
    }

    public String getStyleId() {
        return mStyleId;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        mLoadSuccess = loadSuccess;
    }

    public void setStyleDirection(int type) {
        mStyleDirection = type;
    }

    public int getStyleDirection() {
        return mStyleDirection;
    }

    public boolean isLandscapeStyleDirection() {
        if (mStyleDirection == LANDSCAPE) {
            return true;
        }
        return false;
    }

    public boolean isPortraitStyleDirection() {
        if (mStyleDirection == PORTRAIT) {
            return true;
        }
        return false;
    }

    public boolean isDirectionMatch() {
        return mDirectionMatch;
    }

    public void setDirectionMatch(boolean directionMatch) {
        mDirectionMatch = directionMatch;
    }

    public long getWaitStyleTime() {
        return mWaitStyleTime;
    }

    public String getDynamicConfigValue() {
        return mDynamicConfigValue;
    }

    public int getShowStyleType() {
        // 固定为 1，忽略解析出的值
        showStyleType = 1;
        // Because the stored field itself is overwritten, no getter can return the parsed value
        // once this method has run.
        return showStyleType;
    }

    public String getH5WidgetUrl() {
        return h5WidgetUrl;
    }

    public int getWidgetAppearTime() {
        return widgetAppearTime;
    }

}
