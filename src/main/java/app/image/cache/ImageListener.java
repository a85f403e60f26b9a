package app.image.cache;

public interface ImageListener {
    void onImageLoaded(String name, float scale, boolean status);
}
