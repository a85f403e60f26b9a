package app.device.codec.text.decoder;

/** The project's string decoder under another name: AdOpenListener is app.device.codec.XorDecoder. */
public class AdOpenListener extends app.device.codec.XorDecoder {
}
