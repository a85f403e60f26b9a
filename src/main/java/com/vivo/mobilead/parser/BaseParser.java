/*
 * Base for response parsers: doParseData rejects a null JSON object with DataLoadError 402123 and
 * otherwise hands the object to the subclass's parseData.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.DataLoadError;

import app.device.codec.XorDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser extends ParserField {

    private static final String TAG = null;

    public Object doParseData(JSONObject json) throws DataLoadError, JSONException {
        if (json != null) {
            return parseData(json);
        }
        throw new DataLoadError(402123, XorDecoder.decodeString(new byte[]{}, 52));
    }

    /**
     * Implementations get a non-null object when they are called through doParseData.
     */
    public abstract Object parseData(JSONObject json) throws DataLoadError, JSONException;
}
