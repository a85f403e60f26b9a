package app.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

// Update button of the optional update: like the forced one's, and the dialog goes once the download runs.
public class ConfirmClickListener implements View.OnClickListener {
    private final ActionClickListener2 action;
    private final DownloadDialogTask task;
    private final Dialog dialog;

    public ConfirmClickListener(DownloadDialogTask task, Dialog dialog, TextView button, ProgressBar progressBar, int updateType) {
        this.task = task;
        this.dialog = dialog;
        this.action = new ActionClickListener2(task, button, button, progressBar, updateType);
    }

    @Override
    public void onClick(View v) {
        action.onClick(v);
        if (task.profile.isEnabled() && !task.profile.isVerified()) {
            dialog.dismiss();
        }
    }
}
