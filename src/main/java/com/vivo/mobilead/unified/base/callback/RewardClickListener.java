package com.vivo.mobilead.unified.base.callback;

/** The clicks of the reward video's common views (close dialog, mute, play close). */
public interface RewardClickListener {
    void dialogShow();

    void dialogHide();

    void interuptCloseClick();

    void interuptResumeClick();

    void muteClick();

    void playCloseClick();
}
