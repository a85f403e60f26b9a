package vendor.text.text.codec.codec;

/** The project's string decoder under another name: AdOpenListener is app.device.codec.XorDecoder. */
public class AdOpenListener extends app.device.codec.XorDecoder {
}
