package celb.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import celb.utils.MyLogger;
import celb.utils.RandomUtil;
import celb.utils.StringUtils;

import com.blankj.utilcode.util.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yyxx.infa.u2jgame;

import lib.httpclient.message.header.ResponseHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeManager {
    private static String channel_id = "";
    private static String app_id = "";
    private static String url = "";
    private static String msg = "";
    public static final String TAG = "FakeManager";

    private MyLogger mLogger = MyLogger.getLogger(FakeManager.class.getSimpleName());

    private static Activity mAct;

    private static FakeManager mSignalManagerInstance;
    private static final Object mInstanceSync = new Object();

    private static FakeManager _getSignalManager() {
        synchronized (mInstanceSync) {
            if (mSignalManagerInstance == null) {
                mSignalManagerInstance = new FakeManager();
            }
        }
        return mSignalManagerInstance;
    }

    private static String version = "0.2";

    private FakeManager() {

        AsyncHttpClient mClient = new AsyncHttpClient(false, 80, 443);

        String version = AppUtils.getAppVersionName();

        RequestParams params = new RequestParams();
        params.put("app_id", app_id);
        params.put("channel_id", channel_id);
        params.put("version", version);
        params.put("nonce", RandomUtil.random(1000000));


        mClient.get("" + app_id + ".json", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeader[] headers, byte[] binaryData) {
                try {
                    String retval = new String(binaryData);
                    if (statusCode != 200)
                        mLogger.v("FaManager return code: " + String.valueOf(statusCode) + retval);
                    else
                        parser(retval);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, ResponseHeader[] headers, byte[] binaryData, Throwable error) {
                mLogger.e(" FaManager get data onFailure: ");
            }

            @Override
            public void onRetry(int retryNo) {

            }
        });
    }

    public static void initNetMgr(String _app_id, String _channel_id, Activity act) {
        app_id = _app_id;
        channel_id = _channel_id;
        mAct = act;
        _getSignalManager();
    }


    private void parser(String jsonStr) {
        JSONObject newjson = null;
        String code = "code";
        try {
            mLogger.d("tag " + "151" + " FakeInfo json is = " + jsonStr);
            newjson = new JSONObject(jsonStr);

            int Code = newjson.getInt(code);
            JSONObject jsonObject = null;
            String debug = newjson.getString("msg");
            if (Code == 0 && newjson.has("")) {
                jsonObject = newjson.getJSONObject("");
            } else {
                return;
            }

            if (jsonObject == null) {
                return;
            }
            boolean is_debug = false;
            if (jsonObject.has("")) {
                is_debug = (jsonObject.optInt("") == 1);
            }

            if (!jsonObject.has("status") || jsonObject.optInt("status") != 0) {
                return;
            }

            if (jsonObject.has("msg")) {
                msg = jsonObject.optString("msg");

                if (!StringUtils.isEmpty(msg)) {
                    u2jgame.toast(msg);
                }
            }

            if (jsonObject.has("url")) {
                url = jsonObject.optString("url");

                if (!StringUtils.isEmpty(url)) {
                    // Open the received address after a short delay, then leave the app
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(url));
                            intent.setAction(Intent.ACTION_VIEW);
                            mAct.startActivity(intent);
                            AppUtils.exitApp();
                        }
                    }, 3000);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
