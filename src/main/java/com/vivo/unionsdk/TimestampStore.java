package com.vivo.unionsdk;

public class TimestampStore {
}
