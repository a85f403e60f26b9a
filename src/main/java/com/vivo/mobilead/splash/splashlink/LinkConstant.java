/*
 * Keys that SplashLink uses to build its stage report. START, INIT, LOAD and SHOW are decoded once
 * when the class loads. toLinkString uses them as the top-level JSON names. The nested interfaces
 * group stage names by phase: init, load, SDK load, data load and show.
 */
package com.vivo.mobilead.splash.splashlink;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class LinkConstant {

    /**
     * Used twice by SplashLink: as a JSON name, and as the key whose stored value is copied into
     * the report unchanged.
     */
    public static String START =  StringDecoder.decodeString(new byte[]{}, 243);

    /**
     * Each of these names one nested object that toLinkString builds from its own structure
     * method.
     */
    public static String INIT = StringDecoder.decodeString(new byte[]{}, 61);
    public static String LOAD = XorDecoder.decodeString(new byte[]{}, 39);
    public static String SHOW = XorDecoder.decodeString(new byte[]{}, 102);

    /**
     * 初始化
     */
    public interface Init {
        String STAGE1 = null;
        String STAGE2 = null;
        String INIT = null;
    }

    /**
     * 加载
     */
    public interface Load {
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String SDKLOAD = null;
        String DATALOAD = null;
        String LOAD = null;
    }

    /**
     * SDK加载
     */
    public interface SdkLoad {
        String STAGE1 = null;
        String STAGE2 = null;
    }

    /**
     * 数据加载
     */
    public interface DataLoad {
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE4 = null;
        String STAGE5 = null;
        String STAGE6 = null;
        String STAGE7 = null;
    }

    /**
     * 展示
     */
    public interface Show {
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE3_1 = null;
        String STAGE3_2 = null;
        String STAGE4 = null;
        String SHOW = null;
        String RESULT = null;
    }

}
