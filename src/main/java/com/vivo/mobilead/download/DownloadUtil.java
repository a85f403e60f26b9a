/*
 * Manages the files and tasks of the shared download manager for ad downloads. It turns a URL into
 * a Base64-based file name and a path under the app cache directory, or under external storage
 * before API level 24. By that name it checks, deletes, pauses or looks up tasks. The two cleanup
 * methods share one sequence: query tasks with no filter, cancel and delete the entries over the
 * cap (and in deleteDownloadTask those older than SAVE_TIME), record the names of the kept tasks,
 * then scan the storage folder and delete stray files that no kept task owns. All exceptions are
 * swallowed, so callers get no signal that a step failed.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DownloadUtil {

    public static final String AD_DOWNLOAD = null;
    //下载的最大任务数
    private static final int DOWNLOAD_MAX_TASK_NUM = 5;
    //下载任务保存的时间
    private static final long SAVE_TIME = 48 * 3600 * 1000;


    /**
     * 移除旧的下载任务
     * 旧的下载任务，如果大于DOWNLOAD_MAX_TASK_NUM
     * 则删除，保存最新的DOWNLOAD_MAX_TASK_NUM个下载任务
     */
    public static void removeOldTask() {
        try {
            List<String> list = new ArrayList<>();
            // All query filters are null. Each file name is collected so the directory scan below
            // can spare files that still belong to a kept task.
            List<DownloadInfo> allData = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (allData != null && allData.size() > 0) {
                for (DownloadInfo info : allData) {
                    list.add(info.getFileName());
                }
                // Trims from the head of the returned list until five entries remain, so eight
                // tasks lose indices 0 to 2. Each trimmed task is cancelled, its file and the same
                // name plus a decoded suffix are deleted, and its name leaves the kept list.
                while (allData.size() > DOWNLOAD_MAX_TASK_NUM) {
                    DownloadInfo item = allData.remove(0);
                    DownloadManager.getInstance().cancel(item.getId());
                    deleteFilePath(item.getFileName());
                    deleteFilePath(item.getFileName() + XorDecoder.decodeString(new byte[]{}, 52));
                    list.remove(item.getFileName());
                }
            }

            // Without a context there is no cache directory, so the file scan is skipped, but task
            // trimming has already happened.
            Context context = VivoAdHelper.from().getContext();
            if (context == null) {
                return;
            }
            File fileRoot = new File(context.getCacheDir() + StringDecoder.decodeString(new byte[]{}, 199));
            // Below API level 24 the scan root moves to a folder on external storage, matching
            // getFilePath. If resolving it throws, the cache-dir root stays.
            if (Build.VERSION.SDK_INT < 24) {
                try {
                    fileRoot = new File(Environment.getExternalStorageDirectory().getPath() + XorDecoder.decodeString(new byte[]{}, 125) + XorDecoder.decodeString(new byte[]{}, 120));
                } catch (Exception e) {
                }
            }

            // listFiles returns null for a missing or unreadable directory, and the check below
            // treats that like an empty one.
            File[] children = fileRoot.listFiles();
            List<String> listTemp = new ArrayList<>();
            List<String> listRoot = new ArrayList<>();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    String childPath = child.getPath();
                    if (!TextUtils.isEmpty(childPath)) {
                        // Paths ending in the decoded suffix go to listTemp and all others to
                        // listRoot, so each group is capped on its own.
                        if (childPath.endsWith(XorDecoder.decodeString(new byte[]{}, 1))) {
                            listTemp.add(childPath);
                        } else {
                            listRoot.add(childPath);
                        }
                    }
                }

                int size = listTemp.size();
                // Runs at most size-1 times and stops once the group is down to five. Each pass
                // reads only index 0, strips the decoded marker to get the final path, and deletes
                // that path only when no kept task owns the name.
                for (int i = 1; listTemp.size() > DOWNLOAD_MAX_TASK_NUM && i < size; i++) {
                    String oldTempPath = listTemp.get(0);
                    String oldPath = oldTempPath.replace(XorDecoder.decodeString(new byte[]{}, 68), "");
                    if (!list.contains(oldPath)) {
                        new File(oldPath).delete();
                        listTemp.remove(oldPath);
                    }
                }

                size = listRoot.size();
                // Same capped pass for the other files: the head entry is deleted unless its path
                // is in the kept-task list.
                for (int i = 1; listRoot.size() > DOWNLOAD_MAX_TASK_NUM && i < size; i++) {
                    String oldPath = listRoot.get(0);
                    if (!list.contains(oldPath)) {
                        new File(oldPath).delete();
                        listRoot.remove(oldPath);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除下载任务
     * 删除超过48小时的下载任务，
     * 只保留最新的DOWNLOAD_MAX_TASK_NUM个下载任务
     */
    public static void deleteDownloadTask() {
        try {
            List<String> list = new ArrayList<>();
            List<DownloadInfo> allData = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (allData != null && allData.size() > 0) {
                for (DownloadInfo info : allData) {
                    // SAVE_TIME is 48*3600*1000 = 172,800,000 ms. A task last modified 49 hours
                    // ago is cancelled and its files deleted, while one from 47 hours ago is kept
                    // by name.
                    if (System.currentTimeMillis() - info.getLastMod() > SAVE_TIME) {
                        DownloadManager.getInstance().cancel(info.getId());
                        deleteFilePath(info.getFileName());
                        deleteFilePath(info.getFileName() + StringDecoder.decodeString(new byte[]{}, 229));
                    } else {
                        list.add(info.getFileName());
                    }

                }
                // Same cap pass as in removeOldTask. Expired entries were not removed from
                // allData, so they still count toward the five.
                while (allData.size() > DOWNLOAD_MAX_TASK_NUM) {
                    DownloadInfo item = allData.remove(0);
                    DownloadManager.getInstance().cancel(item.getId());
                    deleteFilePath(item.getFileName());
                    deleteFilePath(item.getFileName() + StringDecoder.decodeString(new byte[]{}, 24));
                    list.remove(item.getFileName());
                }
            }

            Context context = VivoAdHelper.from().getContext();
            if (context == null) {
                return;
            }
            File fileRoot = new File(context.getCacheDir() + XorDecoder.decodeString(new byte[]{}, 73));
            if (Build.VERSION.SDK_INT < 24) {
                try {
                    fileRoot = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder.decodeString(new byte[]{}, 179) + XorDecoder.decodeString(new byte[]{}, 222));
                } catch (Exception e) {
                }
            }
            // Same directory scan and split as in removeOldTask, using its own decoded root and
            // suffix strings.
            File[] children = fileRoot.listFiles();
            List<String> listTemp = new ArrayList<>();
            List<String> listRoot = new ArrayList<>();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    String childPath = child.getPath();
                    if (!TextUtils.isEmpty(childPath)) {
                        if (childPath.endsWith(XorDecoder.decodeString(new byte[]{}, 243)) ) {
                            listTemp.add(childPath);
                        } else {
                            listRoot.add(childPath);
                        }
                    }
                }

                int size = listTemp.size();
                // A stale temporary file is deleted only when no task that survived both the age
                // check and the cap owns its stripped path.
                for (int i = 1; listTemp.size() > DOWNLOAD_MAX_TASK_NUM && i < size; i++) {
                    String oldTempPath = listTemp.get(0);
                    String oldPath = oldTempPath.replace(XorDecoder.decodeString(new byte[]{}, 61), "");
                    if (!list.contains(oldPath)) {
                        new File(oldPath).delete();
                        listTemp.remove(oldPath);
                    }
                }
                size = listRoot.size();
                for (int i = 1; listRoot.size() > DOWNLOAD_MAX_TASK_NUM && i < size; i++) {
                    String oldPath = listRoot.get(0);
                    if (!list.contains(oldPath)) {
                        new File(oldPath).delete();
                        listRoot.remove(oldPath);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the name as Base64 of the URL's default-charset bytes with flag 2 (NO_WRAP, no line
     * breaks), read back with a named charset, then adds a decoded suffix. For example, "ab"
     * encodes to "YWI=" before the suffix.
     */
    public static String getFileName(String url) {
        // This fallback is returned when url is null or the encoding throws.
        String suffixName = XorDecoder.decodeString(new byte[]{}, 107);
        try {
            String tempString = new String(Base64.encode(url.getBytes(), 2), StringDecoder.decodeString(new byte[]{}, 218));
            suffixName = tempString + XorDecoder.decodeString(new byte[]{}, 18);
        } catch (Exception e) {
        }
        return suffixName;
    }

    /**
     * 获取文件存储路径
     */
    public static String getFilePath(Context context, String url) {
        // Returns an empty string for a null context or an empty URL, so deleteFile then builds a
        // File from an empty path.
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        // The default location is the app cache directory plus a decoded subpath and the name from
        // getFileName.
        String fileName = context.getCacheDir()
                + StringDecoder.decodeString(new byte[]{}, 166)
                + getFileName(url);
        //Android 7.0之前，外部存储点
        if (Build.VERSION.SDK_INT < 24) {
            try {
                // Swaps in a path on external storage. If that call throws, the cache path built
                // above is returned.
                fileName = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decodeString(new byte[]{}, 74) + StringDecoder.decodeString(new byte[]{}, 104) + getFileName(url);
            } catch (Exception e) {
            }
        }
        return fileName;
    }

    /**
     * 是否已下载
     */
    public static boolean isDownload(Context context, String url, long fileSize) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String name = getFilePath(context, url);
        File file = new File(name);
        // The length is truncated to units of 1024 bytes. A missing file reports 0, and exists()
        // rejects it below.
        long size = file.length() / 1024;
        // Accepts sizes strictly within 10 units of fileSize. For fileSize 500, a 512,000-byte
        // file gives 500 and passes, while 490 or 510 fails.
        if (file.exists() && (size > fileSize - 10 && size < fileSize + 10)) {
            return true;
        }
        return false;
    }

    //删除文件
    public static void deleteFile(String url) {
        if (TextUtils.isEmpty(url))
            return;
        try {
            // Resolves the same path getFilePath gives for this device and the helper's context. A
            // null context yields an empty path, and then nothing is deleted.
            File fileRoot = new File(DownloadUtil.getFilePath(VivoAdHelper.from().getContext(), url));
            fileRoot.delete();
        } catch (Exception e) {
        }
    }

    //删除文件
    public static void deleteFilePath(String path) {
        if (TextUtils.isEmpty(path))
            return;
        try {
            // Failed deletions are ignored, and File.delete removes only files or empty
            // directories.
            File fileRoot = new File(path);
            fileRoot.delete();
        } catch (Exception e) {
        }
    }

    //暂停任务
    public static void pauseTask() {
        try {
            // Pauses each task returned by an unfiltered query, whatever state it is in.
            List<DownloadInfo> allData = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (allData != null && allData.size() > 0) {
                for (DownloadInfo item : allData) {
                    DownloadManager.getInstance().pause(item.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    //查询指定url的下载任务id，没有则返回-1
    public static long queryTask(String url, String urlReal) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            // Selects tasks with url as the only selection argument. It then matches each hint
            // against the name for urlReal, with or without a decoded suffix, and returns the
            // first match's id, or -1 when nothing matches or the query throws.
            List<DownloadInfo> queryList = DownloadManager.getInstance().queryDownloads(null,
                    new String[]{url},
                    null);
            if (queryList != null && queryList.size() > 0) {
                for (DownloadInfo item : queryList) {
                    if (DownloadUtil.getFileName(urlReal).equals(item.getHint())
                            || (DownloadUtil.getFileName(urlReal) + StringDecoder.decodeString(new byte[]{}, 22)).equals(item.getHint())) {
                        return item.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

}
