/*
 * Holds one ad creative's text fields plus its image and file URL lists, all filled in one pass
 * from a JSONObject. Each JSON key is produced at run time by StringDecoder or XorDecoder. After
 * construction, getters and setters read and replace each field directly, and toString joins four
 * of the fields into a quoted summary.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class AdMaterial implements Serializable {

    private String uuid;
    private String title;
    private String summary;
    private String dimensions;
    /**
     * The only constructor reassigns both lists from JsonParserUtil.getStringArray, so these empty
     * initial lists are replaced on every construction.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> fileUrls = new ArrayList<>();

    public AdMaterial(JSONObject object) {
        // Keys are decoded again on every construction, and each field takes whatever
        // JsonParserUtil returns for its key, including when the key is absent.
        uuid = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 83), object);
        title = JsonParserUtil.getString(XorDecoder.decodeString(new byte[]{}, 192), object);
        summary = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 78), object);
        dimensions = JsonParserUtil.getString(XorDecoder.decodeString(new byte[]{}, 184), object);
        imageUrls = JsonParserUtil.getStringArray(XorDecoder.decodeString(new byte[]{}, 181), object);
        fileUrls = JsonParserUtil.getStringArray(StringDecoder.decodeString(new byte[]{}, 246), object);
    }

    public String getDimensions() {
        return dimensions;
    }

    public List<String> getFileUrls() {
        return fileUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Both list setters store the caller's list reference itself, so later changes the caller
     * makes to that list show through the getter.
     */
    public void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // The summary leaves out both URL lists and puts each printed value in single quotes after
        // its decoded label.
        return StringDecoder.decodeString(new byte[]{}, 41)
                + this.uuid + "'" + XorDecoder.decodeString(new byte[]{}, 135) + this.title + "'" + StringDecoder.decodeString(new byte[]{}, 199) + this.summary + "'" + XorDecoder.decodeString(new byte[]{}, 181) + this.dimensions + "'}";
    }
}
