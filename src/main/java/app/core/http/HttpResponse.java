package app.core.http;

import app.device.codec.StringDecoding.StringDecoder;

public class HttpResponse {
    public int code = 500;
    public String message = "";
    public String content = "";
    public long elapsedTime = 0L;
    public  byte[] body;
    public HttpResponse() {
    }
    public void setCode(int code) {
        this.code = code;
    }
    public byte[] getBody() {
        return this.body;
    }

    public String getMessage() {
        return this.message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return this.content;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getCode() {
        return this.code;
    }

    public String toString() {
        return StringDecoder.decodeString(new byte[]{},118) + this.content + '\'' + StringDecoder.decodeString(new byte[]{},58) + this.code + StringDecoder.decodeString(new byte[]{},69) + this.elapsedTime + StringDecoder.decodeString(new byte[]{},31) + this.message + '\'' + '}';
    }
}
