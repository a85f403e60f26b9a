/*
 * Runs one shared payment session at a time. pay or payWithType merges the VivoPayInfo fields, the
 * stored order credentials and fixed settings into a parameter map, appends it to a base URL, and
 * opens that URL through AccountManager. The caller then reports the outcome with recordResult and
 * hands control back with dispatchResult, which delivers it to the VivoPayCallback. resumePay
 * reopens the stored URL and raises a counter that dispatchResult uses up before it delivers
 * anything. Per-payment state is cleared at the start of each payment and after delivery, while
 * the order credentials and the sandbox flag remain until they are replaced or released.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PayManager
{
    private VivoPayCallback callback;
    private OrderResultInfo resultInfo;
    private String payUrl;
    /**
     * Counts resumePay reopenings not yet matched by a dispatchResult call; while it is above
     * zero, dispatchResult decrements it instead of delivering.
     */
    private int pendingResumes;
    /**
     * Set to true just before the URL opens; set back to false only by reset.
     */
    private boolean paying;
    /**
     * Credentials copied into every pay URL. reset leaves them in place, so they carry over
     * between payments until release, setOrderInfo or applyPluginOrder changes them.
     */
    private PayOrder orderInfo;
    private VivoPayInfo payInfo;
    /**
     * Chooses between two values for one URL parameter. reset does not clear it, so it applies to
     * every later payment.
     */
    private boolean sandbox;
    private static PayManager instance;

    /**
     * Creates the instance lazily. The lock covers only creation, not the fields used afterwards.
     */
    public static synchronized PayManager getInstance()
    {
        if (null == instance)
        {
            instance = new PayManager();
        }
        return instance;
    }
    
    /**
     * Clears per-payment state only. callback, orderInfo and sandbox are kept.
     */
    private void reset()
    {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        pendingResumes = 0;
    }
    
    public boolean isPaying()
    {
        return paying;
    }
    
    /**
     * Also drops the credentials, so later payments send no credential parameters until new order
     * info is set.
     */
    public void release()
    {
        reset();
        orderInfo = null;
    }
    
    /**
     * Sends a one-value event once the pay URL has been opened.
     */
    private void reportStart(Context context)
    {
        String[] data = new String[1];
        data[0] = XorDecoder.decode(new byte[]{}, 185);
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 0), data);
    }
    
    /**
     * The parsed result replaces any earlier credentials, including those set by applyPluginOrder.
     */
    public void setOrderInfo(String orderInfoStr)
    {
        this.orderInfo = CookieHelper.parseAccountInfo(orderInfoStr);
    }
    
    public void applyPluginOrder(PluginInfo info)
    {
        // A null info leaves both the credentials and the login state unchanged.
        if (null == info)
        {
            return;
        }
        this.orderInfo = new PayOrder(info.getOpenId(), info.getOpenId(), info.getAuthToken());
        AccountManager.getInstance().setLoginInfo(info);
    }
    
    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback)
    {
        // Runs first so that a result or resume count left from an earlier payment cannot reach
        // this one.
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        ReportHelper.reportPayInfo(activity, payInfo);
        Map<String, String> paramMap = payInfo.toMapParams();
        paramMap.put(XorDecoder.decode(new byte[]{}, 15), XorDecoder.decode(new byte[]{}, 26));
        String orderAmount = payInfo.getOrderAmount();
        paramMap.put(StringDecoder.decode(new byte[]{}, 41), orderAmount);
        String productDesc = payInfo.getProductDesc();
        paramMap.put(StringDecoder.decode(new byte[]{}, 28), productDesc);
        paramMap.put(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 34));
        // Whether the transaction number is empty decides which of two parameter pairs is added.
        if(TextUtils.isEmpty(payInfo.getTransNo()))
        {
            paramMap.put(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 105));
        }
        else
        {
            paramMap.put(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 218));
        }
        // Adds nothing when no credentials are stored, so the URL is then built without them.
        putOrderParams(paramMap);
        String sdkVerison = Helpers.formatPackageVersion(activity);
        paramMap.put(XorDecoder.decode(new byte[]{}, 120), sdkVerison);
        paramMap.put(XorDecoder.decode(new byte[]{}, 126), XorDecoder.decode(new byte[]{}, 249));
        paramMap.put(StringDecoder.decode(new byte[]{}, 94), sandbox ? StringDecoder.decode(new byte[]{}, 81) : XorDecoder.decode(new byte[]{}, 161));
        Map<String, String> extras = payInfo.getExtraMap();
        // Copies the extra value only when the extras map exists and contains the checked key.
        if((null != extras) && extras.containsKey(XorDecoder.decode(new byte[]{}, 109)))
        {
            String extraValue = extras.get(XorDecoder.decode(new byte[]{}, 86));
            paramMap.put(XorDecoder.decode(new byte[]{}, 67), extraValue);
        }
        String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 45), paramMap);
        // payUrl and paying are set before the jump so that resumePay can reopen the same URL
        // later.
        payUrl = url;
        paying = true;
        AccountManager.getInstance().jumpToUrl(activity, url, 1);
        reportStart(activity.getApplicationContext());
    }
    
    private void putOrderParams(Map<String, String> paramMap)
    {
        // When either argument is null, nothing is added. Otherwise all three values are put as
        // they are, even if one of them is null.
        if ((null == paramMap) || (null == orderInfo))
        {
            return;
        }
        String oauthCode = orderInfo.getOauthCode();
        paramMap.put(StringDecoder.decode(new byte[]{}, 119), oauthCode);
        String token = orderInfo.getToken();
        paramMap.put(XorDecoder.decode(new byte[]{}, 181), token);
        String openId = orderInfo.getOpenId();
        paramMap.put(StringDecoder.decode(new byte[]{}, 80), openId);
    }
    
    /**
     * Follows the same steps as pay, adds the pay type as text (3 becomes "3") and does not copy
     * any extras entry.
     */
    public void payWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType)
    {
        reset();
        
        this.callback = callback;
        this.payInfo = payInfo;
        ReportHelper.reportPayInfo(activity, payInfo);
        Map<String, String> paramMap = payInfo.toMapParams();
        paramMap.put(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 39));
        String payTypeStr = String.valueOf(payType);
        paramMap.put(XorDecoder.decode(new byte[]{}, 219), payTypeStr);
        String orderAmount = payInfo.getOrderAmount();
        paramMap.put(StringDecoder.decode(new byte[]{}, 187), orderAmount);
        String productDesc = payInfo.getProductDesc();
        paramMap.put(StringDecoder.decode(new byte[]{}, 78), productDesc);
        paramMap.put(XorDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 196));
        if(TextUtils.isEmpty(payInfo.getTransNo()))
        {
            paramMap.put(XorDecoder.decode(new byte[]{}, 68), XorDecoder.decode(new byte[]{}, 99));
        }
        else
        {
            paramMap.put(XorDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 226));
        }
        putOrderParams(paramMap);
        String sdkVerison = Helpers.formatPackageVersion(activity);
        paramMap.put(XorDecoder.decode(new byte[]{}, 10), sdkVerison);
        paramMap.put(StringDecoder.decode(new byte[]{}, 101), XorDecoder.decode(new byte[]{}, 174));
        paramMap.put(StringDecoder.decode(new byte[]{}, 12), sandbox ? StringDecoder.decode(new byte[]{}, 87) : XorDecoder.decode(new byte[]{}, 127));
        String url = UrlHelpers.appendParams(XorDecoder.decode(new byte[]{}, 122), paramMap);
        payUrl = url;
        paying = true;
        AccountManager.getInstance().jumpToUrl(activity, url, 1);
        reportStart(activity.getApplicationContext());
    }
    
    
    public void resumePay(Activity activity)
    {
        // Acts only after a payment has started and before dispatchResult has reset it. Each
        // reopening adds one pending return: after two resumePay calls, the first two
        // dispatchResult calls only lower the count from 2 to 0, and the third one delivers.
        if ((!TextUtils.isEmpty(payUrl)) && (null != payInfo))
        {
            pendingResumes += 1;
            AccountManager.getInstance().jumpToUrl(activity, payUrl, 1);
        }
    }
    
    public void recordResult(int resultCode, String cpOrderNumber, String transNo)
    {
        // Ignored when there is no active payment or callback. The result is only stored here and
        // reaches the callback through dispatchResult.
        if ((null != payInfo) && (null != callback))
        {
            String message = StringDecoder.decode(new byte[]{}, 255) + resultCode
                    + StringDecoder.decode(new byte[]{}, 179) + cpOrderNumber
                    + XorDecoder.decode(new byte[]{}, 9) + transNo;
            LOG.d(StringDecoder.decode(new byte[]{}, 58), message);
            resultInfo = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNumber).productPrice(payInfo.getOrderAmount()).resultCode(resultCode).build();
        }
    }

    /**
     * The delivering branch dereferences payInfo and callback, so a payment must have been started
     * and not yet dispatched.
     */
    public void dispatchResult(Context context)
    {
        // Each resumed pay page returns once more; those returns are consumed before the result is delivered
        if (pendingResumes > 0)
        {
            pendingResumes -= 1;
        }
        else
        {
            // When recordResult was never called, delivers code -1 built from the pay info's
            // transaction number, order number and amount.
            if (resultInfo == null)
            {
                resultInfo = new OrderResultInfo.Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
            }
            callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
            reportResult(context, resultInfo.getResultCode(), payInfo.getTransNo());
            String message = XorDecoder.decode(new byte[]{}, 228) + resultInfo.getResultCode()
                    + XorDecoder.decode(new byte[]{}, 123) + resultInfo.getTransNo();
            LOG.d(StringDecoder.decode(new byte[]{}, 64), message);
            // Clearing state here ends the payment, so paying becomes false and the resume count
            // returns to zero.
            reset();
        }
    }
    
    private void reportResult(Context context, int resultCode, String transNo)
    {
        // Event data holds three values: a fixed tag, the result code as text and the transaction
        // number.
        String[] data = new String[3];
        data[0] = XorDecoder.decode(new byte[]{}, 133);
        data[1] = String.valueOf(resultCode);
        data[2] = transNo;
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 81), data);
    }
    
    /**
     * Takes effect when the next pay or payWithType builds its URL.
     */
    public void setSandbox(boolean sandbox)
    {
        this.sandbox = sandbox;
    }
}
