package adsdk.strings.codec.impl.decode;

/** The project's string decoder under another name: StringDecoding is app.device.codec.XorDecoder. */
public class StringDecoding extends app.device.codec.XorDecoder {
}
