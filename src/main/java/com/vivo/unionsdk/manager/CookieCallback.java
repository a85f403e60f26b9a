package com.vivo.unionsdk.manager;

public interface CookieCallback {
}
