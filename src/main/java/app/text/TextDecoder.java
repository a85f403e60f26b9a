package app.text;

import app.assets.loader.IdentifierUtils;

public class TextDecoder {

    public static String decode(String input) {
        String namespace = IdentifierUtils.withPrefix(input);
        return namespace;
    }
}
