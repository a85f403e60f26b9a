/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern. A new formatter is created on
 * each call, so concurrent calls never share one.
 */
package com.vivo.mobilead.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.device.codec.StringDecoder;

public class DateUtils {

    private static final String format = null;

    public static String format(long timeStamp){
        SimpleDateFormat simpleFormatter = new SimpleDateFormat(StringDecoder.decodeString(new byte[]{}, 235));
        String dateTime = simpleFormatter.format(new Date(timeStamp));
        return dateTime;
    }

 
}
