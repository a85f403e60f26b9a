package app.ui.popup;

public interface OnCloseListener {
    void onClose();
}
