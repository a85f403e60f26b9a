/*
 * Base for a typed network request. Subclasses supply the parameters and turn a DataLoadResponse
 * into T, while this class holds the method, URL, connect timeout and listener. performRequest
 * hands the request and a Handler to an HttpExecutor, and deliveryResponse and deliveryError pass
 * results on to the listener. cancel clears the listener, so later deliveries reach nobody. The
 * cipher flags are volatile, so a value set on one thread is seen on another.
 */
package com.vivo.mobilead.net;

import android.os.Handler;

import java.util.Map;

import app.device.codec.XorDecoder;

public abstract class Request<T> extends RequestConstants {

    private static final String DEFAULT_PARAMS_ENCODING = null;

    /**
     * Public and nulled by cancel; each delivery reads it once into a local.
     */
    public DataLoadListener mListener;
    private final String mUrl;
    private final int mMethod;
    private boolean mIsCancel = false;
    /**
     * Connect timeout in milliseconds: 10 * 1000 = 10000 ms unless setConnectTimeout changes it.
     */
    private int mConnectTimeout = 10 * 1000;
    private volatile boolean needCiper = false;
    private volatile boolean ciperSuccess = false;

    /**
     * 解析网络数据
     */
    public abstract T parseNetworkResponse(DataLoadResponse response) throws DataLoadError;

    /**
     * 参数
     */
    public abstract Map<String, String> getParams();


    public boolean isNeedCiper() {
        return needCiper;
    }

    public void setNeedCiper(boolean needCiper) {
        this.needCiper = needCiper;
    }

    public boolean isCiperSuccess() {
        return ciperSuccess;
    }

    public void setCiperSuccess(boolean ciperSuccess) {
        this.ciperSuccess = ciperSuccess;
    }


    public Request(int method, String url, DataLoadListener listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;

    }

    /**
     * Cancel 请求
     */
    public void cancel() {
        mIsCancel = true;
        mListener = null;
    }

    /**
     * delivery 请求错误
     */
    public void deliveryError(DataLoadError error) {
        // Reading the field into a local first means a concurrent cancel that nulls mListener
        // between the check and the call cannot cause a NullPointerException.
        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadFailed(error);
        }
    }

    /**
     * delivery 请求成功
     */
    public void deliveryResponse(T response) {
        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadSucceeded(response);
        }
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int mConnectTimeout) {
        this.mConnectTimeout = mConnectTimeout;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getParamsEncoding() {
        return XorDecoder.decode(new byte[]{}, 110);
    }

    public void performRequest(Handler handler) {
        performRequest(handler, false);
    }

    /**
     * returnDataAsByte is passed unchanged to HttpExecutor; the one-argument overload passes
     * false.
     */
    public void performRequest(Handler handler, boolean returnDataAsByte) {
        // A cancelled request is reported with error code 40215 through deliveryError, which finds
        // no listener unless one was assigned again after cancel.
        if (mIsCancel) {
            deliveryError(new DataLoadError(40215, XorDecoder.decode(new byte[]{}, 226)));
        }
        new HttpExecutor(this, handler).performRequest(returnDataAsByte);
    }
}
