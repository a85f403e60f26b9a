package app.hook.instrument;

public class InstrumentationHook {
}
