package com.vivo.unionsdk.open;

public final class VivoConstants {
    public enum JumpType { FORUM, SECRETARY }
}
