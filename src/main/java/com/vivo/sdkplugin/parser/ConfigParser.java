/*
 * Parses a plugin configuration response by reading one nested JSON object and copying its code,
 * message, status, URL, name, version and type values into a PluginConfig, which is returned as
 * the DataResponse.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.config.PluginConfig;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class ConfigParser extends DataParser {
	@Override
	public DataResponse parseData(JSONObject object) {
		PluginConfig config = new PluginConfig();

		JSONObject jsonObject =
				JsonParser.getJSONObject(object, StringDecoder.decodeString(new byte[] {}, 176));

		// When the nested object is absent, a PluginConfig with default field values is returned
		// rather than null.
		if (jsonObject != null) {
			config.setCode(JsonParser.getInt(jsonObject, XorDecoder.decodeString(new byte[] {}, 224)));

			config.setMessage(JsonParser.getString(jsonObject, XorDecoder.decodeString(new byte[] {}, 164)));

			config.setStatus(JsonParser.getInt(jsonObject, StringDecoder.decodeString(new byte[] {}, 2)));

			config.setUrl(JsonParser.getString(jsonObject, XorDecoder.decodeString(new byte[] {}, 70)));

			config.setName(JsonParser.getString(jsonObject, StringDecoder.decodeString(new byte[] {}, 30)));

			config.setVersion(JsonParser.getInt(jsonObject, XorDecoder.decodeString(new byte[] {}, 88)));

			config.setType(JsonParser.getInt(jsonObject, XorDecoder.decodeString(new byte[] {}, 107)));
		}

		return config;
	}
}
