package app.image.cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class ImageHolder {
    public Bitmap bitmap;
    public int height;
    public HashSet<WeakReference<ImageListener>> listeners;
    public String name;
    public float scale;
    public int width;

    public ImageHolder(String name, float scale) {
        this.width = -1;
        this.height = -1;
        HashSet<WeakReference<ImageListener>> hashSet = new HashSet<WeakReference<ImageListener>>();
        this.listeners = hashSet;
        this.name = name;
        this.scale = scale;
    }

    public synchronized boolean hasSize() {
        return (this.width != -1 && this.height != -1);
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized int getHeight() {
        int res = height;
        return res;
    }

    public synchronized int getWidth() {
        int res = width;
        return res;
    }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addListener(ImageListener listener) {
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                WeakReference<ImageListener> weakReference = (WeakReference<ImageListener>) it.next();
                if (weakReference.get() == listener) {
                    return;
                }
            }
            WeakReference<ImageListener> listenerReferece = new WeakReference<ImageListener>(listener);
            this.listeners.add(listenerReferece);
        }
    }

    public int pruneListeners() {
        synchronized (this.listeners) {
            HashSet hashSet = new HashSet();
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                if (weakReference.get() != null) {
                    hashSet.add(weakReference);
                }
            }
            this.listeners.clear();
            this.listeners.addAll(hashSet);
            return this.listeners.size();
        }
    }

    public void notifyListeners(boolean status) {
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ImageListener obj = ((WeakReference<ImageListener>) it.next()).get();
                if (obj != null) {
                    obj.onImageLoaded(this.name, this.scale, status);
                }
            }
        }
    }

    public synchronized void recycle() {
        if (bitmap == null) {
            return;
        }
        bitmap.recycle();
        bitmap = null;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            int intWidth = this.bitmap.getWidth();
            this.width = intWidth;

            int intHeight = this.bitmap.getHeight();
            this.height = intHeight;
        }
    }
}
