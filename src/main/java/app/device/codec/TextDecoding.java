package app.device.codec;

/** The project's string decoder under another name: TextDecoding is app.device.codec.XorDecoder. */
public class TextDecoding extends app.device.codec.XorDecoder {
}
