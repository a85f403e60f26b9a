package com.vivo.unionsdk.ui;

public class BaseDialog {
}
