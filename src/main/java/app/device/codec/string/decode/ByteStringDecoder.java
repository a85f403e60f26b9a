package app.device.codec.string.decode;

/** The project's string decoder under another name: ByteStringDecoder is app.device.codec.XorDecoder. */
public class ByteStringDecoder extends app.device.codec.XorDecoder {
}
