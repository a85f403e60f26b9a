package com.vivo.unionsdk;

public class Urls {
}
