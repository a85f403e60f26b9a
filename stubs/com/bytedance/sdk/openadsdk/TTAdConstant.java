/* Stand-in for the TT (bytedance) ad network SDK, which cannot be had here: the called members only; it serves no ads (every load answers no fill). */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
