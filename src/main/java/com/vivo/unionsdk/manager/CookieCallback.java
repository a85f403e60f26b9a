package com.vivo.unionsdk.manager;

public interface CookieCallback {
    void onComplete();
}
