package app.ui.popup;

import ad.base.agent.ViewHost;

/** A native ad view as the native ad manager drives it. */
public interface PopupController {
    void show(ViewHost host);
    void dismiss();
    void onClick();
    void setOnCloseListener(OnCloseListener listener);
}
