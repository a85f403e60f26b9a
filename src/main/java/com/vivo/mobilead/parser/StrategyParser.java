/*
 * Parses a strategy response. On code 1 it passes the data object to StrategyManager to be saved
 * and returns the StrategyModel that save produces. Any other code becomes a DataLoadError built
 * from the code and message.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.VADLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyParser extends BaseParser {


    private static final String TAG = null;

    @Override
    public Object parseData(JSONObject json) throws DataLoadError, JSONException {
        if (json != null) {
            VADLog.d(XorDecoder.decodeString(new byte[]{}, 118), StringDecoder.decodeString(new byte[]{}, 37) + json);

            int code = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 141), json);
            String msg = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 120), json);

            VADLog.d(XorDecoder.decodeString(new byte[]{}, 212), StringDecoder.decodeString(new byte[]{}, 208) + code + StringDecoder.decodeString(new byte[]{}, 3) + msg);

            if (code == 1) {
                JSONObject data = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 237), json);

                // A missing data object changes only the log line. save is still called with null,
                // so StrategyManager decides what a null data object means.
                if (data == null) VADLog.d(XorDecoder.decodeString(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 152));
                else VADLog.d(StringDecoder.decodeString(new byte[]{}, 90), StringDecoder.decodeString(new byte[]{}, 190));

                StrategyModel model = StrategyManager.getInstance().save(data);
                return model;
            } else {
                throw new DataLoadError(Error.vivoServerCodeConvert(code), Error.vivoServerMsgConvert(code, msg));
            }
        }

        // Unlike AdItemDataParser, a null input here yields null rather than an error. Calls that
        // go through doParseData never reach this line.
        return null;
    }
}
