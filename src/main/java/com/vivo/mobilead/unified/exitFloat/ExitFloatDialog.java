/*
 * Shows a set of exit-time ads in a dialog that sits over the owning activity, and reports their
 * show and click events. render() stores the ads and the listener, puts an ExitFloatView in the
 * dialog and wires its exit, back, item-click and exposure callbacks. Exposure builds a JSON array
 * of per-item fields and on-screen bounds, then reports the show. Clicks register an app-store
 * callback for the item before the click is handled. dismiss() hands each item back through
 * PartAppStoreNofityHandler.part2Global.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitFloatDialog extends Dialog {
    private ExitFloatView mExitFloatView;
    private UnifiedVivoExitAdListener mAdListener;
    private List<ADItemData> mAdItemDatas;
    private Activity mActivity;
    /**
     * Ready time passed on to the show report when the grid is exposed.
     */
    private long mReadyTime;

    public ExitFloatDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
        setCanceledOnTouchOutside(true);
        // The window gets a transparent background and no title bar; requestWindowFeature has to
        // run before setContentView, which happens later in render().
        Window dialogWindow = getWindow();
        setOwnerActivity(context);
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mExitFloatView = new ExitFloatView(context);
    }

    private Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Bounds are in screen coordinates: a 50x80 view whose top-left is at (100, 200) gives
        // Rect(100, 200, 150, 280).
        return new Rect(location[0], location[1], location[0] +
                view.getWidth(), location[1] + view.getHeight());
    }

    // Builds a JSON array describing each visible item and reports a third-party show event per item
    private String getMsgAndReportThird(GridView gridView, List<ADItemData> adItemDatas) {

        String adRequestId = "";

        // A null or empty list returns the empty string, so no third-party show event is reported.
        if (adItemDatas == null || adItemDatas.isEmpty()) {
            return adRequestId;
        }
        int childCount = gridView.getChildCount();
        JSONArray jsonArray = new JSONArray();
        // Child i is paired with item i, so only min(childCount, list size) items are handled: 6
        // children and 4 items give 4 entries.
        for (int i = 0; i < childCount; i++) {
            if (i < adItemDatas.size()) {
                ADItemData adItemData = adItemDatas.get(i);
                View child = gridView.getChildAt(i);

                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(adItemData.getToken())) {
                    JsonUtil.put(jsonObject, StringDecoder.decodeString(new byte[]{}, 197), adItemData.getToken());
                }
                if (!TextUtils.isEmpty(adItemData.getAdId())) {
                    JsonUtil.put(jsonObject, XorDecoder.decodeString(new byte[]{}, 107), adItemData.getAdId());
                }
                String adsourceId = "" + adItemData.getDspId();
                if (!TextUtils.isEmpty(adsourceId)) {
                    JsonUtil.put(jsonObject, XorDecoder.decodeString(new byte[]{}, 110), adsourceId);
                }
                AdMaterial adMaterial = adItemData.getAdMaterial();
                Video video = adItemData.getVideo();
                // When both material and video are present the video id wins, because it is
                // assigned second.
                String crId = "";
                if (adMaterial != null) {
                    crId = adMaterial.getUuid();
                }
                if (video != null) {
                    crId = video.getVideoId();
                }
                if (!TextUtils.isEmpty(crId)) {
                    JsonUtil.put(jsonObject, StringDecoder.decodeString(new byte[]{}, 80), crId);
                }

                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;
                // With no child view the bounds stay 0 and no coordinate keys are written, but the
                // show event is still reported.
                if (child != null) {
                    Rect bounds = getBounds(child);
                    left = bounds.left;
                    top = bounds.top;
                    right = bounds.right;
                    bottom = bounds.bottom;
                    JsonUtil.put(jsonObject, XorDecoder.decodeString(new byte[]{}, 237), left + "");
                    JsonUtil.put(jsonObject, StringDecoder.decodeString(new byte[]{}, 196), top + "");
                    JsonUtil.put(jsonObject, XorDecoder.decodeString(new byte[]{}, 113), right + "");
                    JsonUtil.put(jsonObject, XorDecoder.decodeString(new byte[]{}, 53), bottom + "");
                }
                // The show event carries -999 in the first four coordinate arguments and the
                // item's bounds in the last four; the click report below fills these the other way
                // round.
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999, -999, -999, left, top, right, bottom, "", null);

                // An item that yields no keys is left out of the array, though its show event has
                // already been sent.
                if (jsonObject.length() > 0) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        try {
            adRequestId = jsonArray.toString();
        } catch (Exception e) {
        }
        return adRequestId;
    }


    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // After the dialog closes, each stored item is handed to part2Global; any exception
            // from this or from super.dismiss() is dropped.
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                for (ADItemData adItemData : mAdItemDatas) {
                    PartAppStoreNofityHandler.part2Global(adItemData);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must run before show(), since it sets the content view and every callback; rdTime is stored
     * for the later show report.
     */
    public void render(final List<ADItemData> adItemDatas, UnifiedVivoExitAdListener adListener, long rdTime) {
        mAdListener = adListener;
        mAdItemDatas = adItemDatas;


        mReadyTime = rdTime;
        mExitFloatView.render(adItemDatas);
        setContentView(mExitFloatView);
        mExitFloatView.setOnExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // The exit button closes the dialog and finishes the activity, while the back
                // button below only closes the dialog.
                dismiss();
                mActivity.finish();
            }
        });
        mExitFloatView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                dismiss();
            }
        });
        mExitFloatView.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, final Analysis analysis) {
                // Returns early when the list or the analysis is missing or the position is past
                // the list size; the item is then read from mAdItemDatas.
                if (adItemDatas == null || analysis == null || adItemDatas.size() < analysis.position) {
                    return;
                }
                ADItemData adItemData = mAdItemDatas.get(analysis.position);
                if (adItemData == null) {
                    return;
                }
                // The app-store callback is registered before the click is handled, so
                // notifications caused by the click reach this item.
                PartAppStoreNofityHandler.register(adItemData, new ExtraAppStoreNotifyCallback(adItemData));
                analysis.setAutoDownload(false)
                        .setAdType(StringDecoder.decodeString(new byte[]{}, 151)).setInterfaceVersion(0).setRenderType(4);
                int clickTypeAction = JumpUtil.dealClick(mActivity, adItemData, analysis);
                // The value returned by dealClick is stored on the analysis before the click
                // report, so the report includes it.
                analysis.setClickResponse(clickTypeAction);
                ReportUtil.reportAdClick(adItemData, analysis);
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, "", analysis.triggerAction);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            // The listener gets a 1-based position: the first item, position 0, is
                            // reported as 1.
                            mAdListener.onAdClick(analysis.position + 1);
                        }
                    }
                });
            }
        });
        mExitFloatView.setExposureListener(new ExitFloatView.ExposureListener() {
            @Override
            public void onExposure(GridView gv) {
                // The JSON array string from getMsgAndReportThird is the first argument of the
                // show report.
                String adRequestId = getMsgAndReportThird(gv, mAdItemDatas);
                ReportUtil.reportAdShow(adRequestId, XorDecoder.decodeString(new byte[]{}, 215), 0, ParserField.MediaSource.VIVO.intValue(), 4, 43, mReadyTime);

                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }
                });
                AppStoreBroadcast.send();
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press is handled (repeat count 0); returning false lets the
                // dialog's default back handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
                return false;
            }
        });


    }

    /**
     * An inner class, so the jump uses the enclosing dialog's activity together with the one item
     * it was built for.
     */
    public class ExtraAppStoreNotifyCallback implements AppStoreNotifyCallback {
        private ADItemData adItemData;

        public ExtraAppStoreNotifyCallback(ADItemData adItemData) {
            this.adItemData = adItemData;
        }

        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData notifyData) {
            PartAppStoreNofityHandler.handlerJump(notifyData, adItemData, mActivity);
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from super.show() is dropped, so a failed show leaves the dialog
            // hidden without reaching the caller.
            super.show();
        } catch (Exception e) {
        }
    }
}
