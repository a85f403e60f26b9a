package app.device.codec;

/** The project's string decoder under other names, nested ones included: all are app.device.codec.XorDecoder. */
public class StringDecoding extends app.device.codec.XorDecoder {
    public static class StringDecoder extends app.device.codec.XorDecoder {
    }

    public static class XorDecoder extends app.device.codec.XorDecoder {
    }
}
