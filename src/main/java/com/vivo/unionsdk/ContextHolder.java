package com.vivo.unionsdk;

public class ContextHolder {
}
