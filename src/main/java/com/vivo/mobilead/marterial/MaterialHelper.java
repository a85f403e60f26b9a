package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The downloaded ad materials (images, videos, button animations, interactive files), one file per URL in the cache folder. */
public class MaterialHelper {
    private static final MaterialHelper INSTANCE = new MaterialHelper();

    public static MaterialHelper from() { return INSTANCE; }

    private File dir(Context context, String name) {
        Context c = context != null ? context : VivoAdHelper.from().getContext();
        File d = new File(c.getCacheDir(), "ad_" + name);
        d.mkdirs();
        return d;
    }

    private File fileOf(String kind, Context context, String url) {
        return new File(dir(context, kind), MD5Util.md5(url == null ? "" : url));
    }

    private boolean put(File file, InputStream in) {
        if (in == null) return false;
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } catch (Exception e) {
            VADLog.e("MaterialHelper", "save failed " + e.getMessage());
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    public boolean putMaterialFile(String url, InputStream in) { return put(getFile(url), in); }

    public File getFile(String url) { return fileOf("material", null, url); }

    public long getCacheMaterialSize(String url) { return getFile(url).length(); }

    public boolean isMaterialDownload(String url) { return getFile(url).exists(); }

    public ArrayList<String> getNeedDownloadMaterials(List<String> urls) {
        ArrayList<String> need = new ArrayList<>();
        for (String url : urls) {
            if (!isMaterialDownload(url)) need.add(url);
        }
        return need;
    }

    public Bitmap getBitmap(String url) {
        File f = getFile(url);
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    public byte[] getBytes(String url) {
        File f = getFile(url);
        if (!f.exists()) return null;
        byte[] data = new byte[(int) f.length()];
        try (InputStream in = new FileInputStream(f)) {
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean putActionButtonFile(String url, InputStream in) { return put(fileOf("button", null, url), in); }

    public boolean isActionButtonDownload(String url) { return fileOf("button", null, url).exists(); }

    public String getActiveButtonPath(Context context, String url) { return fileOf("button", context, url).getPath(); }

    public boolean putZkFileUrl(String url, InputStream in) { return put(fileOf("interactive", null, url), in); }

    public String getZkFilePath(String url) { return fileOf("interactive", null, url).getPath(); }
}
