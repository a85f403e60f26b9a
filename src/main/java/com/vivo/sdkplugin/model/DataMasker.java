/*
 * Masks a string for display and picks one of three shapes. Strings that pass the URL check keep
 * part of the first split piece plus the second piece. Strings that pass the number check keep the
 * first three characters and everything from the eighth character on. All other strings keep a
 * capped head and the last character. Null or empty input gives an empty string, and a
 * one-character input comes back unchanged.
 */
package com.vivo.sdkplugin.model;

import android.text.TextUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import com.vivo.sdkplugin.validation.PatternValidator;

/**
 * @Title: DataMasker
 * @Description: 数据脱敏工具
 */
public class DataMasker {

    /**
     * 脱敏处理
     * 号码：保留前三位和第八位起的内容，中间替换
     * 可拆分的格式：拆分后的第一段保留开头和最后 1 个字符，其余段保留第二段
     * 其他：保留开头和最后 1 个字符
     */
    public static String mask(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }

        String result = original;
        if (PatternValidator.isValidUrl(original)) {
            // The split must yield at least two pieces, since splits[1] is read. If the first
            // piece has three or fewer characters, the result stays the original string.
            String[] splits = original.split(XorDecoder.decodeString(new byte[]{}, 244));
            if (splits[0].length() > 3) {
                int shouldMask = splits[0].length() - 3;
                // The kept head is the length minus 3, capped at 4. For example, "abcdefgh" gives
                // shouldMask 5, which is capped to 4, so the result is "abcd" + filler + "h".
                // "abcde" keeps "ab".
                int maskTime = shouldMask > 4 ? 4 : shouldMask;
                result = splits[0].substring(0, maskTime) + XorDecoder.decodeString(new byte[]{}, 37) + splits[0].substring(splits[0].length() - 1)
                        + XorDecoder.decodeString(new byte[]{}, 203) + splits[1];
            }
        } else if (PatternValidator.isValidNumber(original)) {
            // Assumes the validated number has at least seven characters, because substring(7)
            // throws on shorter input.
            result = original.substring(0, 3) + XorDecoder.decodeString(new byte[]{}, 43) + original.substring(7);
        } else {
            int length = original.length();
            if (length > 3) {
                int shouldMask = length - 3;
                int maskTime = shouldMask > 4 ? 4 : shouldMask;
                result = original.substring(0, maskTime) + StringDecoder.decodeString(new byte[]{}, 244) + original.substring(original.length() - 1);
            } else if (length == 3) {
                result = original.substring(0, 1) + XorDecoder.decodeString(new byte[]{}, 168) + original.substring(original.length() - 1);
            } else if (length == 2) {
                result = original.substring(0, 1) + StringDecoder.decodeString(new byte[]{}, 156);
            }
        }
        return result;
    }

}
