package app.section.manager;

/** Receives the name of a section that fired. */
public interface AttributionCallback {
    void onAttribution(String name);
}
