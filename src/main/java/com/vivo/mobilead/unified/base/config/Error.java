/*
 * Holds the SDK's error numbering: prefix labels, numeric codes grouped in nested interfaces,
 * converters that renumber a source's raw code, and a table of server messages that is built on
 * first use. Each *CodeConvert method puts a decoded prefix in front of the raw code's digits and
 * parses the result as an int. If parsing fails, it returns the raw code. The two
 * vivoServerMsgConvert overloads fill serverMsg through initServerMsg on first use and then look
 * up the code. They differ only in what they return for an unknown code.
 */
package com.vivo.mobilead.unified.base.config;

import android.text.TextUtils;
import android.util.SparseArray;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class Error {

    /**
     * Decoded once, when the class is first initialised, like the other prefixes below.
     */
    public final static String VIVO_PRE = XorDecoder.decodeString(new byte[]{}, 160);
    public final static String TT_PRE = XorDecoder.decodeString(new byte[]{}, 128);
    public final static String GDT_PRE = XorDecoder.decodeString(new byte[]{}, 49);
    public final static String KS_PRE = StringDecoder.decodeString(new byte[]{}, 212);
    public final static String VIVO_SERVER_PRE = StringDecoder.decodeString(new byte[]{}, 40);
    public final static String VIVO_CLIENT_PRE = StringDecoder.decodeString(new byte[]{}, 114);
    public final static String VIVO_CLIENT_AD_PRE = XorDecoder.decodeString(new byte[]{}, 192);
    public final static String VIVO_CLIENT_VIDEO_PRE = StringDecoder.decodeString(new byte[]{}, 107);
    /**
     * Maps server error codes to messages; empty until the first message lookup fills it.
     */
    private static SparseArray<String> serverMsg = new SparseArray<String>();

    /**
     * Builds the new code as text: for raw code 20001, the digits "20001" follow the prefix. Any
     * parse failure is swallowed and the raw code is returned. This happens, for example, when the
     * joined digits go past 2147483647, or when a negative code puts its minus sign after the
     * prefix characters.
     */
    public static int vivoServerCodeConvert(int code) {
        int targetCode = code;
        try {
            targetCode = Integer.parseInt(StringDecoder.decodeString(new byte[]{}, 38) + code);
        } catch (Exception e) {
        }
        return targetCode;
    }

    /**
     * Same scheme as vivoServerCodeConvert with its own prefix; the converters below differ only
     * in prefix and decoder.
     */
    public static int vivoVideoCodeConvert(int code) {
        int targetCode = code;
        try {
            targetCode = Integer.parseInt(StringDecoder.decodeString(new byte[]{}, 110) + code);
        } catch (Exception e) {
        }
        return targetCode;
    }

    public static int gdtCodeConvert(int code) {
        int targetCode = code;
        try {
            targetCode = Integer.parseInt(XorDecoder.decodeString(new byte[]{}, 38) + code);
        } catch (Exception e) {
        }
        return targetCode;
    }

    /**
     * Fallback example: CODE_20240401 has eight digits. Any prefix of three or more digits makes
     * eleven digits, which is beyond int range, so the raw code comes back.
     */
    public static int kwaiCodeConvert(int code) {
        int targetCode = code;
        try {
            targetCode = Integer.parseInt(StringDecoder.decodeString(new byte[]{}, 17) + code);
        } catch (Exception e) {

        }
        return targetCode;
    }

    public static int ttCodeConvert(int code) {
        int targetCode = code;
        try {
            targetCode = Integer.parseInt(StringDecoder.decodeString(new byte[]{}, 139) + code);
        } catch (Exception e) {
        }
        return targetCode;
    }

    /**
     * TextUtils.isEmpty is true both for a missing entry (null) and for an empty message, so
     * either one yields the fixed default text.
     */
    public static String vivoServerMsgConvert(int code) {
        if (serverMsg.size() == 0) {
            initServerMsg();
        }
        String msg = serverMsg.get(code);
        if (TextUtils.isEmpty(msg)) {
            msg = StringDecoder.decodeString(new byte[]{}, 174);
        }
        return msg;
    }

    /**
     * Same lookup, but the caller chooses the fallback, which may itself be null or empty.
     */
    public static String vivoServerMsgConvert(int code, String defaultMsg) {
        if (serverMsg.size() == 0) {
            initServerMsg();
        }
        String msg = serverMsg.get(code);
        if (TextUtils.isEmpty(msg)) {
            msg = defaultMsg;
        }
        return msg;
    }

    /**
     * Registers nine server codes. CODE_20240401 is not registered, so a lookup for it, or for any
     * unlisted code such as 20004, returns the fallback. This runs again only while the table is
     * empty.
     */
    private static void initServerMsg() {
        serverMsg.put(ServerErrorCode.CODE_2, XorDecoder.decodeString(new byte[]{}, 54));
        serverMsg.put(ServerErrorCode.CODE_4, XorDecoder.decodeString(new byte[]{}, 182));
        serverMsg.put(ServerErrorCode.CODE_5, XorDecoder.decodeString(new byte[]{}, 113));
        serverMsg.put(ServerErrorCode.CODE_20001, XorDecoder.decodeString(new byte[]{}, 18));
        serverMsg.put(ServerErrorCode.CODE_20002, XorDecoder.decodeString(new byte[]{}, 103));
        serverMsg.put(ServerErrorCode.CODE_20003, StringDecoder.decodeString(new byte[]{}, 139));
        serverMsg.put(ServerErrorCode.CODE_20005, XorDecoder.decodeString(new byte[]{}, 144));
        serverMsg.put(ServerErrorCode.CODE_20006, XorDecoder.decodeString(new byte[]{}, 13));
        serverMsg.put(ServerErrorCode.CODE_20007, XorDecoder.decodeString(new byte[]{}, 215));
    }

    /**
     * Message constants named after the entries of ClientAdErrorCode; the lookups above do not
     * read them.
     */
    public interface ClientAdErrorMsg {

        String REQUEST_TIMEOUT = null;
        String MATERIAL_REQUEST_TIMEOUT = null;
        String INIT_ERROR = null;
        String APP_STATUS_ERROR = null;
        String GATHER_TIMEOUT = null;
        String GDT_NO_AD = null;
        String TT_TIMEOUT = null;
        String NO_LOGO = null;
        String DATA_PARSE_EXCEPTION = null;
        String DATA_PASE_ERROR = null;
        String NO_DATA = null;

        String HOT_SPLASH_ERROR = null;
        String ICON_FREQUENCY = null;
        String RENDER_ERROR = null;
        String UNION_VIDEO_ERROR = null;
        String VIVO_VIDEO_ERROR = null;

        String INIT_FAILED = null;

        String INIT_SUCCESS = null;

        String INIT_TIMEOUT = null;
        String SHOW_AD_TIMEOUT = null;
        String INTERACTIVE_LOAD_ERROR = null;
        String BIDDING_PRICE_INVALID = null;
        String VIVO_AD_UNABLE = null;
        String KS_VIDEO_ERROR = null;
        String WEBVIEW_SSL_ERROR = null;
        String REWARD_SHOW_ERROR = null;
        String FETCH_AD_FREQUENT = null;

        String CONFIG_ERROR = null;
        String GDT_AD_EXPIRE = null;
        String KS_NO_AD = null;
        String SDK_NOT_INIT = null;
        String TT_NO_INIT = null;
        String NET_ERROR = null;
        String MATERIAL_DOWNLOAD_ERROR = null;
        String UNKNOWN_ERROR = null;
        String VIDEO_PLAY_STUCK_ERROR = null;
        String NO_AD = null;
        String NO_MATERIAL = null;
        String TT_VIDEO_ERROR = null;
        String CIPER_ERROR = null;
        String TT_NO_AD = null;

    }


    /**
     * Each value is 4021 followed by an index, and each index from 1 through 40 is used once. As a
     * result, index order and numeric order differ: NO_MATERIAL is 40219 (index 9), while
     * MATERIAL_REQUEST_TIMEOUT is 402110 (index 10). The next unused index is 41, which gives
     * 402141.
     */
    public interface ClientAdErrorCode {

        int REQUEST_TIMEOUT = 40213;
        int MATERIAL_REQUEST_TIMEOUT = 402110;
        int INIT_ERROR = 40211;
        int APP_STATUS_ERROR = 402112;
        int GATHER_TIMEOUT = 402115;
        int GDT_NO_AD = 402116;
        int TT_TIMEOUT = 402117;
        int NO_LOGO = 402122;
        int DATA_PARSE_EXCEPTION = 402121;
        int DATA_PARSE_ERROR = 402120;
        int NO_DATA = 402123;

        int HOT_SPLASH_ERROR = 402124;
        int ICON_FREQUENCY = 402125;
        int RENDER_ERROR = 402126;
        int UNION_VIDEO_ERROR = 402128;
        int VIVO_VIDEO_ERROR = 402129;

        int INIT_FAILED = 402131;

        int INIT_SUCCESS = 402132;

        int INIT_TIMEOUT = 402133;
        int SHOW_AD_TIMEOUT = 402134;
        int INTERACTIVE_LOAD_ERROR = 402135;
        int BIDDING_PRICE_INVALID = 402136;
        int VIVO_AD_UNABLE = 402137;
        int KS_VIDEO_ERROR = 402138;
        int WEBVIEW_SSL_ERROR = 402139;
        int REWARD_SHOW_ERROR = 402140;
        int FETCH_AD_FREQUENT = 40217;
        int CONFIG_ERROR = 40212;
        int GDT_AD_EXPIRE = 402113;
        int KS_NO_AD = 402130;
        int SDK_NOT_INIT = 402111;
        int TT_NO_INIT = 402118;
        int NET_ERROR = 40216;
        int MATERIAL_DOWNLOAD_ERROR = 40214;
        int UNKNOWN_ERROR = 40215;
        int NO_AD = 40218;
        int NO_MATERIAL = 40219;
        int TT_VIDEO_ERROR = 402119;
        int CIPER_ERROR = 402127;
        int TT_NO_AD = 402114;

    }

    public interface ClientVideoErrorMsg {
        String PLAY_ERROR = null;
    }

    /**
     * Follows the same pattern with 4022: PLAY_ERROR is index 1.
     */
    public interface ClientVideoErrorCode {

        int PLAY_ERROR = 40221;
    }

    /**
     * Messages for these codes come from the serverMsg table, not from these constants.
     */
    public interface ServerErrorMsg {

        String CODE_4 = null;
        String CODE_5 = null;
        String CODE_2 = null;

        String CODE_20003 = null;
        String CODE_20005 = null;
        String CODE_20006 = null;
        String CODE_20007 = null;
        String CODE_20001 = null;
        String CODE_20002 = null;
    }

    /**
     * Keys for serverMsg; initServerMsg registers all of them except CODE_20240401.
     */
    public interface ServerErrorCode {

        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;


        int CODE_20001 = 20001;
        int CODE_20002 = 20002;
        int CODE_20003 = 20003;
        int CODE_20005 = 20005;
        int CODE_20006 = 20006;
        int CODE_20007 = 20007;


        int CODE_20240401 = 20240401;

    }
}
