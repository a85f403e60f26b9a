/*
 * Formats a whole number of seconds as a clock string. It returns "" for zero or negative input.
 * The hour field appears only from one hour up. Minute and second fields are always present,
 * padded below ten, and replaced by fixed text when zero.
 */
package com.vivo.mobilead.util;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/***
 * 格式化时间工具
 *
 */
public final class FormatUtil {

    private FormatUtil(){}

    /**
     * 格式化时候为时:分:秒
     */
    public static String getFormatVideoDuration(long duration) {
        if(duration <= 0){
            return "";
        }
        try {
            StringBuilder timeBuilder = new StringBuilder();
            // Example: 3725 gives hour 1. That leaves 125, which gives minute 2 and second 5.
            int hour = (int) duration/(60*60);
            if(hour >= 1){
                if(hour < 10){
                    timeBuilder.append(StringDecoder.decode(new byte[]{}, 90));
                }
                timeBuilder.append(hour);
                timeBuilder.append(StringDecoder.decode(new byte[]{}, 166));
            }
            // Only the remainder after whole hours goes on to the minute step.
            duration -= hour * 60 * 60;
            int minute = (int) duration/60;
            if(minute >= 1){
                if(minute < 10){
                    timeBuilder.append(StringDecoder.decode(new byte[]{}, 94));
                }
                timeBuilder.append(minute);
                timeBuilder.append(StringDecoder.decode(new byte[]{}, 85));
            }else{
                // Zero minutes still emit a field, so the seconds keep their position.
                timeBuilder.append(XorDecoder.decode(new byte[]{}, 184));
            }
            duration -= minute * 60;
            int second = (int) duration;
            if(second >= 1){
                if(second < 10){
                    timeBuilder.append(StringDecoder.decode(new byte[]{}, 156));
                }
                timeBuilder.append(second);
            }else{
                timeBuilder.append(XorDecoder.decode(new byte[]{}, 202));
            }
            return timeBuilder.toString();
        }catch (Exception e){
        }
        return "";
    }

}
