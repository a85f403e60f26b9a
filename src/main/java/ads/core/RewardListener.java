package ads.core;

public interface RewardListener {
    void onReward(boolean isCompletelyWatched, String rewardKey);
}
