/*
 * Decides whether a URL is accepted. The one-argument OooO00o rejects empty input and URLs without
 * either of two constant prefixes, builds a fixed two-entry host list and hands off to the
 * two-argument check. That check needs a further prefix, replaces the characters listed in the
 * static map so java.net.URI can parse the string, takes the host and tests each list entry
 * against it by suffix.
 */
package com.vivo.unionsdk.u;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class b {
    // Characters that are replaced before the URL is parsed
    private static final HashMap<Character, String> OooO00o = new HashMap<>();

    static {
        // Most of the listed characters are ones java.net.URI rejects when they appear unescaped;
        // the map is filled once here and afterwards only read, by OooO0O0.
        HashMap<Character, String> characterStringHashMap = OooO00o;
        characterStringHashMap.put('|', StringDecoder.decodeString(new byte[]{}, 206));
        characterStringHashMap.put('>', StringDecoder.decodeString(new byte[]{}, 229));
        characterStringHashMap.put('<', StringDecoder.decodeString(new byte[]{}, 76));
        characterStringHashMap.put('%', StringDecoder.decodeString(new byte[]{}, 204));
        characterStringHashMap.put('{', XorDecoder.decodeString(new byte[]{}, 90));
        characterStringHashMap.put('}', StringDecoder.decodeString(new byte[]{}, 51));
        characterStringHashMap.put('^', StringDecoder.decodeString(new byte[]{}, 110));
        characterStringHashMap.put('`', XorDecoder.decodeString(new byte[]{}, 253));
        characterStringHashMap.put(' ', StringDecoder.decodeString(new byte[]{}, 21));
        characterStringHashMap.put('"', XorDecoder.decodeString(new byte[]{}, 228));
    }

    public static boolean OooO00o(String url, ArrayList<String> hostList) throws URISyntaxException {
        if (!url.startsWith(XorDecoder.decodeString(new byte[]{}, 8))) {
            return false;
        }

        String cleanedUrl = OooO0O0(url);

        // getHost returns null when the URI has no server-based authority, and TextUtils.isEmpty
        // treats that the same as an empty host.
        String host = new URI(cleanedUrl).getHost();

        if (TextUtils.isEmpty(host)) {
            return false;
        }


        String hostWithScheme = StringDecoder.decodeString(new byte[]{}, 26) + host;


        for (String domain : hostList) {
            if (!domain.startsWith(XorDecoder.decodeString(new byte[]{}, 61))) {
                // Reassigning the loop variable affects only this comparison; the entries in
                // hostList stay as they were passed in.
                domain = XorDecoder.decodeString(new byte[]{}, 5) + domain;
            }
            // The first entry that the prefixed host ends with, and that is at least two
            // characters long, accepts the URL; an empty list falls through to false.
            if (hostWithScheme.endsWith(domain) && domain.length() >= 2) {
                return true;
            }
        }

        return false;
    }

    private static String OooO0O0(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char currentChar = url.charAt(i);
            if (OooO00o.containsKey(currentChar)) {
                sb.append(OooO00o.get(currentChar));
            } else {
                sb.append(currentChar);
            }
        }
        return sb.toString();
    }

    public static boolean OooO00o(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }


        if (!url.startsWith(StringDecoder.decodeString(new byte[]{}, 44)) && !url.startsWith(XorDecoder.decodeString(new byte[]{}, 151))) {
            return false;
        }

        ArrayList<String> hostList = new ArrayList<>();
        hostList.add(StringDecoder.decodeString(new byte[]{}, 72));
        hostList.add(StringDecoder.decodeString(new byte[]{}, 84));


        // Exceptions from URI parsing are logged and turned into false, so callers of this form
        // never see them.
        try {
            return OooO00o(url, hostList);
        } catch (Exception e) {
            LOG.e(XorDecoder.decodeString(new byte[]{}, 138), XorDecoder.decodeString(new byte[]{}, 40), e);
        }
        return false;
    }

}
