/*
 * Downloads an ad's image materials and reports whether they are ready. A caller sets up the task
 * with chained setters and then runs it. safelyRun picks the URL list, asks MaterialHelper which
 * URLs still need downloading, and hands each one to a worker executor. A CountDownLatch sized to
 * that count makes the running thread wait up to requestMdTimeout. The shared success count then
 * decides between onMaterialSuccess and onMaterialFailed, posted to the UI thread or run inline
 * according to uiThreadCallback.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class MaterialRequestTask extends SafeRunnable {

    /**
     * Passed to AdHttpExecutor.doRequest for every material download.
     */
    private static final int MAX_RETRY_TIMES = 1;

    private ADItemData adItemData;
    private MaterialRequestCallback requestCallback;
    private List<String> materialUrls;
    /**
     * Milliseconds safelyRun waits on the latch; left unset it stays 0, and await with a zero
     * timeout returns at once without waiting for the downloads.
     */
    private long requestMdTimeout;
    /**
     * Holds one count per URL still to download; each worker counts down in its finally block, so
     * the count drops whether the download succeeds or fails.
     */
    private CountDownLatch countDownLatch;
    /**
     * Holds a download error or the interrupt error; its code and message replace the defaults in
     * the failure callback.
     */
    private DataLoadError dataLoadError;
    /**
     * Raised under the task's monitor by each worker whose download finished; when it equals the
     * number of downloads, the whole request succeeded.
     */
    private int succesCount = 0;

    /**
     * 是否在UI线程回调，默认true
     */
    private boolean uiThreadCallback = true;

    /**
     * Starts the setter chain, e.g.
     * build().setAdItemData(ad).setRequestCallback(cb).setRequestMdTimeout(3000), after which the
     * task is run.
     */
    public static MaterialRequestTask build() {
        return new MaterialRequestTask();
    }

    @Override
    public void safelyRun() {
        // A non-empty materialUrls list takes priority; the ad's own image URLs are used only when
        // that list is null or empty.
        ArrayList<String> realMaterialUrls = new ArrayList<>();
        if (materialUrls != null && !materialUrls.isEmpty()) {
            realMaterialUrls.addAll(materialUrls);
        } else {
            if (adItemData != null && adItemData.getAdMaterial() != null
                    && adItemData.getAdMaterial().getImageUrls() != null
                    && adItemData.getAdMaterial().getImageUrls().size() > 0) {
                realMaterialUrls.addAll(adItemData.getAdMaterial().getImageUrls());
            }
        }
        // With no URLs at all, the task reports error 40219 and returns before any latch or worker
        // is created.
        if (realMaterialUrls.isEmpty()) {
            if (requestCallback != null) {
                SafeRunnable safeRunnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialFailed(new AdError(40219,
                                XorDecoder.decode(new byte[]{}, 50), null, null));
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                } else {
                    safeRunnable.run();
                }
            }
            return;
        }

        // A null or empty result is treated as nothing left to fetch: the ad is marked as coming
        // from cache and success is reported at once.
        ArrayList<String> needDownloadMaterials = MaterialHelper.from().getNeedDownloadMaterials(realMaterialUrls);
        if (needDownloadMaterials == null || needDownloadMaterials.size() == 0) {
            if (adItemData != null) {
                adItemData.setFromCache(true);
            }
            if (requestCallback != null) {
                SafeRunnable safeRunnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialSuccess(adItemData);
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                } else {
                    safeRunnable.run();
                }
            }
            return;
        }

        // Sized to exactly the downloads started below; e.g. three URLs give a count of 3, and the
        // wait ends after the third countDown or at the timeout.
        countDownLatch = new CountDownLatch(needDownloadMaterials.size());
        for (String url : needDownloadMaterials) {
            WorkerThread.runOnExecutor(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ImageRequest request = new ImageRequest(url, null);
                    AdHttpExecutor adHttpExecutor = new AdHttpExecutor(request);
                    try {
                        adHttpExecutor.doRequest(MAX_RETRY_TIMES);
                        // Locked on the outer task so concurrent workers add to the ad's material
                        // size and to succesCount without lost updates; e.g. cached sizes 100 and
                        // 250 added to 0 give 350.
                        synchronized (MaterialRequestTask.this) {
                            long l = MaterialHelper.from()
                                    .getCacheMaterialSize(url) + adItemData.getMaterialSize();
                            adItemData.setMaterialSize(l);
                            succesCount++;
                        }
                    } catch (DataLoadError error) {
                        dataLoadError = error;
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });
        }
        // each way out of the wait carries its own default error message
        boolean awaitCompleted = false;
        boolean interrupted = false;
        try {
            // awaitCompleted becomes true whenever await returns, whether all workers finished or
            // the timeout ran out; only succesCount separates those cases.
            countDownLatch.await(requestMdTimeout, TimeUnit.MILLISECONDS);
            awaitCompleted = true;
        } catch (InterruptedException exception) {
            // An interrupt records error 402110, so the failure callback reports that code instead
            // of the default.
            dataLoadError = new DataLoadError(402110,
                    XorDecoder.decode(new byte[]{}, 119));
            interrupted = true;
        } finally {
            // Runs in finally so a callback fires after a normal finish, a timeout or an interrupt
            // alike; e.g. two of three downloads done means failure.
            if (succesCount == needDownloadMaterials.size()) {
                succesCount = 0;
                if (requestCallback != null) {
                    SafeRunnable safeRunnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            requestCallback.onMaterialSuccess(adItemData);
                        }
                    };
                    if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                    } else {
                        safeRunnable.run();
                    }
                }
            } else {
                if (requestCallback != null) {
                    String errorMsg;
                    if (interrupted) {
                        errorMsg = XorDecoder.decode(new byte[]{}, 98);
                    } else if (awaitCompleted) {
                        errorMsg = StringDecoder.decode(new byte[]{}, 102);
                    } else {
                        errorMsg = StringDecoder.decode(new byte[]{}, 77);
                    }
                    // Used when no worker failed and no interrupt happened, which is the case of a
                    // timeout with downloads still pending.
                    int errorCode = 40214;
                    if (dataLoadError != null) {
                        errorMsg = dataLoadError.getErrorMsg();
                        errorCode = dataLoadError.getErrorCode();
                    }
                    // Carries the ad's request ID, token and show priority so the caller can tie
                    // the failure to its request.
                    AdError error = new AdError(errorCode, errorMsg, adItemData.getRequestID(),
                            adItemData.getToken(), adItemData.getShowPriority());

                    SafeRunnable safeRunnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            requestCallback.onMaterialFailed(error);
                        }
                    };
                    if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                    } else {
                        safeRunnable.run();
                    }
                }
            }
        }
    }

    public MaterialRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    /**
     * When non-empty, this list overrides the ad's image URLs in safelyRun.
     */
    public MaterialRequestTask setMaterialUrls(List<String> materialUrls) {
        this.materialUrls = materialUrls;
        return this;
    }

    public MaterialRequestTask setRequestCallback(MaterialRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public MaterialRequestTask setRequestMdTimeout(long requestMdTimeout) {
        this.requestMdTimeout = requestMdTimeout;
        return this;
    }

    /**
     * With false, every callback runs on whichever thread runs safelyRun.
     */
    public MaterialRequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }
}
