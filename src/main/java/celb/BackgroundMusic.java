package celb;

import android.content.Context;
import android.media.AudioManager;

/** The game's music switch: pausing mutes the music stream, resuming unmutes it. */
public class BackgroundMusic {
    private static BackgroundMusic instance;
    private final AudioManager audio;
    private boolean paused;

    private BackgroundMusic(Context context) {
        audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic(context);
        }
        return instance;
    }

    public void pauseBackgroundMusic() {
        if (!paused && audio != null) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        }
        paused = true;
    }

    public void resumeBackgroundMusic() {
        if (paused && audio != null) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        }
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
