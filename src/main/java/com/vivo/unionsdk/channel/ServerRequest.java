/*
 * Sends an app ID and a channel to the server for checking and turns the reply into an integer
 * status for a ChannelCallback. requestData puts both values into a parameter map under decoded
 * keys. It builds a parser that fills a ServerResponse with code, message and enabled flag, and a
 * listener that maps the outcome to a status. DataLoader.load joins them for a decoded URL. Status
 * 0 means accepted and enabled, 1 accepted but disabled, -2 an error code or unsuccessful reply,
 * -1 a failed load without a nonzero code.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

/**
 * 将应用ID和渠道号发送到后台进行校验，
 * 该类中封装了请求的发送和回复的解析功能
 */
public class ServerRequest {

    /**
     * The callback must be non-null, since every listener path calls it.
     */
    public static void requestData(String appId, String channel, final ChannelManager.ChannelCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 121), channel);
        params.put(XorDecoder.decode(new byte[]{}, 125), appId);

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error or code 0 gives -1; any nonzero code gives -2, the same status as
                // an unsuccessful server reply.
                if (error != null && error.getCode() != 0) {
                    callback.onChannelResult(-2, null);
                } else {
                    callback.onChannelResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResponse datas) {
                // The cast relies on the parser below, which is passed to the same load call and
                // always returns a ServerResponse.
                ServerResponse serverResponse = (ServerResponse) datas;
                if (serverResponse.isSuccess()) {
                    // For example, a successful reply with enabled true gives 0, and with enabled
                    // false gives 1.
                    int result = serverResponse.isEnabled() ? 0 : 1;
                    callback.onChannelResult(result, serverResponse.getMessage());
                } else {
                    callback.onChannelResult(-2, serverResponse.getMessage());
                }
            }
        };

        DataParser paser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) {
                ServerResponse serverResponse = new ServerResponse();
                serverResponse.setCode(JsonParser.getInt(jsonObject, XorDecoder.decode(new byte[]{}, 172)));
                serverResponse.setMessage(JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{}, 211)));
                serverResponse.setEnabled(JsonParser.getBoolean(jsonObject, XorDecoder.decode(new byte[]{}, 151)));
                return serverResponse;
            }
        };

        DataLoader.load(XorDecoder.decode(new byte[]{}, 9), params, listener, paser);
    }
}
