package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/** The clicks of the interactive (Zk) reward page. */
public interface InteractiveClickListener extends RewardClickListener {
    void bannerFiveClick(Analysis analysis);

    void feedbackClick();

    void onRenderedFirstFrame();
}
