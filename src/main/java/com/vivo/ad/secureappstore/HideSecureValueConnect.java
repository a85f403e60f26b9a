/*
 * Generates a fresh random code value, stores it locally with its creation time, and hands it off
 * in the background to a content provider. generateAndTransferToAppStore saves the value through
 * HideSpUtilFunction before queuing the transfer, so the caller gets the value back at once even
 * if the provider call later fails. transferToAppStore runs on a single worker thread and passes
 * the value to the provider in a Bundle. If the reply holds JSON, it writes the reply's two
 * interval settings back through the same HideSpUtilFunction.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HideSecureValueConnect {

    private static final String TAG = null;
    private static final String METHOD = null;
    private static final String OUTPUT_CODE = null;
    private static final String OUTPUT_MESSAGE = null;
    private static final String TTL_SECOND = null;
    private static final String UPDATE_TIMESTAMP_LIMIT = null;
    private static final String INPUT_VALUE = null;
    private static final String UPDATE_VALUE_URI = null;
    private static final String RESULT_JSON = null;

    /**
     * Created lazily on first use and kept for the life of the process.
     */
    private static ExecutorService sExecutorService;

    public static String generateAndTransferToAppStore(final Context context, HideSpUtilFunction spUtilFunction, long generateTimestamp) {
        // The absolute value of a random int, written as a decimal string, so a draw of -42
        // becomes "42".
        final String newValue = Integer.toString(Math.abs(new SecureRandom().nextInt()));
        // Saved before the transfer is queued, so a later call sees this value and timestamp even
        // while the provider call is still pending.
        spUtilFunction.saveSecureValueAndUpdateTimestamp(newValue, generateTimestamp);
        if (sExecutorService == null) {
            // With zero core threads, a maximum of one and an unbounded queue, tasks wait in the
            // queue and run one at a time on a single thread, which exits after 3 idle seconds.
            sExecutorService = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                transferToAppStore(context, newValue, spUtilFunction);
            }
        });
        return newValue;
    }

    private static void transferToAppStore(Context context, String secureValue, HideSpUtilFunction spUtilFunction) {
        boolean isSuccess = false;
        try {
            Uri uri = Uri.parse(XorDecoder.decodeString(new byte[] {}, 0));
            Bundle bundle = new Bundle();
            bundle.putString(XorDecoder.decodeString(new byte[] {}, 76), secureValue);
            // A synchronous provider call on the worker thread; a missing provider or any thrown
            // error goes to the outer catch.
            Bundle result = context.getContentResolver().call(uri, XorDecoder.decodeString(new byte[] {}, 161), null, bundle);
            if (result != null) {
                String resultJson = result.getString(XorDecoder.decodeString(new byte[] {}, 232));
                HideVlog.i(StringDecoder.decodeString(new byte[] {}, 190), StringDecoder.decodeString(new byte[] {}, 211) + resultJson);
                // Success depends only on a non-empty reply string, so a reply that then fails
                // JSON parsing still counts as success and skips the failure log below.
                if (!TextUtils.isEmpty(resultJson)) {
                    isSuccess = true;
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        // 输出码
                        final int code = jsonObject.optInt(StringDecoder.decodeString(new byte[] {}, 172));
                        // 输出消息
                        final String message = jsonObject.optString(StringDecoder.decodeString(new byte[] {}, 251));
                        // 使用间隔有效期，单位：秒
                        long reuseTimeSecond = jsonObject.optLong(XorDecoder.decodeString(new byte[] {}, 163), -1);
                        // 允许更新上次使用时间戳的时间限制，单位：秒
                        long updateTimestampLimitSecond = jsonObject.optLong(StringDecoder.decodeString(new byte[] {}, 192), -1);
                        // Fields missing from the reply arrive as -1, which setReuseTimeSecond
                        // ignores, so a stored interval changes only when the reply supplies it.
                        spUtilFunction.setReuseTimeSecond(reuseTimeSecond, updateTimestampLimitSecond);
                        HideVlog.i(StringDecoder.decodeString(new byte[] {}, 41),
                                XorDecoder.decodeString(new byte[] {}, 141) + code
                                + StringDecoder.decodeString(new byte[] {}, 115) + message
                                + StringDecoder.decodeString(new byte[] {}, 244) + reuseTimeSecond
                                + StringDecoder.decodeString(new byte[] {}, 64) + updateTimestampLimitSecond);
                    } catch (JSONException e) {
                        HideVlog.e(XorDecoder.decodeString(new byte[] {}, 215), StringDecoder.decodeString(new byte[] {}, 89), e);
                    }
                }
            }
        } catch (Exception e) {
            HideVlog.e(StringDecoder.decodeString(new byte[] {}, 218), StringDecoder.decodeString(new byte[] {}, 84), e);
        }
        // Reached on a null result, an empty reply or any exception thrown before the JSON step;
        // it logs only when HideVlog.DEBUG is on.
        if (!isSuccess) {
            HideVlog.i(XorDecoder.decodeString(new byte[] {}, 88), StringDecoder.decodeString(new byte[] {}, 221));
        }
    }
}
