package app.assets.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AssetCacheLoader {
    // The non-empty, non-comment lines of an asset file (e.g. the class names of the plug-ins to load).
    public static List<String> loadEntries(Context context, String fileName) {
        List<String> entries = new ArrayList<>();
        if (TextUtils.isEmpty(fileName)) {
            return entries;
        }
        for (String line : AssetTextReader.readFileText(fileName, context).split("\n")) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                entries.add(line);
            }
        }
        return entries;
    }
}
