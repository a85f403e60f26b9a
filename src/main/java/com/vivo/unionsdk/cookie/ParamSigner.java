package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/** Signature of the cookie params: SHA-256 of their sorted query form. */
final class ParamSigner {
    static String encodeParams(Context context, Map<String, String> params) {
        return UrlHelpers.getSignParamForPostRequest(params)[1];
    }
}
