package com.vivo.unionsdk;

public class LoginCache {
}
