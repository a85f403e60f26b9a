package com.vivo.unionsdk.cookie;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.Urls;

/** Cookies and the page bridge are only for pages on the union server's own host. */
final class UrlHostChecker {
    static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Urls.BASE)) {
            return false;
        }
        Uri u = Uri.parse(url);
        String host = Uri.parse(Urls.BASE).getHost();
        return ("https".equals(u.getScheme()) || "http".equals(u.getScheme())) && host != null && host.equalsIgnoreCase(u.getHost());
    }
}
