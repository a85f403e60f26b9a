package sdk.shared.text.codec.impl;

/** The project's string decoder under another name: StringUnpacker is app.device.codec.XorDecoder. */
public class StringUnpacker extends app.device.codec.XorDecoder {
}
