// Stand-in for the repackaged animation library's composition loader: parses the animation JSON
// from a stream, a zip (its first .json entry) or an asset, on a background thread.
package com.vivo.mobilead.lottie;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LottieCompositionFactory {
    public static LottieTask<LottieComposition> fromJsonInputStream(final InputStream stream, String cacheKey) {
        return new LottieTask<>(new Callable<LottieComposition>() {
            @Override
            public LottieComposition call() throws Exception {
                try (InputStream in = stream) {
                    return parse(in);
                }
            }
        });
    }

    public static LottieTask<LottieComposition> fromZipStream(final ZipInputStream stream, String cacheKey) {
        return new LottieTask<>(new Callable<LottieComposition>() {
            @Override
            public LottieComposition call() throws Exception {
                try (ZipInputStream in = stream) {
                    ZipEntry entry;
                    while ((entry = in.getNextEntry()) != null) {
                        if (!entry.isDirectory() && entry.getName().endsWith(".json")) return parse(in);
                    }
                }
                throw new FileNotFoundException("no animation JSON in the zip");
            }
        });
    }

    public static LottieTask<LottieComposition> fromAsset(final Context context, final String fileName) {
        return new LottieTask<>(new Callable<LottieComposition>() {
            @Override
            public LottieComposition call() throws Exception {
                try (InputStream in = context.getAssets().open(fileName)) {
                    return parse(in);
                }
            }
        });
    }

    private static LottieComposition parse(InputStream in) throws IOException, org.json.JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new LottieComposition(new JSONObject(out.toString("UTF-8")));
    }
}
