/*
 * Marker interface with no members, flagged as deprecated for callers.
 */
package app.compat;

@Deprecated
public interface DeprecatedMarker {
}
