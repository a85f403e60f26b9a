/*
 * Holds at most one ad content item for a popup and relays lifecycle events to a single listener.
 * load and open bind content only when none is bound yet. open runs at most once per instance and
 * always reports whether content ended up bound. release, reached through close or dismiss,
 * unregisters from the shared controller, sets the bound content's status to 0, and drops content
 * and listener, so later notify calls do nothing.
 */
package ad.base.agent;

import app.text.TextDecoder;

public class PopupHandle {
    public AdInfo content = null; // 广告内容信息，用于关联广告数据
    public String title = ""; // 视图标题，默认为空
    public Listener listener = null; // 视图行为监听接口，用于回调事件
    public int state = -1; // 视图状态
    public boolean requested = false; // 标记是否已发起请求

    public void load(AdInfo info) {
        // The first bound content wins, and onLoaded fires only when this call binds.
        if (content != null || info == null) {
            return;
        }
        bind(info);
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public void release() {
        // Status 0 here pairs with the 1 set in bind.
        AdController.getSharedInstance().removeSlot(this);
        if (null != content) {
            content.setStatus(0);
        }
        content = null;
        listener = null;
    }

    public void close() {
        if (null != listener) {
            listener.onClose();
        }
        // onClose is sent before dismiss because release clears the listener.
        dismiss();
    }

    public void open(AdInfo info) {
        // requested is never reset, not even by release.
        if (requested) {
            return;
        }
        requested = true;
        if (info != null) {
            if (content == null) {
                bind(info);
                if (null != listener) {
                    listener.onLoaded();
                }
            }
        }
        if (null != listener) {
            // This is true if content was bound earlier or by this call. Null info with nothing
            // bound reports false.
            listener.onOpenResult(content != null);
        }
    }

    public AdInfo getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public void notifyAction(NativeAdInfo info) {
        if (listener != null) {
            listener.onAction(info);
        }
    }

    public void notifyShow() {
        if (null != listener) {
            listener.onShow();
        }
    }

    public void notifyDismissed(NativeAdInfo adInfo) {
        if (null != listener) {
            listener.onDismissed(adInfo);
        }
    }

    public void notifyReady() {
        if (null != listener) {
            listener.onReady();
        }
    }

    public void notifyHide() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface Listener {

        void onAction(NativeAdInfo adInfo);

        void onShow();

        void onClose();

        void onDismissed(NativeAdInfo adInfo);

        void onReady();

        void onDismiss();

        void onLoaded();

        void onOpenResult(boolean isOpen);
    }

    public String getTitle() {
        // title is stored raw, and only this getter returns the TextDecoder form.
        return TextDecoder.decode(title);
    }

    public void dismiss() {
        release();
    }

    /**
     * Callers pass non-null info, and load and open check for null before calling.
     */
    public void bind(AdInfo info) {
        if (content == null) {
            content = info;
            content.setDecodedTitle(getTitle());
            content.setTitle(title);
            content.setStatus(1);
        }
    }
}
