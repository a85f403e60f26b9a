package app.core.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.assets.loader.LogUtils;
import app.device.codec.StringDecoding.StringDecoder;
import app.device.codec.StringDecoding.XorDecoder;

/**
 * HTTP 客户端单例管理类
 *
 * <p>主要功能：
 * <ul>
 *     <li>统一管理 OkHttpClient 实例（单例）</li>
 *     <li>提供同步/异步的 HTTP 请求封装</li>
 *     <li>支持 GET、POST JSON、POST 二进制等常见请求场景</li>
 *     <li>封装请求参数处理与结果解析</li>
 * </ul>
 */
public class HttpClientManager {

    /** 日志标签 */
    public static String TAG = "HttpClientManager";
    /** 单例实例 */
    public static HttpClientManager instance = null;
    /** 内部持有的 OkHttpClient */
    public OkHttpClient client;
    /** HTTP 配置类 */
    public HttpConfig config;
    /** 单例锁 */
    public static ReentrantLock lock = new ReentrantLock();
    /** 异步请求失败时使用的状态码 */
    public static int status = -1;


    // ----------------------
    // 单例相关
    // ----------------------
    public static String getTag() {
        return TAG;
    }

    /**
     * 获取单例实例
     * <p>双重检查锁定</p>
     *
     * @return HttpClientManager 单例
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * 构造方法，初始化 OkHttpClient
     * <p>在创建客户端时，设置连接、读取、写入超时时间，并配置代理</p>
     */
    public HttpClientManager() {
        try {
            config = new HttpConfig();
            // 默认参数可通过 config 设置
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)   // 如需代理可在此设置
                    .build();
        } catch (Exception e) {
            // 忽略异常
        }
    }

    // ----------------------
    // 核心请求封装
    // ----------------------

    /**
     * 同步 POST 请求（任意 RequestBody）
     *
     * @param url  请求地址
     * @param body RequestBody
     * @return HttpResponse 封装结果
     */
    public HttpResponse postRequest(String url, RequestBody body) {
        LogUtils.logDebugText(TAG, StringDecoder.decodeString(new byte[]{},211)
                + url + StringDecoder.decodeString(new byte[]{},90)
                + body.toString());

        Request request = new Request.Builder()
                .url(url).post(body)
                .build();

        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setContent(response.body().string());
        } catch (Exception e) {
            LogUtils.logDebug(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * POST JSON 数据
     */
    public HttpResponse postJson(String url, String json) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(XorDecoder.decodeString(new byte[]{},195)),
                json
        );
        return postRequest(url, requestBody);
    }

    /**
     * POST 二进制数据
     */
    public HttpResponse postBytes(String url, byte[] data) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(XorDecoder.decodeString(new byte[]{},169)),
                data
        );
        return postBody(url, requestBody);
    }

    /**
     * POST 二进制数据（另一种 MediaType）
     */
    public HttpResponse postBytesRaw(String url, byte[] data) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(StringDecoder.decodeString(new byte[]{},19)),
                data
        );
        return postRequest(url, requestBody);
    }

    /**
     * POST 二进制（自定义）
     */
    public HttpResponse postBody(String url, RequestBody requestBody) {
        LogUtils.logDebugText(TAG, StringDecoder.decodeString(new byte[]{},105)
                + url + StringDecoder.decodeString(new byte[]{},197)
                + requestBody.toString());

        Request request = new Request.Builder()
                .url(url).post(requestBody)
                .build();

        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().bytes());
        } catch (Exception e) {
            LogUtils.logDebug(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * 拼接 URL（支持 Map 参数）
     */
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) return url;

        StringBuilder sb = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst) {
                if (!url.contains(XorDecoder.decodeString(new byte[]{},93))) {
                    sb.append(StringDecoder.decodeString(new byte[]{},47));
                    sb.append(entry.getKey())
                            .append(XorDecoder.decodeString(new byte[]{},185))
                            .append(entry.getValue());
                    isFirst = false;
                    continue;
                }
            }
            sb.append(StringDecoder.decodeString(new byte[]{},2))
                    .append(entry.getKey())
                    .append(XorDecoder.decodeString(new byte[]{},63))
                    .append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * GET 请求（无参数）
     */
    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * GET 请求（带 Map 参数）
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        Request request = new Request.Builder()
                .url(buildUrl(url, params))
                .get().build();

        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = this.client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setContent(response.body().string());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * 异步 GET 请求（带 Map 参数）
     *
     * @param tag 请求标签
     */
    public void enqueueGet(String url, Map<String, String> params,
                           final HttpHelper.ResponseCallback callback, String tag) {
        try {
            Request request = new Request.Builder()
                    .url(buildUrl(url, params))
                    .tag(tag)   // 请求标签
                    .get()
                    .build();

            HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.logDebugText(getTag(),
                            XorDecoder.decodeString(new byte[]{},197) + e.toString());
                    if (callback != null) {
                        httpResponse.setCode(status);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResponse(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.logDebugText(getTag(),
                            StringDecoder.decodeString(new byte[]{},100) + response.toString());
                    if (callback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setContent(response.body().string());
                        callback.onResponse(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
