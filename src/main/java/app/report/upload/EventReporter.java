package app.report.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import app.assets.loader.LogUtils;
import app.core.http.HttpClientManager;
import app.core.tasks.TaskExecutor;
import app.data.RemoteConfig;
import app.metrics.SdkCore;

/**
 * Keeps the stats events in a database until the stats server has taken them, then deletes them.
 */
public class EventReporter {
    public static final String TAG = "EventReporter";
    public static final String DB_NAME = "stats_events.db";
    public static final String TABLE = "events";
    public static final int BATCH = 100;
    public static EventReporter instance;
    private SQLiteOpenHelper helper;
    private final Object uploadLock = new Object();

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public synchronized void initDatabases(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL, body TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private SQLiteOpenHelper helper() {
        if (helper == null) {
            initDatabases(SdkCore.sharedInstance().getContext());
        }
        return helper;
    }

    public synchronized void insertRetryRecord(String event, String json) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        values.put("body", json);
        helper().getWritableDatabase().insert(TABLE, null, values);
    }

    public void insertRecord(String event, String json) {
        insertRetryRecord(event, json);
    }

    public synchronized int countPending() {
        return (int) DatabaseUtils.queryNumEntries(helper().getReadableDatabase(), TABLE);
    }

    /** A trusted event: stored, then sent at once. */
    public void reportEvent(String event, Map<String, Object> params) {
        insertRetryRecord(event, new JSONObject(params).toString());
        uploadPendingEvents();
    }

    public void flushRetryQueue() {
        uploadPendingEvents();
    }

    public void uploadPendingEvents() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    /** Sends the stored events, oldest first, in batches; deletes each batch the server accepted. */
    public boolean upload() {
        synchronized (uploadLock) {
            JSONArray batch = new JSONArray();
            long lastId;
            while ((lastId = readBatch(batch)) >= 0 && send(batch)) {
                delete(lastId);
                batch = new JSONArray();
            }
            return lastId < 0;
        }
    }

    private synchronized long readBatch(JSONArray batch) {
        long lastId = -1;
        try (Cursor cursor = helper().getReadableDatabase().query(TABLE, new String[]{"_id", "event", "body"},
                null, null, null, null, "_id", String.valueOf(BATCH))) {
            while (cursor.moveToNext()) {
                JSONObject item = new JSONObject();
                item.put("event", cursor.getString(1));
                item.put("data", new JSONObject(cursor.getString(2)));
                batch.put(item);
                lastId = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "read failed " + e);
        }
        return lastId;
    }

    private synchronized void delete(long lastId) {
        helper().getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastId)});
    }

    private boolean send(JSONArray batch) {
        int code;
        try {
            code = HttpClientManager.getInstance().postJson(RemoteConfig.getInstance().getServerUrl() + "/upload",
                    new JSONObject().put("events", batch).toString()).getCode();
        } catch (Exception e) {
            code = -1;
        }
        if (code != 200) {
            LogUtils.logDebug(TAG, "upload failed " + code + ", " + batch.length() + " events kept");
        }
        return code == 200;
    }
}
