// Stand-in for the repackaged animation library's text hook: replaces the texts of an animation's text layers.
package com.vivo.mobilead.lottie;

import java.util.HashMap;
import java.util.Map;

public class TextDelegate {
    private final LottieAnimationView view;
    private final Map<String, String> texts = new HashMap<>();
    private boolean cacheText = true;

    public TextDelegate(LottieAnimationView view) {
        this.view = view;
    }

    public void setText(String input, String output) {
        texts.put(input, output);
        if (view != null) view.invalidate();
    }

    public String getTextInternal(String input) {
        String text = texts.containsKey(input) ? texts.get(input) : input;
        if (!cacheText) texts.remove(input);
        return text;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
