package ads.base.util.codec.strings;

/** The project's string decoder under another name: TextDecoder is app.device.codec.XorDecoder. */
public class TextDecoder extends app.device.codec.XorDecoder {
}
