package celb.utils;

// Names the game layer shares: the rewarded-video ad position and the cache key of the reward mark.
public class Constants {
    public static final String AD_REWARD_VIDEO = "reward_video";
    public static final String Keys = "reward_video_shown";
}
