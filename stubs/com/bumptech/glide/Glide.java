package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the Glide image library (served only as an AAR): the calls the ad views make.
 * A resource id is shown as it is; a URL is fetched and decoded on a thread of its own.
 */
public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static final class RequestManager {
        final Context context;

        RequestManager(Context context) {
            this.context = context;
        }

        public RequestBuilder asBitmap() {
            return new RequestBuilder(context, null);
        }

        public RequestBuilder load(Object model) {
            return new RequestBuilder(context, model);
        }
    }

    public static final class RequestBuilder {
        final Context context;
        Object model;

        RequestBuilder(Context context, Object model) {
            this.context = context;
            this.model = model;
        }

        public RequestBuilder load(Object model) {
            this.model = model;
            return this;
        }

        public void into(ImageView view) {
            if (model instanceof Integer) {
                view.setImageResource((Integer) model);
            } else if (model instanceof Bitmap) {
                view.setImageBitmap((Bitmap) model);
            }
        }

        public Future<Bitmap> submit() {
            final Object m = model;
            FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    if (m instanceof Integer) {
                        return BitmapFactory.decodeResource(context.getResources(), (Integer) m);
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(String.valueOf(m)).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                }
            });
            new Thread(task).start();
            return task;
        }
    }
}
