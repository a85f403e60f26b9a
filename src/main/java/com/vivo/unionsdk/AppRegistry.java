package com.vivo.unionsdk;

public class AppRegistry {
}
