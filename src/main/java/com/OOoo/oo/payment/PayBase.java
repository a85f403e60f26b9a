package com.OOoo.oo.payment;

public class PayBase {
}
