package com.vivo.unionsdk.call.dispatch;

public interface SdkCallHandler {
}
