/* Stand-in for the TT (bytedance) ad network SDK, which cannot be had here: the called members only; it serves no ads (every load answers no fill). */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
