/*
 * Loads ads for one request and delivers the usable ones to a callback. The caller sets options
 * through the chained setters on a task from build(), then runs it. The run moves to a worker
 * thread, which builds a RequestTaskUtil.ADRequest, submits it to an executor and waits up to
 * requestTimeout milliseconds for its list of ADItemData. Each returned item is checked in a fixed
 * order; rejected items are logged and reported through reportLink. The result goes to the
 * callback on the UI thread or inline: the list of valid items if any survive, otherwise an
 * AdError, with isReport keeping the failure callback from firing twice.
 */
package com.vivo.mobilead.unified.base;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class RequestTask extends SafeRunnable {

  private static final String TAG = null;
  private int adType;
  private String fingerprintId;
  private int materialType;
  private String posId;
  private String pkgName;
  private int renderType;
  private RequestCallback requestCallback;
  // 请求超时时间取Integer最大值
  private long requestTimeout = Integer.MAX_VALUE;
  private String sourceAppend;
  private Map<String, String> sdkTokens;
  private String requestId;
  /**
   * Shared by the listener's onFail delivery and the final delivery in safelyRun: whichever
   * failure delivery runs first sets it and calls onFailed, and the other then skips onFailed.
   * onSuccess neither reads nor sets it.
   */
  private volatile boolean isReport = false;
  // 默认值为-1
  private int floorPrice = -1;
  private int renderStyle;
  private String wxAppId;

  // 是否在UI线程中执行回调
  private boolean uiThreadCallback = true;
  private int browserVersion;
  private boolean isAppSupportAPI;

  /**
   * Starts the chain of setters, each of which returns this; all options should be set before the
   * task runs, since safelyRun reads the fields on the worker thread.
   */
  public static RequestTask build() {
    return new RequestTask();
  }

  /**
   * Stamps the task's requestId into every returned item's mark info before any filtering, so
   * rejected items carry it too; a null or empty list is left alone.
   */
  private void initMarkInfo(List<ADItemData> adItemDataList) {
    if (adItemDataList == null || adItemDataList.size() == 0) {
      return;
    }
    for (ADItemData data : adItemDataList) {
      data.getADMarkInfo().setRequestID(requestId);
    }
  }


  /**
   * True when sdkTokens has a key equal to the decoded name for the given media source. Only the
   * TT, GDT and KS sources can match, so any other sourceType, or a null or empty map, gives
   * false. Used to drop integration bidding items whose source has no token.
   */
  private boolean isContainsSourceType(int sourceType) {
    if (sdkTokens == null || sdkTokens.isEmpty()) {
      return false;
    }
    for (String token : this.sdkTokens.keySet()) {
      if ((sourceType == ParserField.MediaSource.TT.intValue()
              && StringDecoder.decodeString(new byte[]{}, 31).equals(token))
              || (sourceType == ParserField.MediaSource.GDT.intValue()
              && StringDecoder.decodeString(new byte[]{}, 16).equals(token))
              || (sourceType == ParserField.MediaSource.KS.intValue()
              && XorDecoder.decodeString(new byte[]{}, 253).equals(token))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the fields of one link report from the item, using fallbacks when data is null: ad
   * style "", app-info flag "0" and sub type "". The app-info flag is "1" only when the normal
   * deeplink exists with status 1, and the render mode is "0" only for adType 5, otherwise "1".
   * For example, a failure with adType 5 and no item reports style "", flag "0", sub type "" and
   * render mode "0".
   */
  private void reportLink(ADItemData data, String linkType, String renderStyle) {
    Object adstyle = "";
    if (data != null) {
      adstyle = data.getAdStyle();
    }

    String isHasAppInfo = String.valueOf(0);
    if (data != null) {
      Deeplink deeplink = data.getNormalDeeplink();
      if (deeplink != null && 1 == deeplink.getStatus()) {
        isHasAppInfo = String.valueOf(1);
      }
    }

    String adSubType = "";
    if (data != null) {
      adSubType = data.getAdId();
    }

    String renderMode = String.valueOf(1);
    if (adType == 5) {
      renderMode = String.valueOf(0);
    }
    LinkReportUtil.reportLinkLoadResponse(
            posId,
            pkgName,
            String.valueOf(adstyle),
            isHasAppInfo,
            requestId,
            adSubType,
            linkType,
            String.valueOf(renderType),
            renderMode,
            String.valueOf(adType),
            renderStyle);
  }

  public int getRenderStyle() {
    return renderStyle;
  }

  /**
   * Stored as a boolean, but sent in the request as 1 or 0.
   */
  public RequestTask isAppSupportAPI(boolean isSupport) {
    isAppSupportAPI = isSupport;
    return this;
  }

  /**
   * The start time is taken before the hop to the worker thread, so the remaining time passed to
   * onSuccess also counts any wait in the worker queue. This method returns as soon as the work is
   * queued.
   */
  @Override
  public void safelyRun() {
    final long start = System.currentTimeMillis();
    WorkerThread.runOnWorkerThread(new SafeRunnable() {
      @Override
      public void safelyRun() {
        // Protocol version 1 is used for adType 5 and version 2 for all other ad types.
        final int version = adType == 5 ? 1 : 2;
        Map<String, String> header = new HashMap<>();
        long firstTime = DeviceInfo.PackageUtil.getFirstInstallTime();
        // Each install-time header is added only when its time is positive, so an unknown time
        // sends no header at all rather than a zero.
        if (firstTime > 0) {
          header.put(StringDecoder.decodeString(new byte[]{}, 225), firstTime + "");
        }
        long updateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
        if (updateTime > 0) {
          header.put(StringDecoder.decodeString(new byte[]{}, 164), updateTime + "");
        }

        RequestTaskUtil.ADRequest adRequest = new RequestTaskUtil.ADRequest(
                posId,
                sourceAppend,
                adType,
                materialType,
                renderType,
                1,
                version,
                sdkTokens,
                header,
                new RequestTaskUtil.ADRequestListener() {
                  // Empty on purpose: the item list is taken from the Future's result below, not
                  // from this listener.
                  @Override
                  public void onGet(List<ADItemData> response) {
                  }

                  // Failure reported by the request itself. The error is delivered under the
                  // isReport guard, because the final delivery in this method may also try to
                  // report a failure for the same request. A link report with no item data
                  // follows.
                  @Override
                  public void onFail(int code, String msg) {
                    final AdError error =
                            new AdError(code, msg, requestId, null, null);
                    error.setRequestId(requestId);
                    if (requestCallback != null) {
                      SafeRunnable safeRunnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                          //此接口此次请求只调用一次,防止请求超时有返回导致多次回调
                          if (!isReport) {
                            isReport = true;
                            requestCallback.onFailed(error);
                          }
                        }
                      };
                      if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
                      } else {
                        safeRunnable.run();
                      }
                    }
                    reportLink(
                            null,
                            StringDecoder.decodeString(new byte[]{}, 62),
                            String.valueOf(renderStyle));
                  }
                }, renderStyle, floorPrice, fingerprintId, wxAppId, browserVersion, isAppSupportAPI ? 1 : 0);

        // The wait below is bounded by requestTimeout milliseconds; with the default of
        // Integer.MAX_VALUE it is effectively unbounded.
        Future<?> future = WorkerThread.submitOnExecutor(adRequest);
        List<ADItemData> validItemDatas = new ArrayList<>();
        // Default error, code 40218. It stays as is when the list is null or empty, or when every
        // item is rejected by a content check. A server sub code or an exception overwrites its
        // code and message.
        AdError error = new AdError(40218, XorDecoder.decodeString(new byte[]{}, 136), requestId, null, null);
        // token and showPriority end up holding the values of the last item iterated, and are
        // copied into the error afterwards.
        String token = null;
        int[] showPriority = null;
        try {
          // A timeout, an interruption, a failure inside the task or a bad cast all land in the
          // catch block below.
          List<ADItemData> adItemDataList = (List<ADItemData>) future.get(requestTimeout, TimeUnit.MILLISECONDS);
          initMarkInfo(adItemDataList);
          if (adItemDataList != null && !adItemDataList.isEmpty()) {
            for (ADItemData data : adItemDataList) {
              token = data.getToken();
              showPriority = data.getShowPriority();
              // Only items with sub code 1 are checked for content. Any other sub code rewrites
              // the error code and message instead; when several items differ, the last one wins.
              if (data.getSubCode() == 1) {
                // Integration bidding items skip the adType and material checks. They are kept
                // only when they have a non-empty load param and a source type that
                // isContainsSourceType accepts.
                if (data.isIntegrationBiddingAd()) {
                  if (data.getIntegrationBiddingInfo() == null
                          || TextUtils.isEmpty(data.getIntegrationBiddingInfo().getLoadParam())) {
                    VADLog.e(
                            XorDecoder.decodeString(new byte[]{}, 178),
                            XorDecoder.decodeString(new byte[]{}, 195));
                    reportLink(data,
                            XorDecoder.decodeString(new byte[]{}, 3),
                            String.valueOf(renderStyle));
                  } else if (!isContainsSourceType(data.getIntegrationBiddingInfo().getSourceType())) {
                    VADLog.e(
                            XorDecoder.decodeString(new byte[]{}, 217),
                            XorDecoder.decodeString(new byte[]{}, 167));
                    reportLink(data,
                            StringDecoder.decodeString(new byte[]{}, 119),
                            String.valueOf(renderStyle));
                  } else {
                    validItemDatas.add(data);
                  }
                } else if (data.getAdType() == adType) {
                  // Ad styles 2 and 12 need normal app info.
                  if ((data.getAdStyle() == 2
                          || data.getAdStyle() == 12)
                          && (data.getNormalAppInfo() == null)) {
                    VADLog.e(
                            XorDecoder.decodeString(new byte[]{}, 97),
                            StringDecoder.decodeString(new byte[]{}, 211));
                    reportLink(data,
                            XorDecoder.decodeString(new byte[]{}, 45),
                            String.valueOf(renderStyle));
                    continue;
                  }
                  // An appointment ad needs both normal app info and a normal deeplink; missing
                  // either one rejects it.
                  if (data.isAppointmentAd()
                          && (data.getNormalAppInfo() == null || data.getNormalDeeplink() == null)) {
                    VADLog.e(
                            XorDecoder.decodeString(new byte[]{}, 214),
                            StringDecoder.decodeString(new byte[]{}, 37));
                    reportLink(data,
                            XorDecoder.decodeString(new byte[]{}, 83),
                            String.valueOf(renderStyle));
                    continue;
                  }
                  // Style 1 needs a non-empty link URL.
                  if (data.getAdStyle() == 1) {
                    if (TextUtils.isEmpty(data.getLinkUrl())) {
                      VADLog.e(
                              StringDecoder.decodeString(new byte[]{}, 158),
                              StringDecoder.decodeString(new byte[]{}, 12));
                      reportLink(data,
                              StringDecoder.decodeString(new byte[]{}, 50),
                              String.valueOf(renderStyle));
                      continue;
                    }
                  }
                  // Style 8 is kept if at least one of normal deeplink, rpk deeplink or normal app
                  // info is present.
                  if (data.getAdStyle() == 8) {
                    Deeplink deeplink = data.getNormalDeeplink();
                    RpkDeeplink rpkDeeplink = data.getRpkDeeplink();
                    if (deeplink == null && rpkDeeplink == null
                            && data.getNormalAppInfo() == null) {
                      VADLog.e(
                              XorDecoder.decodeString(new byte[]{}, 106),
                              StringDecoder.decodeString(new byte[]{}, 113));
                      reportLink(data,
                              XorDecoder.decodeString(new byte[]{}, 124),
                              String.valueOf(renderStyle));
                      continue;
                    }
                  }
                  // Outside adType 9, an item needs either ad material or a video with a URL, and
                  // a task set to materialType 2 also needs a video. For adType 9 the checks
                  // depend on the item's own material type: 44 needs an interact URL, 7 a video
                  // URL, and 45 both, while any other material type passes. For example, adType 9
                  // with material type 45, a video URL and an empty interact URL is rejected.
                  if (9 != adType) {
                    if (data.getAdMaterial() == null
                            && (data.getVideo() == null
                            || TextUtils.isEmpty(data.getVideo().getVideoUrl()))) {
                      VADLog.e(
                              StringDecoder.decodeString(new byte[]{}, 149),
                              StringDecoder.decodeString(new byte[]{}, 36));
                      reportLink(data,
                              StringDecoder.decodeString(new byte[]{}, 144),
                              String.valueOf(renderStyle));
                      continue;
                    }
                    if (data.getVideo() == null && materialType == 2) {
                      reportLink(data,
                              StringDecoder.decodeString(new byte[]{}, 104),
                              String.valueOf(renderStyle));
                      continue;
                    }
                  } else if (44 == data.getMaterialType()
                          && (data.getInteractInfo() == null
                          || TextUtils.isEmpty(data.getInteractInfo().getInteractUrl()))) {
                    VADLog.e(
                            XorDecoder.decodeString(new byte[]{}, 80),
                            XorDecoder.decodeString(new byte[]{}, 160));
                    reportLink(data,
                            StringDecoder.decodeString(new byte[]{}, 117),
                            String.valueOf(renderStyle));
                    continue;
                  } else if (7 == data.getMaterialType()
                          && (data.getVideo() == null || TextUtils.isEmpty(data.getVideo().getVideoUrl()))) {
                    VADLog.e(
                            StringDecoder.decodeString(new byte[]{}, 137),
                            XorDecoder.decodeString(new byte[]{}, 162));
                    reportLink(data,
                            XorDecoder.decodeString(new byte[]{}, 96),
                            String.valueOf(renderStyle));
                    continue;
                  } else if (45 == data.getMaterialType()
                          && (data.getVideo() == null
                          || TextUtils.isEmpty(data.getVideo().getVideoUrl())
                          || data.getInteractInfo() == null
                          || TextUtils.isEmpty(data.getInteractInfo().getInteractUrl()))) {
                    VADLog.e(
                            XorDecoder.decodeString(new byte[]{}, 20),
                            StringDecoder.decodeString(new byte[]{}, 223));
                    reportLink(data,
                            StringDecoder.decodeString(new byte[]{}, 150),
                            String.valueOf(renderStyle));
                    continue;
                  }
                  validItemDatas.add(data);
                } else {
                  VADLog.e(
                          XorDecoder.decodeString(new byte[]{}, 98),
                          StringDecoder.decodeString(new byte[]{}, 241));
                  reportLink(data,
                          XorDecoder.decodeString(new byte[]{}, 6),
                          String.valueOf(renderStyle));
                }
              } else {
                VADLog.e(
                        XorDecoder.decodeString(new byte[]{}, 130),
                        StringDecoder.decodeString(new byte[]{}, 130) + data.getSubCode());
                error.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(data.getSubCode()));
                error.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(data.getSubCode()));
                reportLink(
                        data,
                        StringDecoder.decodeString(new byte[]{}, 25),
                        String.valueOf(renderStyle));
              }
            }
            // Set even when valid items exist; in that case the error is not delivered.
            error.setToken(token);
            error.setShowPriority(showPriority);
            // 根据首个有效广告互动链接的查询参数标记isZkUrl
            if (validItemDatas.size() > 0) {
              ADItemData first = validItemDatas.get(0);
              if (first != null) {
                InteractInfo interactInfo = first.getInteractInfo();
                if (interactInfo != null) {
                  // Only the first valid item is examined, and its InteractInfo is changed in
                  // place before delivery. The flag is true only when the named query parameter
                  // equals the decoded value.
                  interactInfo.isZkUrl = TextUtils.equals(Uri.parse(interactInfo.getInteractUrl())
                                  .getQueryParameter(StringDecoder.decodeString(new byte[]{}, 99)),
                          StringDecoder.decodeString(new byte[]{}, 71));
                }
              }
            }
          } else {
            // A null or empty response: the report carries no item data, and the error keeps code
            // 40218.
            reportLink(
                    null,
                    StringDecoder.decodeString(new byte[]{}, 154),
                    String.valueOf(renderStyle));
          }
        } catch (Exception e) {
          VADLog.e(
                  XorDecoder.decodeString(new byte[]{}, 113),
                  XorDecoder.decodeString(new byte[]{}, 31), e);
          // Any exception turns the error into code 40213. Token and showPriority keep whatever
          // was captured before the exception, so they can be null.
          error.setErrorCode(40213);
          error.setErrorMsg(XorDecoder.decodeString(new byte[]{}, 240));
          error.setToken(token);
          error.setShowPriority(showPriority);
          reportLink(
                  null,
                  XorDecoder.decodeString(new byte[]{}, 46),
                  String.valueOf(renderStyle));

        } finally {
          // Runs on every path. A non-empty validItemDatas always wins, even when other items set
          // a failure code. onSuccess gets the time left in the budget: with a requestTimeout of
          // 3000 and 1200 ms elapsed since start, it receives 1800.
          if (requestCallback != null) {
            SafeRunnable safeRunnable = new SafeRunnable() {
              @Override
              public void safelyRun() {
                if (validItemDatas.size() > 0) {
                  requestCallback.onSuccess(validItemDatas, requestTimeout - (System.currentTimeMillis() - start));
                } else if (!isReport) {
                  isReport = true;
                  requestCallback.onFailed(error);
                }
              }
            };
            // When uiThreadCallback is false, the callback runs inline on the worker thread.
            if (uiThreadCallback) {
              MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
            } else {
              safeRunnable.run();
            }
          }
        }
      }
    });
  }

  /**
   * adType selects the protocol version, the render mode in reports, and which content checks
   * apply; returned items must match it unless they are integration bidding ads.
   */
  public RequestTask setAdType(int adType) {
    this.adType = adType;
    return this;
  }

  public RequestTask setBrowserVersion(int browserVersion) {
    this.browserVersion = browserVersion;
    return this;
  }

  public RequestTask setFingerprintId(String fingerprintId) {
    this.fingerprintId = fingerprintId;
    return this;
  }

  /**
   * Passed unchanged into the request; -1 when never set.
   */
  public RequestTask setFloorPrice(int floorPrice) {
    this.floorPrice = floorPrice;
    return this;
  }

  /**
   * materialType 2 makes a video mandatory for every non-integration item when adType is not 9.
   */
  public RequestTask setMaterialType(int materialType) {
    this.materialType = materialType;
    return this;
  }

  public RequestTask setPkgName(String pkgName) {
    this.pkgName = pkgName;
    return this;
  }

  public RequestTask setPosId(String posId) {
    this.posId = posId;
    return this;
  }

  public RequestTask setRenderStyle(int renderStyle) {
    this.renderStyle = renderStyle;
    return this;
  }

  public RequestTask setRenderType(int renderType) {
    this.renderType = renderType;
    return this;
  }

  public RequestTask setRequestCallback(RequestCallback requestCallback) {
    this.requestCallback = requestCallback;
    return this;
  }

  /**
   * The same id is stamped into item mark info, every AdError and every link report.
   */
  public RequestTask setRequestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

  /**
   * Milliseconds. It bounds the wait for the response and is the base for the remaining time
   * passed to onSuccess.
   */
  public RequestTask setRequestTimeout(long requestTimeout) {
    this.requestTimeout = requestTimeout;
    return this;
  }

  /**
   * The keys of this map decide which integration bidding sources are accepted. The map is also
   * sent with the request.
   */
  public RequestTask setSdkTokens(Map<String, String> sdkTokens) {
    this.sdkTokens = sdkTokens;
    return this;
  }

  public RequestTask setSourceAppend(String sourceAppend) {
    this.sourceAppend = sourceAppend;
    return this;
  }


  /**
   * False delivers callbacks on the worker thread that ran the request.
   */
  public RequestTask setUiThreadCallback(boolean uiThreadCallback) {
    this.uiThreadCallback = uiThreadCallback;
    return this;
  }

  public RequestTask setWxAppid(String wxAppid) {
    this.wxAppId = wxAppid;
    return this;
  }


}
