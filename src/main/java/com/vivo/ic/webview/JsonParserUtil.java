package com.vivo.ic.webview;

/** The web module's JSON reader: the same as the SDK's. */
public class JsonParserUtil extends com.vivo.ic.jsonparser.JsonParserUtil {
}
