package app.section.manager;

public interface AdInfo {
    void onAdEvent(String name);
}
