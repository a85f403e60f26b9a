package app.callback;

import java.util.HashMap;

public class ResultData {
    private HashMap<String, String> params;

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Get payload.
     * @return the payload result.
     */
    public String getPayload() {
        if (params != null) {
            return params.get("payload");
        }
        return "";
    }

    // Copies the result's params into the map and returns it.
    public HashMap<String, String> fillMap(HashMap<String, String> map) {
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    public int getStatus() {
        if (params != null) {
            return Integer.parseInt(params.get("status"));
        }
        return -2;
    }

}
