package sdk.text.codec.strings.decoder;

/** The project's string decoder under another name: StringCipher is app.device.codec.XorDecoder. */
public class StringCipher extends app.device.codec.XorDecoder {
}
