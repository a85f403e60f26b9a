package com.vivo.ad.model;

import org.json.JSONObject;

/** The quick-app link of an ad. */
public class RpkDeeplink extends Deeplink {
    public RpkDeeplink(JSONObject json) { super(json); }
}
