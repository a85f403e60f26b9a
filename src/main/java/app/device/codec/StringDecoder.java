package app.device.codec;

/** The project's string decoder under another name: StringDecoder is app.device.codec.XorDecoder. */
public class StringDecoder extends app.device.codec.XorDecoder {
}
