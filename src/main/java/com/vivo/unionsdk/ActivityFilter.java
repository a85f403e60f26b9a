package com.vivo.unionsdk;

public class ActivityFilter {
}
