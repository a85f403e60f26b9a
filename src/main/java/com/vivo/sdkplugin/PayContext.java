package com.vivo.sdkplugin;

public class PayContext {
}
