package app.section.manager;

public interface OnReadyCallback {
    void onReady();
}
