package com.vivo.unionsdk.network;

import java.util.Map;

/** A parsed server answer. */
public class DataResponse {
    private int statusCode;
    private String body;
    private Map<String, String> data;

    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int v) { statusCode = v; }
    public String getBody() { return body; }
    public void setBody(String v) { body = v; }
    public Map<String, String> getData() { return data; }
    public void setData(Map<String, String> v) { data = v; }
}
