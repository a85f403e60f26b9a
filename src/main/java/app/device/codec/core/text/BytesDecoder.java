package app.device.codec.core.text;

/** The project's string decoder under another name: BytesDecoder is app.device.codec.XorDecoder. */
public class BytesDecoder extends app.device.codec.XorDecoder {
}
