/*
 * Builds a signed ad request that is ciphered when possible, then turns the server reply into a
 * parsed object. The constructor turns ciphering on and adds general information to the parameter
 * map. On its first call, getUrl either appends the parameters to the URL and signs it (method
 * code 1), or encrypts selected parameters inside the map. It records whether ciphering succeeded
 * and caches the resulting URL in mRequestUrl. parseNetworkResponse reads the stream in the
 * charset named by the headers, decrypts it, builds a JSONObject and passes it to the BaseParser.
 * Each failure becomes a DataLoadError with its own code.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.VivoCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型请求
 */
public class EntityRequest extends Request {
    private final static String TAG = null;
    private String mRequestUrl;
    private BaseParser mBaseParser;
    /**
     * This map is public and mutable, and getUrl changes it. Encrypted entries are added and
     * plaintext cipher keys are removed, so its contents differ before and after getUrl runs.
     */
    public HashMap<String, String> mParams;

    public EntityRequest(int method, String url, HashMap<String, String> params, DataLoadListener listener, BaseParser parser) {
        super(method, url, listener);
        mParams = params;
        mBaseParser = parser;
        // 使用安全策略
        setNeedCiper(true);
        // A null map is replaced with an empty one, so the general information and any later
        // ciphering always have a map to write into.
        if(mParams == null) {
            mParams = new HashMap<String, String>();
        }
        UrlHelpers.appendGreneralInfomation(mParams);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        // Because of this early return, ciphering, signing and setCiperSuccess run only on the
        // first call for a request.
        if (!TextUtils.isEmpty(mRequestUrl)) {
            return mRequestUrl;
        }

        VivoCipher vivoCipher = VivoCipher.getInstance();

        // ret stays true unless key generation or encryption throws. It selects the signing path
        // below and is stored through setCiperSuccess.
        boolean ret = true;
        String securityUrl = "";
        String url = super.getUrl();
        int method = getMethod();
        if (method == 1) {
            // The parameters are appended before encryption, so both the secure URL and the
            // signature include them.
            url = UrlHelpers.addParams(url, mParams);
            if (isNeedCiper()) {
                try {
                    byte[] keyByte = vivoCipher.generateAdvRandomKey();
                    securityUrl = vivoCipher.toSecurityUrl(url, keyByte);
                } catch (Throwable e) {
                    VOpenLog.w(StringDecoder.decodeString(new byte[]{},247), XorDecoder.decodeString(new byte[]{},83) + e.getMessage());

                    ret = false;
                }
            }
            String finalUrl = "";
            // On success, the signature covers both the plain URL and the secure URL and is
            // attached to the secure one. After a cipher failure, only the plain URL is signed,
            // and the plain URL is sent.
            if (isNeedCiper() && ret) {
                String sign = HttpUtils.makeSign(url, false, securityUrl, false);
                finalUrl = HttpUtils.appendQueryParam(securityUrl, StringDecoder.decodeString(new byte[]{},46), sign);
            } else {
                String sign = HttpUtils.makeSign(url, true, "", false);
                finalUrl = HttpUtils.appendQueryParam(url, XorDecoder.decodeString(new byte[]{},16), sign);
            }
            VADLog.d(XorDecoder.decodeString(new byte[]{},250), XorDecoder.decodeString(new byte[]{},248) + finalUrl);
            mRequestUrl = finalUrl;

        } else {
            // For any other method code, the URL is used unchanged and the parameters travel in
            // the map.
            mRequestUrl = url;
            if (isNeedCiper()) {
                try {
                    byte[] keyByte = vivoCipher.generateAdvRandomKey();
                    Map<String, String> secureParamMap = vivoCipher.toSecurityMap(UrlHelpers.getNeedEncrParams(mParams, UrlHelpers.getNeedCiperKeys()), keyByte);
                    // A null or empty result leaves the map as it was, and ret still stays true.
                    if (secureParamMap != null && secureParamMap.size() > 0) {
                        mParams.putAll(secureParamMap);
                    }
                } catch (Throwable e) {
                    // Unlike the URL branch, a failure here is also reported through
                    // ReportManager.
                    ReportManager.getInstance().sendCipherFailure(e);
                    VOpenLog.w(XorDecoder.decodeString(new byte[]{},246), StringDecoder.decodeString(new byte[]{},205) + e.getMessage());
                    ret = false;
                }
            }
            // This call happens while the plaintext cipher keys are still in the map. Those keys
            // are removed only afterwards, and only when encryption succeeded. After a failure,
            // the plaintext values stay in the map.
            HttpUtils.processUrl(mRequestUrl, mParams);
            if (isNeedCiper() && ret) {
                for (String key : UrlHelpers.getNeedCiperKeys()) {
                    mParams.remove(key);
                }
            }
        }
        // 初始化每个请求的状态
        setCiperSuccess(ret);
        return mRequestUrl;
    }

    /**
     * 解析处理服务器返回的数据
     *
     * @param response 原生的服务器返回数据
     * @return 处理后的数据
     * @throws DataLoadError
     */
    @Override
    public Object parseNetworkResponse(DataLoadResponse response) throws DataLoadError {
        String data = null;
        try {
            byte[] responses = new byte[0];
            try {
                // An IOException is only printed. responses then remains an empty array, and
                // decoding continues with that empty data.
                responses = HttpUtils.inputStreamToByteArray(response.mInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset is taken from the response headers, with a fixed fallback; an
            // unsupported charset ends in code 402121.
            String charset = HttpUtils.parseCharset(response.mHeaders, StringDecoder.decodeString(new byte[]{},2));
            data = new String(responses, charset);
        } catch (UnsupportedEncodingException e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{},107), XorDecoder.decodeString(new byte[]{},182), e);
            String message = XorDecoder.decodeString(new byte[]{},29);
            throw new DataLoadError(402121, message);
        }

        JSONObject result = null;
        try {
            // The body is decrypted before it is parsed as JSON. A JSONException gives code
            // 402120, and any other exception, including one from decryption, gives 402121.
            String jsonStr = HttpUtils.getDecryptEntity(data);
            result = new JSONObject(jsonStr);
            VADLog.d(StringDecoder.decodeString(new byte[]{},87), StringDecoder.decodeString(new byte[]{},59) + jsonStr);
        } catch (JSONException e) {
            VADLog.e(StringDecoder.decodeString(new byte[]{},110), StringDecoder.decodeString(new byte[]{},140), e);
            String message = XorDecoder.decodeString(new byte[]{},3);
            throw new DataLoadError(402120, message);
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{},61), StringDecoder.decodeString(new byte[]{},84), e);
            String message = StringDecoder.decodeString(new byte[]{88, 77, 108, 53, 110, 120, 75, 56, 86, 80, 78, 81, 116, 105, 105, 52, 88, 101, 70, 106, 104, 106, 54, 71, 97, 100, 86, 90, 118, 65, 101, 57, 86, 102, 116, 86, 118, 68, 117, 50, 88, 118, 70, 107, 10},186);
            throw new DataLoadError(402121, message);
        }
        try {
            // Without a parser the result is null. A JSONException thrown by the parser is turned
            // into code 402121.
            return mBaseParser != null ? mBaseParser.doParseData(result) : null;
        } catch (JSONException e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{},182), StringDecoder.decodeString(new byte[]{},160), e);
            String message = XorDecoder.decodeString(new byte[]{},29);
            throw new DataLoadError(402121, message);
        }
    }

}
