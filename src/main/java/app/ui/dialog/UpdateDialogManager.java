package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.wdxxqs.vivo.R;

// An app update as the version service announces it, and the dialog that offers it.
public class UpdateDialogManager {
    // Update type ("0" none, "1" forced, "2" optional), its text and the apk's address.
    public static class UpdateTask {
        public final String type;
        public final String description;
        public final String url;

        public UpdateTask(String type, String description, String url) {
            this.type = type;
            this.description = description;
            this.url = url;
        }

        public String getLocale() {
            return type;
        }

        public String getAvatarUrl() {
            return description;
        }
    }

    private final UpdateTask task;

    public UpdateDialogManager(UpdateTask task) {
        this.task = task;
    }

    public static UpdateTask getTask(UpdateDialogManager manager) {
        return manager.task;
    }

    // Offers the update on the activity, after a delay unless immediate.
    public void show(Activity activity, boolean immediate) {
        new DownloadDialogTask(this, immediate, activity, new ProfileConfig(task.url)).run();
    }

    // The update dialog on a layout the host app ships, with the views of the built-in one.
    public static void showDialog(UpdateDialogManager manager, Activity activity, int layoutRes, ProfileConfig profile, int updateType) {
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        DownloadDialogTask task = new DownloadDialogTask(manager, true, activity, profile);
        TextView desc = view.findViewById(R.id.tv_desc);
        TextView left = view.findViewById(R.id.tv_left_btn);
        TextView right = view.findViewById(R.id.tv_right_btn);
        ProgressBar bar = view.findViewById(R.id.tv_bar);
        if (desc != null) {
            desc.setText(manager.task.description);
        }
        if (left != null) {
            left.setOnClickListener(new ConfirmClickListener(task, dialog, left, bar, updateType));
        }
        if (right != null) {
            right.setOnClickListener(updateType == 1 ? new ExitClickListener(task, updateType) : new DismissClickListener(task, updateType, dialog));
        }
        dialog.show();
    }
}
