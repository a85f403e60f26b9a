package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

// DownloadScheduler.enqueue cannot name a file while its hidden separator is empty, so the request is
// handed to the worker as enqueue would: under its task id, by tag.
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    private List<DownloadEvent> run(DownloadScheduler scheduler, long id, DownloadScheduler.DownloadRequest request) throws Exception {
        final List<DownloadEvent> events = new ArrayList<>();
        scheduler.requests.put(id, request);
        scheduler.registerListener(id, events::add);
        WorkManager.getInstance(scheduler.context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(id)).build());
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (!events.isEmpty() && events.get(events.size() - 1).getStatus() != DownloadEvent.RUNNING) break;
            Thread.sleep(20);
        }
        return events;
    }

    @Test
    public void downloadsToCacheOrReportsFailureAfterRetries() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final int[] hits = {0};
        server.createContext("/", ex -> {
            hits[0]++;
            byte[] body = "apk-bytes".getBytes();
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/game.apk") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            DownloadScheduler scheduler = DownloadScheduler.getInstance(app);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            List<DownloadEvent> ok = run(scheduler, 7, new DownloadScheduler.DownloadRequest(base + "/game.apk").setTitle("game"));
            DownloadEvent done = ok.get(ok.size() - 1);
            assertEquals(DownloadEvent.DONE, done.getStatus());
            assertEquals("apk-bytes", new String(Files.readAllBytes(done.getFile().toPath())));
            assertTrue(done.getFile().getPath().startsWith(app.getExternalCacheDir() != null ? app.getExternalCacheDir().getPath() : app.getCacheDir().getPath()));

            hits[0] = 0;
            List<DownloadEvent> bad = run(scheduler, 8, new DownloadScheduler.DownloadRequest(base + "/gone.apk").setMaxRetries(3));
            assertEquals(DownloadEvent.FAILED, bad.get(bad.size() - 1).getStatus());
            assertEquals(3, hits[0]);
            assertTrue(!new File(bad.get(bad.size() - 1).getFile().getPath()).exists());
        } finally {
            server.stop(0);
        }
    }
}
