/*
 * Reads the static fields of a class, looked up by a decoded name through reflection, and returns
 * a map from each lower-case field name to its value's string form. A field is kept only when its
 * lower-case name occurs inside a decoded list of names. The flag picks which list is used and
 * whether one extra named static value is read first. Any exception ends the work and returns
 * whatever was gathered so far.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import com.vivo.mobilead.antifraud.encoding.ReflectUtil;
import com.vivo.mobilead.antifraud.encoding.StringUtils2;

public final class StaticFieldInfo {

    public static HashMap<String, String> getStaticFields(boolean includeExtraField) {
        HashMap<String, String> retMap = new HashMap<String, String>();

        try {
            String className = StringUtils2.decodeString(StringDecoder.decode(new byte[]{}, 221));
            Field[] fields = ReflectUtil.getFields(className);
            String interestFields;
            if (includeExtraField) {
                try {
                    // A failure reading the extra value is swallowed here, so the field scan below
                    // still runs.
                    Object extraValue = ReflectUtil.getStaticFieldValue(className, StringUtils2.decodeString(XorDecoder.decode(new byte[]{}, 28)));
                    if (extraValue != null) {
                        retMap.put(StringUtils2.decodeString(XorDecoder.decode(new byte[]{}, 168)), extraValue.toString());
                    }
                } catch (Throwable e) {
                }
                interestFields = StringUtils2.decodeString(XorDecoder.decode(new byte[]{}, 115));
            } else {
                interestFields = StringUtils2.decodeString(StringDecoder.decode(new byte[]{}, 20));
            }
            // collect the static fields whose lower-case name occurs in interestFields
            for (Field field : fields) {
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();
                // Matching is by substring, so a short name such as "id" matches whenever those
                // letters appear anywhere in the list.
                if (interestFields.contains(fieldName)) {
                    Object o = field.get(null);
                    // A null field value makes toString throw; the outer catch then ends the loop,
                    // and the returned map holds only the earlier entries.
                    retMap.put(fieldName, o.toString());
                }
            }
        } catch (Exception e) {

        }
        return retMap;
    }
}
