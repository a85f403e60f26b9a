package app.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import app.assets.loader.FileOpener;
import app.download.DownloadScheduler;

// Install button of the update dialog: installs the downloaded apk, else starts its download.
public class ActionClickListener2 implements View.OnClickListener {
    private final DownloadDialogTask task;
    private final TextView button;
    private final TextView title;
    private final ProgressBar progressBar;
    private final int updateType;

    public ActionClickListener2(DownloadDialogTask task, TextView button, TextView title, ProgressBar progressBar, int updateType) {
        this.task = task;
        this.button = button;
        this.title = title;
        this.progressBar = progressBar;
        this.updateType = updateType;
    }

    @Override
    public void onClick(View v) {
        Object path = button.getTag();
        if (task.profile.isVerified() && path instanceof String) {
            FileOpener.openFile(task.activity, new File((String) path));
            return;
        }
        if (task.profile.isEnabled()) {
            return;
        }
        task.profile.setEnabled(true);
        button.setEnabled(false);
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
        }
        DownloadScheduler.getInstance(task.activity)
                .addRequest(new DownloadScheduler.DownloadRequest(task.profile.getDisplayName()).setTitle(String.valueOf(title.getText())));
    }
}
