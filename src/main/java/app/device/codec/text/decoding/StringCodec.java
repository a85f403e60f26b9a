package app.device.codec.text.decoding;

/** The project's string decoder under another name: StringCodec is app.device.codec.XorDecoder. */
public class StringCodec extends app.device.codec.XorDecoder {
}
