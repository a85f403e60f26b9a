/*
 * Unpacks a zip stream of theme material into a target directory, and deletes files or whole
 * directory trees either on the caller's thread or as a background task. unzipAllThemes creates
 * the target with mkdirs, then checks each entry's name and its canonical location with
 * isInsideDir before writing it, creating missing parents through createNewFile. removeFile runs
 * deleteDirAndAllFiles while holding a lock on the class object, so queued removals never run at
 * the same time. Streams are closed through close, which swallows any failure.
 */
package com.vivo.mobilead.marterial;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class FileUtils {

    private static final String TAG = null;

    /**
     * Returns at once and does the deletion later on the shared executor; a null or empty path
     * does nothing, and any failure is only logged.
     */
    public static void removeFile(final String path) {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils.class) {
                            deleteDirAndAllFiles(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    VADLog.e(XorDecoder.decodeString(new byte[]{}, 37), e.getMessage());
                }
            }
        });
    }

    /**
     * Deletes depth first, because a directory can only be removed once it is empty; listFiles may
     * return null on an I/O error, in which case it goes straight to the delete attempt, and
     * delete results are ignored.
     */
    public static void deleteDirAndAllFiles(File file) {
        if (null == file)
            return;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        deleteDirAndAllFiles(f);
                    }
                }
            }
            file.delete();
        }
    }


    /**
     * Returns true only when every entry was written; a rejected entry returns false without
     * logging, while exceptions are logged and also give false. Closing the zip stream in finally
     * also closes the given input stream.
     */
    public static boolean unzipAllThemes(
            String themePath,
            InputStream in) {
        File file = new File(themePath);
        boolean result = true;
        ZipInputStream zipinput = null;
        OutputStream os = null;
        try {
            if (!file.exists())
                mkdirs(file);

            String dirName = file.getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 232);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zipinput = new ZipInputStream(in, Charset.forName(StringDecoder.decodeString(new byte[]{}, 191)));
            } else {
                zipinput = new ZipInputStream(in);
            }

            byte[] buffer = new byte[20 * 1024];
            ZipEntry entry = null;

            while (null != (entry = zipinput.getNextEntry())) {
                // entryFile joins the target's absolute path, a decoded string and the raw entry
                // name, so isInsideDir must check the resolved result rather than the name.
                File entryFile = new File(dirName + entry.getName());
                // an entry whose name contains this marker aborts the whole unzip
                if (entry.getName().contains(XorDecoder.decodeString(new byte[]{}, 151))) {
                    return false;
                } else if (!isInsideDir(file, entryFile)) {
                    return false;
                } else {
                    if (entry.isDirectory()) {
                        mkdirs(entryFile);
                        continue;
                    } else {
                        // An existing file is removed first so createNewFile starts from nothing;
                        // a failed delete is ignored, and FileOutputStream then truncates the file
                        // anyway.
                        try {
                            if (entryFile.exists())
                                entryFile.delete();
                        } catch (Exception e) {
                        }
                        createNewFile(entryFile);

                        os = new FileOutputStream(entryFile);

                        int ret;
                        while (true) {
                            // A read of zero bytes gets one retry; a second zero is treated as a
                            // stalled stream and ends the unzip with an IOException, which the
                            // outer catch turns into false.
                            if (0 == (ret = zipinput.read(buffer, 0, 4 * 1024)))
                                ret = zipinput.read(buffer, 0, 4 * 1024);

                            if (ret < 0) { // 没有更多数据
                                break;
                            }

                            if (0 == ret) {
                                close(os);
                                throw new IOException(XorDecoder.decodeString(new byte[]{}, 32));
                            } else {
                                os.write(buffer, 0, ret);
                            }
                        }
                        close(os);
                    }
                }

            }
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 72), e.getMessage());
            result = false;
        } finally {
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception e) {
                }
                close(os);
            }
            if (zipinput != null) {
                close(zipinput);
            }
        }
        return result;
    }

    /**
     * Compares canonical paths so ".." segments and symbolic links are resolved first; the
     * separator suffix keeps a sibling such as /data/themes2 from matching the base /data/themes.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Pushes each missing ancestor onto a stack and creates them outermost first; for /a/b/c where
     * only /a exists, it pushes c then b, then creates b and then c. Returns false at the first
     * mkdir that fails.
     */
    private static boolean mkdirs(File f) {
        boolean ret = false;
        try {
            Stack dirs = new Stack();
            for (; f != null && !f.exists(); f = f.getParentFile()) {
                dirs.push(f);
            }
            ret = true;
            while (dirs.size() > 0) {
                File d = (File) dirs.pop();
                if (!(ret && d.mkdir())) {
                    ret = false;
                    break;
                }
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }


    /**
     * Creates missing parents first; returns false when the file already exists, as
     * File.createNewFile does.
     */
    private static boolean createNewFile(File file) throws IOException {
        final File parent = file.getParentFile();
        if (null != parent && !parent.exists()) {
            mkdirs(parent);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    private static void close(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (Throwable e) {
        }
    }

}
