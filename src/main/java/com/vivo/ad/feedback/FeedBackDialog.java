package com.vivo.ad.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;

import java.util.ArrayList;
import java.util.List;

// The dialog where the user tells why an ad is unwanted: the ad's feedback reasons, then the chosen reason's
// sub-reasons; choosing a reason without sub-reasons hands it to the listener and closes the dialog.
public class FeedBackDialog extends Dialog {
    public interface FeedbackListener {
        void onFeedback(String content);
    }

    protected final ADItemData mAdItemData;
    protected final String mSourceAppend;
    protected final LinearLayout mContent;
    protected final UnifiedFeedbackAdapter mAdapter;
    private FeedbackListener mFeedbackListener;
    private int mPageIndex;

    protected FeedBackDialog(Context context, ADItemData adItemData, String sourceAppend) {
        super(context);
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        ListView list = new ListView(context);
        mAdapter = new UnifiedFeedbackAdapter(context);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(mAdapter.getItem(position));
            }
        });
        mContent.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(mContent);
        if (adItemData != null) {
            mAdapter.showMajorFeedback(new ArrayList<>(adItemData.getFeedbacks()), 0);
        }
    }

    void choose(ADFeedback feedback) {
        List<ADFeedback> children = feedback.getChildren();
        if (mPageIndex == 0 && children != null && !children.isEmpty()) {
            mPageIndex = 1;
            mAdapter.showMajorFeedback(new ArrayList<>(children), 1);
            return;
        }
        onFeedback(feedback.getName(), mPageIndex == 1);
        dismiss();
    }

    protected void onFeedback(String content, boolean isChild) {
        if (mFeedbackListener != null) {
            mFeedbackListener.onFeedback(content);
        }
    }

    // shows the dialog at the bottom (default) or top of the window, y pixels from that edge
    void show(int gravity, float y) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
            lp.y = (int) y;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        show();
    }

    public static class Builder {
        protected final Context context;
        protected ADItemData adItemData;
        protected String sourceAppend;
        protected DialogInterface.OnShowListener showListener;
        protected DialogInterface.OnDismissListener dismissListener;
        private FeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public FeedBackDialog showFeedback() {
            return showFeedback(Gravity.BOTTOM, 0);
        }

        public FeedBackDialog showFeedback(int gravity, float y) {
            FeedBackDialog dialog = new FeedBackDialog(context, adItemData, sourceAppend);
            dialog.mFeedbackListener = feedbackListener;
            dialog.setOnShowListener(showListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.show(gravity, y);
            return dialog;
        }
    }
}
