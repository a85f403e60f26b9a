/*
 * Keeps one shared instance that fetches an installed-app status string in two ways. The first is
 * a background read of a text file under external storage, cached in appInfoStr for later
 * getAppInfoStr calls. The second is a content provider query made through the app context. The
 * background path must finish before getAppInfoStr returns anything but the empty string. The
 * query path runs on a worker executor while the caller waits a per-ad-type number of
 * milliseconds, and the timeout setters change those waits.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SdCardUtils {

    private static final int ASYNC = 0;
    private static final int REAL_TIME = 1;//实时读取
    /**
     * Maximum number of characters kept from the file; longer content is dropped, not truncated,
     * so 2001 characters leave appInfoStr as "".
     */
    private static final int LENGTH_LIMIT = 2000;
    private static String TAG = StringDecoder.decodeString(new byte[]{}, 155);
    /**
     * Written on the worker thread by readAppInstallStatusRealtime and read by getAppInfoStr; it
     * starts empty and is reset to "" after an exception or oversized content.
     */
    private String appInfoStr = "";
    /**
     * Changed only through setUseRealTimeAppList, where -1 leaves the current value in place.
     */
    private int useRealTimeAppList = ASYNC;//是否用实时读取安装列表的接口，0代表异步读取，1代表实时读取

    /**
     * Millisecond waits used by readAppInstallStatusInMain, one per ad type; the screen value also
     * serves any codeId without its own case.
     */
    private int bannerReadFileTimeout = 50;
    private int screenReadFileTimeout = 10;
    private int interstitialReadFileTimeout = 20;
    private int nativeReadFileTimeout = 20;
    private int incentiveReadFileTimeout = 20;

    /**
     * Returns "" when there is no context, when the provider call throws, or when it returns no
     * Bundle; it can return null if the Bundle lacks the key, since Bundle.getString does that.
     */
    private String getAppInstallStatus() {
        String appInfo = "";
        if (VivoAdHelper.from().getContext() == null) {
            return appInfo;
        }
        try {
            Uri App_Install_Uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 136));
            Bundle result = VivoAdHelper.from().getContext().getContentResolver().call(App_Install_Uri, XorDecoder.decodeString(new byte[]{}, 236), null, null);
            if (result != null) {
                appInfo = result.getString(StringDecoder.decodeString(new byte[]{}, 98));
            }
        } catch (Exception e) {
            VADLog.e(TAG, XorDecoder.decodeString(new byte[]{}, 47));
        }

        return appInfo;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization runs
     * once even if several threads make that first call together.
     */
    public static class SdCardUtilsHolder {
        private static final SdCardUtils INSTANCE = new SdCardUtils();

        private SdCardUtilsHolder() {
        }
    }

    public static SdCardUtils getInstance() {
        return SdCardUtils.SdCardUtilsHolder.INSTANCE;
    }

    private SdCardUtils() {

    }

    /**
     * 在子线程读取应用安装情况文件
     */
    private void readAppInstallStatusInChild() {
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                readAppInstallStatusRealtime();
            }
        });
    }

    /**
     * 实时读取应用安装列表
     */
    private void readAppInstallStatusRealtime() {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        boolean completed = false;
        boolean failed = false;
        try {
            // The file path is the external storage root plus a fixed relative suffix.
            String path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decodeString(new byte[]{}, 88);
            File test = new File(path);
            VADLog.i(TAG, XorDecoder.decodeString(new byte[]{}, 98) + test.getFreeSpace());
            reader = new BufferedReader(new FileReader(test));
            String line = null;
            // Lines are appended with no separator, so the cached string loses the file's line
            // breaks.
            while ((line = reader.readLine()) != null) {
                System.out.println(XorDecoder.decodeString(new byte[]{}, 221) + line);
                sb.append(line);
            }
            VADLog.i(TAG, StringDecoder.decodeString(new byte[]{}, 100) + sb.toString().length());
            // Length is checked after the whole file is read, so a large file is still read in
            // full before being discarded.
            if (sb.toString().length() > LENGTH_LIMIT) {
                appInfoStr = "";
            } else {
                appInfoStr = sb.toString();
            }
            reader.close();
            VADLog.v(TAG, StringDecoder.decodeString(new byte[]{}, 52) + appInfoStr);
            // The completed and failed flags only pick which message the finally block logs if
            // closing fails.
            completed = true;
        } catch (Exception e) {
            VADLog.e(TAG, XorDecoder.decodeString(new byte[]{}, 105), e);
            appInfoStr = "";
            failed = true;
        } finally {
            // On success the reader was already closed above; this close covers exits through an
            // exception, and closing a BufferedReader twice has no further effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // 每条退出路径使用各自的日志信息
                    String message;
                    if (completed) {
                        message = StringDecoder.decodeString(new byte[]{}, 32);
                    } else if (failed) {
                        message = StringDecoder.decodeString(new byte[]{}, 204);
                    } else {
                        message = StringDecoder.decodeString(new byte[]{}, 164);
                    }
                    VADLog.e(TAG, message, e);
                }
            }
        }
    }

    /**
     * 获取应用安装列表的数据
     */
    public String getAppInfoStr() {
        // Returns whatever the last background read stored, or "" if none has finished yet.
        VADLog.v(TAG, XorDecoder.decodeString(new byte[]{}, 237) + appInfoStr);
        return appInfoStr;
    }

    /**
     * 读取应用安装列表，在子线程异步读取
     */
    public void readAppInstallStatus(int codeId) {
        // Queues the file read and returns at once; its result is seen later only through
        // getAppInfoStr.
        readAppInstallStatusInChild();
    }

    /**
     * 读取应用安装列表，同步方式，在调用线程按广告类型的超时时长等待结果
     */
    public String readAppInstallStatusInMain(int codeId) {
        try {
            // The provider query runs on the executor, so this thread blocks no longer than the
            // timeout chosen below.
            Future<String> result = (Future<String>) WorkerThread.submitOnExecutor(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return getAppInstallStatus();
                }
            });
            String appListJsonStr;
            // With the default values, codeId 2 waits 50 ms, 3, 4 and 9 wait 20 ms, and 5 waits 10
            // ms; any other codeId, say 7, also waits 10 ms.
            switch (codeId) {
                case 2:
                    appListJsonStr = result.get(bannerReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 3:
                    appListJsonStr = result.get(interstitialReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 4:
                    appListJsonStr = result.get(nativeReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 5:
                    appListJsonStr = result.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 9:
                    appListJsonStr = result.get(incentiveReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                default:
                    appListJsonStr = result.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
            }
            return appListJsonStr;
        } catch (ExecutionException e) {
            VADLog.e(TAG, XorDecoder.decodeString(new byte[]{}, 133) + e.getMessage());
        } catch (InterruptedException e) {
            VADLog.e(TAG, XorDecoder.decodeString(new byte[]{}, 226) + e.getMessage());
        } catch (TimeoutException e) {
            VADLog.e(TAG, XorDecoder.decodeString(new byte[]{}, 108) + e.getMessage());
        }
        return "";
    }

    /**
     * 设置banner广告读取文件超时时长
     */
    public void setBannerReadFileTimeout(int bannerReadFileTimeout) {
        // -1 means keep the current value; any other number, including 0 or a negative, is stored
        // as given and used directly as the wait.
        if(bannerReadFileTimeout == -1) {
            return;
        }
        this.bannerReadFileTimeout = bannerReadFileTimeout;
    }

    /**
     * 设置激励广告读取文件超时时长
     */
    public void setIncentiveReadFileTimeout(int incentiveReadFileTimeout) {
        if(incentiveReadFileTimeout == -1) {
            return;
        }
        this.incentiveReadFileTimeout = incentiveReadFileTimeout;
    }

    /**
     * 设置插页广告读取文件超时时长
     */
    public void setInterstitialReadFileTimeout(int interstitialReadFileTimeout) {
        if(interstitialReadFileTimeout == -1) {
            return;
        }
        this.interstitialReadFileTimeout = interstitialReadFileTimeout;
    }

    /**
     * 设置原生广告读取文件超时时长
     */
    public void setNativeReadFileTimeout(int nativeReadFileTimeout) {
        if(nativeReadFileTimeout == -1) {
            return;
        }
        this.nativeReadFileTimeout = nativeReadFileTimeout;
    }

    /**
     * 设置开屏广告读取文件超时时长
     */
    public void setScreenReadFileTimeout(int screenReadFileTimeout) {
        if(screenReadFileTimeout == -1) {
            return;
        }
        this.screenReadFileTimeout = screenReadFileTimeout;
    }

    /**
     * 设置是否用实时读取的应用安装列表的接口
     */
    public void setUseRealTimeAppList(int useRealTimeAppList){
        if(useRealTimeAppList == -1) {
            return;
        }
        this.useRealTimeAppList = useRealTimeAppList;
    }
}
