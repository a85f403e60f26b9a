package com.vivo.ad.model;

import org.json.JSONObject;

/** The ad video. */
public class Video extends JsonModel {
    public Video(JSONObject json) { super(json); }

    public String getVideoId() { return s("videoId"); }
    public String getVideoUrl() { return s("videoUrl"); }
    public String getPreviewImgUrl() { return s("previewImgUrl"); }
    public String getTitle() { return s("title"); }
    public String getDesc() { return s("desc"); }
    public int getWidth() { return i("width"); }
    public int getHeight() { return i("height"); }
    public int getDuration() { return i("duration"); }
    public int getVideoAttribution() { return i("attribution"); }
}
