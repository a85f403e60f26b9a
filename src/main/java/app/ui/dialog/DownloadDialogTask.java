/*
 * Builds and shows a non-cancelable update prompt on the host activity, for a prompt type read
 * from the manager's task. When not immediate, run does no UI work and posts a
 * DeferredActionRunnable wrapping this task two seconds later. Otherwise it reads the type and
 * hands off to UpdateDialogManager.showDialog if the host package supplies a matching layout; if
 * not, it inflates the bundled layout itself. For types 1 and 2 it sets button labels and the
 * profile's verified flag from whether a saved file path still exists, wires per-type listener
 * classes, reports a tracking event and shows the dialog; dismissal marks the update handled in
 * ConfigManager.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.wdxxqs.vivo.R;
import com.tracking.EventTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.config.remote.ConfigManager;
import app.assets.loader.MainThreadUtil;
import app.assets.loader.PrefsHelper;
import app.toast.DensityUtil2;

/**
 * The fields are public final, so the listener classes built with this task can read the manager,
 * activity, profile and immediate flag.
 */
public class DownloadDialogTask implements Runnable {


    public final UpdateDialogManager manager;
    public final boolean immediate;
    public final Activity activity;
    public final ProfileConfig profile;

    public DownloadDialogTask(UpdateDialogManager instance, boolean immediate, Activity activity, ProfileConfig profile) {
        this.manager = instance;
        this.immediate = immediate;
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void run() {
        if (!immediate) {
            MainThreadUtil.postDelayed3(new DeferredActionRunnable(this), 2000L);
            return;
        }
        // Without a task or a type value there is nothing to decide, so this returns without
        // marking the update handled.
        if (UpdateDialogManager.getTask(manager) == null || UpdateDialogManager.getTask(manager).getLocale() == null) {
            return;
        }
        // The prompt type arrives as a numeric string; non-numeric text makes parseInt throw
        // NumberFormatException, which propagates out of run.
        final int updateType = Integer.parseInt(UpdateDialogManager.getTask(manager).getLocale());
        // 0 means there is nothing to prompt for
        if (updateType == 0) {
            ConfigManager.getInstance().setUpdateHandled(true);
            return;
        }
        Resources resource = activity.getResources();
        String pkgName = activity.getPackageName();
        // getIdentifier returns 0 when the package has no such resource, so only a positive id
        // counts as found.
        int resId = resource.getIdentifier(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 39), pkgName);
        // a layout resource shipped by the host app takes precedence over the built-in one
        if (resId > 0) {
            UpdateDialogManager.showDialog(manager, activity, resId, profile, updateType);
            return;
        }
        LinearLayout dialogView = (LinearLayout) (LayoutInflater.from(activity)).inflate(R.layout.h32, null);
        ImageView iconView = dialogView.findViewById(R.id.fqj);
        TextView titleView = dialogView.findViewById(R.id.tv_tittle);
        TextView contentView = dialogView.findViewById(R.id.tv_desc);
        final TextView cancelBtn = dialogView.findViewById(R.id.tv_left_btn);
        TextView confirmBtn = dialogView.findViewById(R.id.tv_right_btn);
        final ProgressBar progressBar = dialogView.findViewById(R.id.tv_bar);

        final Dialog updateDialog = new Dialog(activity, R.style.jfa);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setCancelable(false);


        // The dialog is 300dp wide unless that is wider than the screen; e.g. if 300dp is 900px on
        // a 720px-wide screen, width becomes 720 * 9 / 10 = 648px.
        int width = DensityUtil2.dpToPx(activity, 300.0F);
        if (updateDialog.getWindow() != null) {
            DisplayMetrics dp = new DisplayMetrics();
            updateDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dp);
            if (width > dp.widthPixels) {
                width = dp.widthPixels * 9 / 10;
            }
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        updateDialog.setContentView(dialogView, lp);
        iconView.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
        titleView.setText(XorDecoder.decode(new byte[]{}, 246));
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The prompt body comes from the task's getAvatarUrl value, and the scrolling movement
        // method lets long text scroll inside the fixed-width dialog.
        contentView.setText(UpdateDialogManager.getTask(manager).getAvatarUrl());

        View.OnClickListener leftAction, rightAction;
        if (updateType == 1) {
            String path = PrefsHelper.getString(StringDecoder.decode(new byte[]{}, 147), profile.getDisplayName(), "");

            // If the stored path is empty or its file is gone, verified is set false and isEnabled
            // picks the label; otherwise the path is stored in the button's tag for its listener
            // and the bar is shown full.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                if (profile.isEnabled()) {
                    profile.setVerified(false);
                    cancelBtn.setText(XorDecoder.decode(new byte[]{}, 57));
                } else {
                    profile.setVerified(false);
                    cancelBtn.setText(XorDecoder.decode(new byte[]{}, 112));
                }
            } else {
                profile.setVerified(true);
                cancelBtn.setText(XorDecoder.decode(new byte[]{}, 80));
                cancelBtn.setTag(path);
                progressBar.setProgress(100);
            }
            // Type 1 gives the left button the title view and the right button an
            // ExitClickListener, and neither listener receives the dialog.
            cancelBtn.setOnClickListener(new ActionClickListener2(this, cancelBtn, titleView, progressBar, updateType));

            confirmBtn.setText(XorDecoder.decode(new byte[]{}, 108));
            confirmBtn.setOnClickListener(new ExitClickListener(this, updateType));
        } else if (updateType == 2) {
            final String path = PrefsHelper.getString(XorDecoder.decode(new byte[]{}, 182), profile.getDisplayName(), "");
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                if (profile.isEnabled()) {
                    cancelBtn.setText(StringDecoder.decode(new byte[]{}, 69));
                } else {
                    cancelBtn.setText(XorDecoder.decode(new byte[]{}, 227));
                }
                profile.setVerified(false);
            } else {
                progressBar.setProgress(100);
                cancelBtn.setText(StringDecoder.decode(new byte[]{}, 231));
                profile.setVerified(true);
                cancelBtn.setTag(path);
            }
            // Type 2, unlike type 1, passes the dialog itself to both listeners.
            cancelBtn.setOnClickListener(new ConfirmClickListener(this, updateDialog, cancelBtn, progressBar, updateType));
            confirmBtn.setText(StringDecoder.decode(new byte[]{}, 71));
            confirmBtn.setOnClickListener(new DismissClickListener(this, updateType, updateDialog));
        } else {
            // Any type other than 1 or 2 returns here: the built dialog is never shown and the
            // handled flag is not set.
            return;
        }

        // The tracking event is sent only for types 1 and 2, with the type as the argument value.
        Map<String, Object> args = new HashMap<>();
        args.put(XorDecoder.decode(new byte[]{}, 246), updateType);
        EventTracker.reportEvent(StringDecoder.decode(new byte[]{}, 135), args);

        updateDialog.show();

        // Whatever closes the dialog, dismissal sets the handled flag, matching the type 0 path
        // above.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ConfigManager.getInstance().setUpdateHandled(true);
            }
        });
    }
}
