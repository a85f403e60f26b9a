package com.vivo.unionsdk.open;

public interface IdInfo {
    String getOaid();
    String getVaid();
    String getAaid();
}
