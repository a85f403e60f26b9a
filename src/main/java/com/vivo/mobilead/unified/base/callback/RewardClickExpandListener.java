package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

public interface RewardClickExpandListener {
    void bannerBgClick(Analysis analysis, int clickArea);

    void bannerBtnClick(Analysis analysis, int clickArea);

    void bannerFiveClick(Analysis analysis);

    void bannerShakeClick(Analysis analysis);

    void dialogHide();

    void dialogShow();

    void endingBtnClick(Analysis analysis, int clickArea);

    void endingClick(Analysis analysis, int clickArea);

    void endingCloseClick();

    void feedbackClick();

    void interuptCloseClick();

    void interuptResumeClick();

    void muteClick();

    void netWorkReceiver(int netStatus);

    void oldBottomBtnClick(Analysis analysis);

    void oldBtnClick(Analysis analysis);

    void oldCloseClick();

    void onProgress(long progress, long duration);

    void onRenderedFirstFrame();

    void onVideoCompletion();

    void onVideoError(int what, int extra, String ext);

    void onVideoPause();

    void onVideoPrepared();

    void onVideoResume();

    void onVideoStart();

    void playCloseClick();

    void videoClick(Analysis analysis);
}
