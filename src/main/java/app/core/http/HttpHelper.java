package app.core.http;

import android.util.Log;

import java.util.Map;

import app.device.codec.StringDecoding.StringDecoder;
import app.device.codec.StringDecoding.XorDecoder;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpHelper {

    public HttpHelper() {
        HttpConfig config = new HttpConfig();
        init();
    }


    public final HttpResponse send(String url, RequestBody body) {
        Log.i(StringDecoder.decodeString(new byte[]{},20),XorDecoder.decodeString(new byte[]{},128) + url + StringDecoder.decodeString(new byte[]{},60) + body.toString());
        return HttpClientManager.getInstance().postRequest(url, body);
    }

    public final void init() {

        HttpClientManager.getInstance();

    }

    public HttpResponse postJson(String url, String json) {

        MediaType MEDIA_TYPE = MediaType.parse(StringDecoder.decodeString(new byte[]{},48));
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, json);

        return this.send(url, requestBody);
    }

    public HttpResponse get(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {

        }
        return new HttpResponse();
    }

    public HttpResponse get(String url) {
        return  get(url, null);
    }


    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }


}
