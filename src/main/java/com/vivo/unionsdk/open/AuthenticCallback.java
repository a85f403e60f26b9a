package com.vivo.unionsdk.open;

public interface AuthenticCallback {
}
