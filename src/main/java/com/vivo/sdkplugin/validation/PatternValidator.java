/*
 * Static regex checks on strings. isValidUrl rejects empty input and text missing a required
 * substring before it tries a full-pattern match. isValidNumber applies a whole-string match only.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PatternValidator {
    public static boolean isValidUrl(String str) {
        return !(TextUtils.isEmpty(str) || (!str.contains(StringDecoder.decodeString(new byte[]{}, 232)))) && Pattern.compile(StringDecoder.decodeString(new byte[]{}, 6)).matcher(str).matches();
    }

    public static boolean isValidNumber(String str) {
        // Unlike isValidUrl, there is no empty check here, and Pattern.matcher throws
        // NullPointerException on null input.
        return Pattern.compile(XorDecoder.decodeString(new byte[]{}, 16)).matcher(str).matches();
    }
}
