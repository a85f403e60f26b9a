package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String requestCode, String resultCode, String info);
}
