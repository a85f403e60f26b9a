package com.melviria;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static native String DpnwjLjwGHEBpLmVpjO();
}
