package com.vivo.unionsdk;

public class SdkPreferences {
}
