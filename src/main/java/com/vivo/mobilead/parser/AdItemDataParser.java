/*
 * Turns an ad server JSON response into a list of ADItemData, one per element of its data array,
 * or throws DataLoadError carrying the converted server code and message. The ad type and render
 * style given at construction matter only for one failure code, where they clear the exit float
 * manager's ad flag before the error is thrown.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItemDataParser extends BaseParser {

    private static final String TAG = null;

    private int mAdType;
    private int mRenderStyle;

    public AdItemDataParser() {
    }

    /**
     * parseData compares these values against 5 and 43. The no-arg constructor leaves both at 0,
     * so that branch never fires for it.
     */
    public AdItemDataParser(int adType, int renderStyle) {
        this.mAdType = adType;
        this.mRenderStyle = renderStyle;
    }

    @Override
    public Object parseData(JSONObject json) throws DataLoadError, JSONException {
        if (json != null) {
            int code = JsonParserUtil.getInt(XorDecoder.decodeString(new byte[]{}, 143), json);
            String msg = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 181), json);

            VADLog.d(StringDecoder.decodeString(new byte[]{}, 85), StringDecoder.decodeString(new byte[]{}, 155) + code + XorDecoder.decodeString(new byte[]{}, 138) + msg);

            // Code 1 means success. A missing data array falls through to the generic 402121 error
            // instead of returning an empty list.
            if (code == 1) {
                JSONArray datas = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 88), json);

                List<ADItemData> itemDataList = new ArrayList<ADItemData>();

                if (datas != null) {
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject data = datas.getJSONObject(i);
                        // Each element goes whole to the ADItemData constructor. An element that
                        // is not an object makes getJSONObject throw JSONException, which aborts
                        // the whole list.
                        ADItemData itemData = new ADItemData(data);
                        itemDataList.add(itemData);
                    }

                    return itemDataList;
                }
            } else {
                if (code == 20240401 && mAdType == 5 && mRenderStyle == 43) {
                    UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                }
                throw new DataLoadError(Error.vivoServerCodeConvert(code), Error.vivoServerMsgConvert(code, msg));
            }
        }

        throw new DataLoadError(402121, StringDecoder.decodeString(new byte[]{}, 78));
    }
}
