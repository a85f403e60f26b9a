/*
 * Holds what is known about one video source: its URL, length and MIME type as fixed values, plus
 * a time field that can be changed and defaults to 0. toString joins these into a single labelled
 * string.
 */
package com.vivo.mobilead.videoproxy;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SourceInfo {

    public final String url;
    public final long length;
    public final String mime;
    public long time;

    public SourceInfo(String url, long length, String mime) {
        this(url, length, mime, 0);
    }

    public SourceInfo(String url, long length, String mime, long time) {
        this.url = url;
        this.length = length;
        this.mime = mime;
        this.time = time;
    }

    @Override
    public String toString() {
        return XorDecoder.decodeString(new byte[0], 23) + url + '\'' + XorDecoder.decodeString(new byte[0], 122) + length + StringDecoder.decodeString(new byte[0], 41) + mime + '\'' + StringDecoder.decodeString(new byte[0], 174) + time + '\'' + '}';
    }
}
