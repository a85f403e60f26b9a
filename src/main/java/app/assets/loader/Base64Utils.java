/*
 * Wraps Base642 for strings, converting with the platform default charset; decoding invalid Base64
 * returns an empty string instead of null.
 */
package app.assets.loader;

public final class Base64Utils {

    // 编码字符串
    public static String encodeBase64(String input) {
        byte[] bytes = input.getBytes();
        return Base642.encode(bytes);
    }

    public static String encode(String input) {
        return encodeBase64(input);
    }

    // 解码为字符串
    public static String decodeBase64(String input) {
        String data = "";
        byte[] bytes = Base642.decode(input);
        if (bytes != null) {
            data = new String(bytes);
        }
        return data;
    }
}
