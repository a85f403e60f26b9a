// Stand-in for the repackaged virtual-view (dynamic template) library: the string table of the templates: each attribute name has an id.
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

public class StringLoader {
    private final Map<String, Integer> ids = new HashMap<>();

    public synchronized int getStringId(String value, boolean create) {
        Integer id = ids.get(value);
        if (id == null) {
            id = value == null ? 0 : value.hashCode();
            ids.put(value, id);
        }
        return id;
    }
}
