package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

public interface RewardClickExpandListener extends RewardClickListener {
    void bannerBgClick(Analysis analysis, int clickArea);

    /** a click with no particular area */
    default void bannerBgClick(Analysis analysis) {
        bannerBgClick(analysis, -1);
    }

    void bannerBtnClick(Analysis analysis, int clickArea);

    /** a click with no particular area */
    default void bannerBtnClick(Analysis analysis) {
        bannerBtnClick(analysis, -1);
    }

    void bannerFiveClick(Analysis analysis);

    void bannerShakeClick(Analysis analysis);

    void endingBtnClick(Analysis analysis, int clickArea);

    /** a click with no particular area */
    default void endingBtnClick(Analysis analysis) {
        endingBtnClick(analysis, -1);
    }

    void endingClick(Analysis analysis, int clickArea);

    /** a click with no particular area */
    default void endingClick(Analysis analysis) {
        endingClick(analysis, -1);
    }

    void endingCloseClick();

    void feedbackClick();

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

    void videoClick(Analysis analysis);
}
