package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

import app.assets.loader.FileOpener;
import app.notification.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    @Test
    public void downloadedFileOpensThroughAppFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "dl/game.apk");
        apk.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(apk)) {
            w.write("apk");
        }
        FileOpener.openFile(app, apk);
        Intent view = shadowOf(app).getNextStartedActivity();
        Uri uri = view.getData();
        assertEquals("content://com.jh.wdxxqs.vivo.fileprovider/cache/dl/game.apk", uri.toString());
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("game.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void receiverCancelsTheDownloadsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/game.apk";
        NotificationHelper notes = NotificationHelper.getInstance(app);
        notes.putFile(url, new File(app.getCacheDir(), "game.apk"));
        notes.notify(url, 0, "game", 100);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        // action and extra keys are hidden strings, now empty
        new DownloadReceiver().onReceive(app, new Intent("").putExtra("", url));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).size());
    }
}
