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

    public int getStatus() {
        if (params != null) {
            return Integer.parseInt(params.get("status"));
        }
        return -2;
    }

}
