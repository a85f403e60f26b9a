package app.section.manager;

public interface GroupEventListener {
    void dispatchEvent(String name);
}
