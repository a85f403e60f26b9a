package app.device.codec;

/** The project's string decoder under another name; timer is XorDecoder.decodeString. */
public class AdOpenListener extends XorDecoder {
    public static String timer(byte[] payload, int key) {
        return decodeString(payload, key);
    }
}
