package com.vivo.mobilead.antifraud.context;

/** The same context holder under the name some collectors use. */
public class AppContextHolder2 extends AppContextHolder {
}
