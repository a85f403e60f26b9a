package app.hook.instrument;

public class ParamSigner {
}
