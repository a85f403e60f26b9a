package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

// "Later" on an optional update.
public class DismissClickListener implements View.OnClickListener {
    private final DownloadDialogTask task;
    private final int updateType;
    private final Dialog dialog;

    public DismissClickListener(DownloadDialogTask task, int updateType, Dialog dialog) {
        this.task = task;
        this.updateType = updateType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
