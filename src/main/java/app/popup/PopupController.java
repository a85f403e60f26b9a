/*
 * Turns a JSON response into popup specs and shows them one at a time as non-cancelable dialogs
 * over the top activity. parseItems fills the shared items map and an id array sorted from highest
 * to lowest, and it does so at most once per controller. showNextPopup then takes the first id,
 * finds the spec whose code equals it and drops that id from the list. It decides from the spec's
 * height value (1001, 1002 or 1003) and stored preferences whether to show the spec after one
 * second or to skip to the next one. All of this state lives in the singleton instance.
 */
package app.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.wdxxqs.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.account.NativeAdHelper;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadRunner;
import app.assets.loader.MainThreadUtil;
import app.assets.loader.PrefsHelper;
import app.config.remote.ConfigManager;
import app.metrics.SdkCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理弹窗的逻辑
 */

public class PopupController {
    /**
     * Tag for debug logs; getTag also passes it as the first argument to every PrefsHelper call in
     * showNextPopup.
     */
    public static String logTag = XorDecoder.decodeString(new byte[]{}, 95);
    /**
     * Set by showNextPopup and read later by the delayed runnables through getCurrentItem, so they
     * show whatever spec is current when they run.
     */
    public ViewSpec currentItem;
    /**
     * Last dialog built by showDialog; showNextPopup dismisses it before moving on, and the button
     * listener cancels it.
     */
    public Dialog dialog;

    /**
     * Ids collected in parse order; idInt holds the same ids sorted from highest to lowest, and
     * showNextPopup replaces idInt with the ids that are still left.
     */
    public Object[] id;
    public Integer[] idInt;

    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;

    /**
     * Specs keyed by a string field of each JSON entry; a repeated key replaces the earlier spec,
     * while idList still gets both ids.
     */
    public HashMap<String, ViewSpec> items = new HashMap();
    public List<Integer> idList = new ArrayList();
    /**
     * Set after the first parse attempt, even when the input was empty or parsing threw, so later
     * calls never parse again.
     */
    public boolean parsed; // 是否已解析接口返回的数据

    public static PopupController instance;

    /**
     * Lazily creates the one shared instance; all popup state is kept on it.
     */
    public static PopupController getInstance() {
        if (instance == null) {
            instance = new PopupController();
        }
        return instance;
    }

    /**
     * 强制退出当前 activity
     */
    public final void exitApp() {
        // Finishes every app task on API 21 and later, finishes the top activity if it is not
        // already finishing, then ends the process, so no code after a call to this method runs.
        Activity activity = SdkCore.sharedInstance().getTopActivity();
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(StringDecoder.decodeString(new byte[]{}, 156));

        // getAppTasks exists only from Lollipop on; older devices get only the activity finish and
        // the process exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> list = mActivityManager.getAppTasks();
            if (list != null) {
                for (ActivityManager.AppTask appTask : list) {
                    LogUtils.logDebugText(logTag, StringDecoder.decodeString(new byte[]{}, 52) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        System.exit(0);
    }

    /**
     * Forwards the map to the reporter under a fixed event name and does nothing when no reporter
     * has been set.
     */
    public static void reportEvent(Context context, HashMap<String, String> jsonString) {
        NativeAdHelper.Reporter reporter = NativeAdHelper.reporter;
        if (reporter != null) {
            reporter.report(context, XorDecoder.decodeString(new byte[]{}, 217), jsonString);
        }
    }

    /**
     * Returns true only when the string is non-empty, parses as JSON, its serialized form contains
     * a marker substring and items is non-empty; parseItems must therefore run first. A
     * JSONException gives false.
     */
    public boolean checkResponse(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                if (new JSONObject(str).toString().contains(StringDecoder.decodeString(new byte[]{}, 142))) {
                    return !items.isEmpty();
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            LogUtils.logDebug(logTag, StringDecoder.decodeString(new byte[]{}, 121));
            return false;
        }
    }

    /**
     * The first call decides the contents of items, id and idInt for the life of the controller;
     * later calls return at once.
     */
    public final void parseItems(String jsonString) {
        JSONObject RspForm;
        if (!parsed) { // 只解析一次
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    RspForm = new JSONObject(jsonString);
                    // Only a response that contains this marker has its array read; without it
                    // parsed is still set and items stays empty.
                    if (RspForm.toString().contains(StringDecoder.decodeString(
                            new byte[]{(byte) 102, (byte) 120, (byte) 66, (byte) 51, (byte) 72, (byte) 110, (byte) 65, (byte) 43, (byte) 85, (byte) 83, (byte) 86, (byte) 77, (byte) 76, (byte) 48, (byte) 111, (byte) 61, (byte) 10},
                            19)
                    )) {
                        JSONArray itemArray = RspForm.optJSONObject(XorDecoder.decodeString(new byte[]{}, 248))
                                .optJSONArray(XorDecoder.decodeString(new byte[]{}, 162));
                        LogUtils.logDebugText(logTag, XorDecoder.decodeString(new byte[]{}, 159)
                                + itemArray.length()
                        );

                        for (int i = 0; i < itemArray.length(); i++) {
                            ViewSpec item = new ViewSpec();
                            JSONObject spec = itemArray.optJSONObject(i);
                            item.setName(spec.optString(StringDecoder.decodeString(new byte[]{}, 99),
                                    StringDecoder.decodeString(new byte[]{}, 4)
                            ));
                            item.setUrl(spec.optString(StringDecoder.decodeString(new byte[]{}, 38), ""));
                            item.setDesc(spec.optString(XorDecoder.decodeString(new byte[]{}, 195),
                                    StringDecoder.decodeString(new byte[]{}, 168)
                            ));
                            // Numeric fields are read as strings with string defaults and then
                            // passed to Integer.parseInt. A non-numeric value throws
                            // NumberFormatException, which is caught below and ends the loop:
                            // entries read so far stay in items and idList, but id and idInt are
                            // not assigned.
                            item.setCode(Integer.parseInt(spec.optString(StringDecoder.decodeString(new byte[]{}, 134),
                                    XorDecoder.decodeString(new byte[]{}, 121)
                            )));

                            // Height chooses the display rule in showNextPopup: 1001 once ever,
                            // 1002 once per day, 1003 up to a count.
                            int height = Integer.parseInt(spec.optString(XorDecoder.decodeString(new byte[]{}, 172),
                                    XorDecoder.decodeString(new byte[]{}, 97)
                            ));
                            item.setHeight(height);

                            // The count limit is read only for the 1003 rule, the only rule that
                            // uses getType.
                            if (height == 1003) {
                                int type = Integer.parseInt(spec.optString(XorDecoder.decodeString(new byte[]{}, 173),
                                        StringDecoder.decodeString(new byte[]{}, 209))
                                );
                                item.setType(type);
                            }
                            // Width chooses the button behaviour in showDialog: 1 exits the app, 2
                            // moves on to the next popup.
                            item.setWidth(Integer.parseInt(spec.optString(XorDecoder.decodeString(new byte[]{}, 38),
                                    XorDecoder.decodeString(new byte[]{}, 41)))
                            );
                            items.put(spec.optString(StringDecoder.decodeString(new byte[]{}, 176),
                                    XorDecoder.decodeString(new byte[]{}, 55)
                            ), item);
                            // These ids are later matched against each spec's code to pick the
                            // spec to show.
                            idList.add(Integer.valueOf(Integer.parseInt(spec.optString(StringDecoder.decodeString(new byte[]{}, 222),
                                    StringDecoder.decodeString(new byte[]{}, 178)
                            ))));
                        }
                        // toArray gives Object[] holding Integers, and toIntegerArray casts them
                        // back so the swap sort can compare them.
                        id = idList.toArray();
                        idInt = toIntegerArray(id);
                        LogUtils.logDebugText(logTag, XorDecoder.decodeString(new byte[]{}, 173)
                                + id.length
                                + XorDecoder.decodeString(new byte[]{}, 139)
                                + idInt.length
                        );

                        // Exchange sort into descending order. For example, [3,7,5]: at i=0, 3<7
                        // swaps to [7,3,5], and 7<5 does not swap; at i=1, 3<5 swaps to [7,5,3].
                        // The highest id is therefore tried first.
                        for (int i = 0; i < idInt.length; i++) {
                            for (int j = i + 1; j < idInt.length; j++) {
                                if (idInt[i] < idInt[j]) {
                                    int index = idInt[i];
                                    idInt[i] = idInt[j];
                                    idInt[j] = index;
                                }
                            }
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Set outside the try so a failed or empty parse also counts as done.
            parsed = true;
        }
    }

    /**
     * Needs API 17 for isDestroyed; on older versions, or when there is no live top activity,
     * nothing is shown or reported. A shown dialog first reports an event carrying the spec's
     * name.
     */
    public void showDialog(ViewSpec popUp, String content) {
        // Copied to a final local so the click listener can pass the same response on to
        // showNextPopup.
        final String jsonString = content;
        RelativeLayout rootView;
        Activity activity = SdkCore.sharedInstance().getTopActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    final ViewSpec item = popUp;
                    HashMap<String, String> data = new HashMap();
                    data.put(StringDecoder.decodeString(new byte[]{}, 119),
                            item.getName()
                    );
                    data.put(XorDecoder.decodeString(new byte[]{}, 206),
                            XorDecoder.decodeString(new byte[]{}, 64)
                    );
                    PopupController.reportEvent(activity, data);
                    ConfigManager.getInstance().hideSystemUI(activity);
                    dialog = new Dialog(activity, R.style.bi1);
                    // Neither back nor an outside tap closes the dialog, so the button is the only
                    // way out.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    // The layout mode from ConfigManager selects one of two layouts; both must
                    // contain the title, message, button and container ids used below.
                    if (ConfigManager.getInstance().getLayoutMode() == 0) {
                        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dj4, null);
                    }else {
                        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.iqt, null);
                    }
                    titleView = (TextView) rootView.findViewById(R.id.ty0);
                    messageView = (TextView) rootView.findViewById(R.id.o64);
                    confirmButton = (Button) rootView.findViewById(R.id.yvx);

                    // The title shows the spec's url field and the message shows its desc field;
                    // the scrolling movement method lets long title text scroll.
                    titleView.setText(popUp.getUrl());
                    messageView.setText(popUp.getDesc());
                    titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // A width other than 1 or 2 keeps the layout's default button text, and a
                    // click then only cancels the dialog.
                    if (popUp.getWidth() == 1) {
                        confirmButton.setText(R.string.z32);
                    } else if (popUp.getWidth() == 2) {
                        confirmButton.setText(R.string.fd2);
                    }

                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Width 1 ends the process, so the cancel below is never reached.
                            // Width 2 starts the next step, whose dialog appears only after a
                            // one-second delay, so getDialog still returns this dialog when cancel
                            // runs.
                            if (item.getWidth() == 1) {
                                forceExit(PopupController.this);
                            } else if (item.getWidth() == 2) {
                                showNextPopup(jsonString);
                            }

                            getDialog(PopupController.this).cancel();
                        }
                    });

                    // -1 is MATCH_PARENT, so the root fills the dialog window.
                    dialog.setContentView(rootView, new FrameLayout.LayoutParams(-1, -1));
                    LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_container);
                    // The container is as wide as its parent, as tall as its content and centered
                    // in the root layout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    container.setLayoutParams(params);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Casts each element to Integer; a non-Integer element throws ClassCastException, and an empty
     * input gives an empty array.
     */
    public Integer[] toIntegerArray(Object[] arrOfObject) {
        Integer[] integerArray = new Integer[arrOfObject.length];
        for (int i = 0; i < arrOfObject.length; i++) {
            integerArray[i] = (Integer) arrOfObject[i];
        }
        return integerArray;
    }


    /**
     * 关闭当前弹窗，取出下一个弹窗并按其类型决定是否显示：
     * 1001: 只显示一次，
     * 1002: 每天显示一次，
     * 1003: 最多显示指定次数。
     */
    public void showNextPopup(String htmlString) { // 显示下一个弹窗
        // Called first with the response and then again from the button or after a skipped spec;
        // each call uses up one id.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        String jsonString = htmlString;
        // After the first call this parses nothing, so a later response is only checked by
        // checkResponse and passed along.
        parseItems(jsonString);
        if (checkResponse(jsonString) && idInt.length > 0) {
            // Wrapped in an ArrayList because the list returned by Arrays.asList cannot have
            // elements removed.
            idList = new ArrayList(Arrays.asList(idInt));
            // 取 item.code = id[0] 的 item
            currentItem = null;
            // Scans every spec; if several share the head id as their code, the last one in map
            // iteration order is chosen.
            for (Map.Entry<String, ViewSpec> entry : items.entrySet()) {
                if (entry.getValue().getCode() == idList.get(0).intValue()) {
                    currentItem = entry.getValue();
                }
            }
            LogUtils.logDebugText(logTag, XorDecoder.decodeString(new byte[]{}, 138)
                    + this.idList
            );

            // The head id is used up whether or not a spec matched. With no match nothing is
            // scheduled and the chain stops for this call.
            idList.remove(0);
            if (currentItem != null) items.remove(currentItem.getName());
            // Rebuilds idInt from the remaining ids, so [7,5,3] becomes [5,3] and the next call
            // starts at 5.
            this.idInt = toIntegerArray(idList.toArray());
            LogUtils.logDebugText(logTag, StringDecoder.decodeString(new byte[]{}, 66)
                    + this.idInt
            );

            if (currentItem != null) {
                LogUtils.logDebugText(logTag, StringDecoder.decodeString(new byte[]{}, 195)
                        + currentItem.getName()
                        + StringDecoder.decodeString(new byte[]{}, 126)
                        + currentItem.getHeight()
                );
                // The rule check and the preference reads and writes run on the main thread. A
                // spec whose height is not 1001, 1002 or 1003 is neither shown nor skipped, which
                // ends the chain.
                MainThreadRunner.runOnMainThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (getCurrentItem(PopupController.this).getHeight() == 1001) {
                                    boolean HeightType1 = PrefsHelper.getBoolean(
                                            getTag(),
                                            StringDecoder.decodeString(new byte[]{}, 253)
                                                    + getCurrentItem(PopupController.this).getName(), false
                                    );
                                    // First time for this name: a stored flag is set to true
                                    // before the dialog is shown.
                                    if (!HeightType1) {
                                        PrefsHelper.putBoolean(
                                                getTag(),
                                                XorDecoder.decodeString(new byte[]{}, 63)
                                                        + getCurrentItem(PopupController.this).getName(), true
                                        );
                                        MainThreadUtil.postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showDialog(getCurrentItem(PopupController.this), jsonString);
                                                    }
                                                }, 1000L
                                        );
                                    } else {
                                        // An already-shown spec is skipped by calling this method
                                        // again at once, which uses up the next id.
                                        showNextPopup(jsonString);
                                    }
                                } else if (getCurrentItem(PopupController.this).getHeight() == 1002) {
                                    int lastShowDate = PrefsHelper.getInt(
                                            getTag(),
                                            XorDecoder.decodeString(new byte[]{}, 238)
                                                    + getCurrentItem(PopupController.this).getName(), -1
                                    );
                                    // Calendar field 6 is DAY_OF_YEAR, so only the day within the
                                    // year is stored. For example, a spec shown on day 45 is
                                    // skipped again on day 45 and shown on day 46, and the same
                                    // day in a later year also counts as already shown.
                                    int day = Calendar.getInstance().get(6);
                                    // -1 is the default when nothing has been stored for this
                                    // name, so the spec is shown.
                                    if (lastShowDate != -1 && lastShowDate == day) {
                                        showNextPopup(jsonString);
                                    } else {
                                        PrefsHelper.putInt(
                                                getTag(),
                                                StringDecoder.decodeString(new byte[]{}, 159)
                                                        + getCurrentItem(PopupController.this).getName(), day
                                        );
                                        LogUtils.logDebugText(getTag(), StringDecoder.decodeString(new byte[]{}, 130)
                                                + PrefsHelper.getInt(getTag(), XorDecoder.decodeString(new byte[]{}, 208), 0)
                                        );
                                        MainThreadUtil.postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showDialog(getCurrentItem(PopupController.this), jsonString);
                                                    }
                                                }, 1000L
                                        );
                                    }
                                } else if (getCurrentItem(PopupController.this).getHeight() == 1003) {
                                    int continuedDate = PrefsHelper.getInt(
                                            getTag(),
                                            StringDecoder.decodeString(new byte[]{}, 47)
                                                    + getCurrentItem(PopupController.this).getName(), 0
                                    );
                                    // The stored count is raised before the dialog is shown. For
                                    // example, with type 3, counts 0, 1 and 2 lead to a dialog and
                                    // a count of 3 skips the spec.
                                    if (continuedDate < getCurrentItem(PopupController.this).getType()) {
                                        PrefsHelper.putInt(
                                                getTag(),
                                                XorDecoder.decodeString(new byte[]{}, 208)
                                                        + getCurrentItem(PopupController.this).getName(), continuedDate + 1
                                        );
                                        LogUtils.logDebugText(getTag(), StringDecoder.decodeString(new byte[]{}, 233)
                                                + PrefsHelper.getInt(
                                                getTag(),
                                                StringDecoder.decodeString(new byte[]{}, 41)
                                                        + getCurrentItem(PopupController.this).getName(), 0
                                        )
                                        );
                                        MainThreadUtil.postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showDialog(getCurrentItem(PopupController.this), jsonString);
                                                    }
                                                }, 1000L
                                        );
                                    } else {
                                        showNextPopup(jsonString);
                                    }
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Static accessors through which the anonymous runnables and listener read this controller's
     * fields.
     */
    public static ViewSpec getCurrentItem(PopupController object) {
        return object.currentItem;
    }

    public static String getTag() {
        return logTag;
    }

    public static Dialog getDialog(PopupController object) {
        return object.dialog;
    }

    /**
     * Lets the click listener end the app through exitApp.
     */
    public static void forceExit(PopupController object) {
        object.exitApp();
    }
}
