package ad.base.agent;

import static org.junit.Assert.assertEquals;

import com.game.UnityHostActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The game asks the running host activity for an ad; the ad layer's answer comes back to the game. */
@RunWith(RobolectricTestRunner.class)
public class GameAdCallTest {
    @Test
    public void openAdAnswersTheGame() throws Exception {
        UnityHostActivity activity = Robolectric.buildActivity(UnityHostActivity.class).setup().get();
        UnityPlayer.sentMessages.clear();

        activity.openAd("banner");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        String answer = null;
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                if (m[2].startsWith("{")) {
                    JSONObject json = new JSONObject(m[2]);
                    if ("banner".equals(json.optString("posId"))) answer = json.optString("event") + " " + json.optString("code");
                }
            }
        }
        // no platform plug-in is loaded (the host's config names them by hidden strings), so the request fails
        assertEquals("FAILED ", answer);
    }
}
