package com.vivo.mobilead;

import android.app.Activity;

import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.util.PositionHelper;

import java.util.HashMap;
import java.util.UUID;

/** Base of the native ad wraps: the activity, the position and the union's request ids. */
public abstract class BaseAdWrap {
    public Activity mActivity;
    public String mPosID;
    public String mSourceAppend;
    public String reqId;
    public String token;
    public String puuid;
    public IExtendCallback extendCallback;
    /** the names of the sources that fill, shown by TestToast in test mode, by source, from the strategy */
    public HashMap<Integer, String> testMap = PositionHelper.getToast();

    public BaseAdWrap(Activity activity, String posId, String sourceAppend) {
        mActivity = activity;
        mPosID = posId;
        mSourceAppend = sourceAppend;
        reqId = UUID.randomUUID().toString();
    }

    public abstract void loadAd();

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
