package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

public interface InteractiveClickListener {
    void bannerFiveClick(Analysis analysis);

    void dialogHide();

    void dialogShow();

    void feedbackClick();

    void interuptCloseClick();

    void interuptResumeClick();

    void muteClick();

    void onRenderedFirstFrame();

    void playCloseClick();
}
