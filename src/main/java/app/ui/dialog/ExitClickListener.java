package app.ui.dialog;

import android.view.View;

import app.lifecycle2.AppConfig;

// Second button of a forced update: the game can't go on without it, so the app ends.
public class ExitClickListener implements View.OnClickListener {
    private final DownloadDialogTask task;
    private final int updateType;

    public ExitClickListener(DownloadDialogTask task, int updateType) {
        this.task = task;
        this.updateType = updateType;
    }

    @Override
    public void onClick(View v) {
        AppConfig.getInstance().applicationExit();
    }
}
