/*
 * Builds module objects from class names held in a map and starts them through ModuleRegistry.
 * Only entries whose key is non-empty and starts with a fixed prefix are used.
 */
package com.vivo.unionsdk.module.load;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Iterator;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ModuleLoader {

    /**
     * 根据map修改的类名转化为实体类。
     */
    public static void loadModules(Context context, Map<String, String> map) {
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key) || !key.startsWith(StringDecoder.decodeString(new byte[]{}, 248))) {
                continue;
            }
            String className = map.get(key);
            if (!TextUtils.isEmpty(className)) {
                try {
                    // A missing class, no accessible no-argument constructor, or a class that is
                    // not a Module all land in the catch block. It logs the error, reports it and
                    // moves on to the next entry.
                    Object mObj = Class.forName(className).newInstance();
                    ModuleRegistry.getInstance().register((Module)mObj);
                } catch (Exception e) {
                    String logMsg = StringDecoder.decodeString(new byte[]{}, 223) + className + XorDecoder.decodeString(new byte[]{}, 124);
                    LOG.e(XorDecoder.decodeString(new byte[]{}, 246), logMsg, e);
                    StabilityMonitor.getInstance().report(e, false);
                }
            }
        }

        // Starts every module in the registry, including ones registered by earlier calls, so a
        // second call starts those again.
        ModuleRegistry.getInstance().startAll(context);
    }
}
