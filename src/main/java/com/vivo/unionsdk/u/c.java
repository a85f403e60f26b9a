/*
 * Turns the values of a string map into one encoded token. The values are URL-decoded, sorted,
 * each preceded by a constant separator and joined, then stripped of four-byte character
 * sequences. The result goes to Wave.waveStringNet, whose long is appended to a constant prefix
 * and URL-encoded. Map keys play no part, and a null map, a null Context or any caught failure
 * gives an empty string.
 */
package com.vivo.unionsdk.u;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class c {
    /**
     * A new Throwable is logged only to record the caller's stack. An empty map reaches the
     * ArrayList overload with no values and also gives an empty string.
     */
    public static String OooO00o(Context context, HashMap<String, String> paramsMap) {
        if (paramsMap == null) {
            Throwable throwable = new Throwable();
            LOG.e(XorDecoder.decodeString(new byte[]{}, 200), StringDecoder.decodeString(new byte[]{}, 151), throwable);
            return "";
        }
        return OooO00o(context, OooO00o(paramsMap, true));
    }

    private static ArrayList<String> OooO00o(HashMap<String, String> map, boolean flag) {
        ArrayList<String> list = new ArrayList<>();
        if (map == null || map.isEmpty()) {
            return list;
        }
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            String str = stringStringEntry.getValue();
            // A null value counts as an empty string, so it still adds a separator later.
            if (str == null) {
                str = "";
            }

            if (flag) {
                try {
                    str = URLDecoder.decode(str, XorDecoder.decodeString(new byte[]{}, 112));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }

            list.add(str);
        }
        return list;
    }

    private static String OooO00o(Context context, ArrayList<String> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            // Sorting makes the result independent of HashMap iteration order: the values {b, a}
            // always join as a then b.
            Collections.sort(arrayList);
            String[] tmpSs = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); ++i) {
                tmpSs[i] = arrayList.get(i);
            }
            // The cast passes the array as the varargs array itself, so each string becomes one
            // element.
            return OooO00o(context, (Object[]) tmpSs);
        }
        return "";
    }

    private static String OooO00o(Context context, Object... values) {
        if (context == null || values == null) {
            LOG.e(XorDecoder.decodeString(new byte[]{}, 118), StringDecoder.decodeString(new byte[]{}, 139));
            return "";
        }
        try {
            StringBuffer buffer = new StringBuffer();
            if (values != null) {
                for (Object value : values) {
                    if (value == null) {
                        value = "";
                    }
                    // The separator comes before every value, including the first: the values a
                    // and b give separator+a+separator+b.
                    buffer.append(StringDecoder.decodeString(new byte[]{}, 6));
                    buffer.append(value.toString());
                }
            }
            String valueString = buffer.toString();
            String valueString1 = OooO00o(valueString);
            long key = Wave.waveStringNet(valueString1);
            String valueString2 = StringDecoder.decodeString(new byte[]{}, 226);
            String s3 = valueString2 + key;
            // The long is appended as decimal text, and the combined string is then URL-encoded
            // with the named charset.
            String encodeKey = URLEncoder.encode(s3, XorDecoder.decodeString(new byte[]{}, 223));

            return encodeKey;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return "";
    }

    private static String OooO00o(String text) {
        try {
            List<Byte> keptBytes = new ArrayList<>();
            byte[] utf8Bytes = text.getBytes(StringDecoder.decodeString(new byte[]{}, 160));
            int byteLength = utf8Bytes.length;
            int index = 0;
            while (index < byteLength) {
                byte currentByte = utf8Bytes[index];


                // In UTF-8, a byte of the form 11110xxx starts a four-byte sequence. When at least
                // four bytes remain, that byte and the next three are dropped; for example, a
                // four-byte emoji at index 0 moves index to 4.
                if ((currentByte & 0xF8) == 0xF0 && byteLength - index >= 4) {
                    // 跳过4字节字符（包括第一个字节）
                    index += 3; // 跳过后续3个字节
                } else {
                    keptBytes.add(currentByte);
                }
                index++;
            }
            byte[] byteArray = new byte[keptBytes.size()];

            for (int i = 0; i < byteArray.length; i++) {
                byteArray[i] = keptBytes.get(i);
            }

            // Rebuilds the text from the kept bytes; any exception is logged and an empty string
            // is returned.
            return new String(byteArray, XorDecoder.decodeString(new byte[]{}, 252));
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            LOG.e(XorDecoder.decodeString(new byte[]{}, 219), errorMsg, e);
        }

        return "";
    }

}
