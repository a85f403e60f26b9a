package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Encrypts request values with a fresh random key, through the SDK's AES cipher. */
public class VivoCipher {
    private static final VivoCipher INSTANCE = new VivoCipher();
    private final SecureRandom random = new SecureRandom();

    public static VivoCipher getInstance() { return INSTANCE; }

    /** The cipher's version, sent with cipher failure reports. */
    public int getSdkVersion() { return 1; }

    public String getSdkVersionName() { return "1.0"; }

    public byte[] generateAdvRandomKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    private String encrypt(String text, byte[] key) throws Exception {
        String out = ExAdSecurityCipher.from().encryptString(text == null ? "" : text, key);
        if (TextUtils.isEmpty(out)) throw new Exception("cipher failed");
        return out.trim();
    }

    /** The url with its query replaced by the encrypted query in one parameter. */
    public String toSecurityUrl(String url, byte[] key) throws Exception {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) return url;
        return uri.buildUpon().clearQuery().appendQueryParameter("s", encrypt(query, key)).build().toString();
    }

    public Map<String, String> toSecurityMap(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> out = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) out.put(e.getKey(), encrypt(e.getValue(), key));
        }
        return out;
    }
}
