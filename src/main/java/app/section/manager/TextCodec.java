package app.section.manager;

import java.util.HashMap;

/** Answer of a section report request. */
public interface TextCodec {
    void onResponse(int status, String requestName, String eventName, HashMap<String, Object> map);
}
