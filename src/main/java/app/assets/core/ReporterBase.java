package app.assets.core;

/** Base of the app's event reporters. */
public abstract class ReporterBase {
}
