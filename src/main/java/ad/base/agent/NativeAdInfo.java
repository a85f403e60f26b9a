/*
 * Holds one native ad's data and serialises it to a JSON string for handing on. The constructor
 * sets the ad id, title, description and image, and fillFields sets the app name, package,
 * download URL and type, so a fully populated object needs both calls before toJsonString.
 */
package ad.base.agent;

import org.json.JSONException;
import org.json.JSONObject;

import ad.support.crypto.text.decode.StringDecoding;
import ad.support.crypto.text.decode.TextDecoder;

public class NativeAdInfo {
    public String adDesc;
    public String adId;
    public String adImage;
    public String adTitle;
    public String appName;
    public String downloadUrl;
    public String packageName;
    public int type;

    public NativeAdInfo(String adId, String adTitle, String adDesc, String adImage) {
        this.adId = adId;
        this.adTitle = adTitle;
        this.adDesc = adDesc;
        this.adImage = adImage;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json put with a null value removes the key, so any field still unset at this
            // point is left out of the JSON rather than written as null.
            jsonObject.put(StringDecoding.decodeString(new byte[]{}, 18), this.type);
            jsonObject.put(StringDecoding.decodeString(new byte[]{}, 114), this.appName);
            jsonObject.put(StringDecoding.decodeString(new byte[]{}, 174), this.packageName);
            jsonObject.put(TextDecoder.decodeString(new byte[]{}, 233), this.downloadUrl);
            jsonObject.put(TextDecoder.decodeString(new byte[]{}, 138), this.adId);
            jsonObject.put(TextDecoder.decodeString(new byte[]{}, 158), this.adTitle);
            jsonObject.put(TextDecoder.decodeString(new byte[]{}, 14), this.adDesc);
            jsonObject.put(StringDecoding.decodeString(new byte[]{}, 81), this.adImage);
            return jsonObject.toString();
        }
        catch (JSONException e) {
            // A JSONException yields an empty string rather than partial JSON, so callers should
            // treat "" as failure.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fills the fields the constructor leaves unset; calling it again overwrites them.
     */
    public void fillFields(String appName, String packageName, String downloadUrl, int type) {
        this.appName = appName;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.type = type;
    }
}
