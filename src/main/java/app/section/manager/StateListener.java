package app.section.manager;

public interface StateListener {
    void onReset();
}
