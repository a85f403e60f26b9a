package app.report.upload;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.RemoteConfig;
import app.metrics.SdkCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {

    @Test
    public void failedUploadKeepsTheEventsUntilTheServerTakesThem() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SdkCore.sharedInstance().applicationAttachBaseContext(application, application);
        StatsServerStub server = new StatsServerStub();
        application.getSharedPreferences(RemoteConfig.PREFS, 0).edit()
                .putString(RemoteConfig.KEY_SERVER_URL, server.start()).commit();
        EventReporter.instance = null;
        EventReporter reporter = EventReporter.getInstance();

        server.uploadStatus = 500;
        reporter.insertRecord("level_done", "{}");
        assertFalse(reporter.upload());
        assertEquals(1, reporter.countPending());

        server.uploadStatus = 200;
        assertTrue(reporter.upload());
        assertEquals(0, reporter.countPending());
        assertEquals("[level_done]", server.receivedNames().toString());
        server.stop();
    }
}
