package app.assets.loader;

public class IdentifierUtils {
    // The name as given, never null (no prefix is known here).
    public static String withPrefix(String name) {
        return name == null ? "" : name;
    }
}
