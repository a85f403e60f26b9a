package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.wdxxqs.vivo.R;

/** The reward video's top corner: seconds until the reward, then the close mark. */
public class RewardClose extends LinearLayout {
    private final TextView rewardText;
    private final TextView closeText;
    private boolean closeEnable = true;

    public RewardClose(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        rewardText = new TextView(context);
        rewardText.setTextColor(Color.WHITE);
        closeText = new TextView(context);
        closeText.setText("×");
        closeText.setTextColor(Color.WHITE);
        closeText.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        closeText.setVisibility(GONE);
        addView(rewardText);
        addView(closeText);
    }

    /** the reward comes in {@code reward} seconds; the video ends in {@code time} seconds */
    public void updateReward(int reward, int time) {
        String text = reward > 0 ? getResources().getString(R.string.ads_reward_in, reward)
                : getResources().getString(R.string.ads_reward_got);
        rewardText.setText(text);
        rewardText.setVisibility(VISIBLE);
    }

    public void showClose() {
        closeText.setVisibility(VISIBLE);
    }

    public void showJustClose() {
        rewardText.setVisibility(GONE);
        closeText.setVisibility(VISIBLE);
    }

    public void showRewardAndClose() {
        rewardText.setText(R.string.ads_reward_got);
        rewardText.setVisibility(VISIBLE);
        closeText.setVisibility(VISIBLE);
    }

    public boolean isCloseShown() {
        return closeText.getVisibility() == VISIBLE;
    }

    public void setCloseEnable(boolean enable) {
        closeEnable = enable;
        closeText.setEnabled(enable);
    }

    public void setCloseListener(final OnClickListener listener) {
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeEnable && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** the text colour as "#rrggbb"; an empty or unreadable colour keeps the current one */
    public void setTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            int c = Color.parseColor(color);
            rewardText.setTextColor(c);
            closeText.setTextColor(c);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
