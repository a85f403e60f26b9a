package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/** The report table: reports are kept here until they are sent, so that a failed one is resent later. */
public class DBManager {
    static final String DB_NAME = "ad_report.db";
    static final String TABLE = "report_url";
    /** The report table's schema. */
    static final String SCHEMA = "CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
            + " cfrom TEXT, req_id TEXT, pos_id TEXT, source_append TEXT, result_details TEXT, third_report INTEGER DEFAULT 0,"
            + " retry_times INTEGER DEFAULT 0, create_time INTEGER)";
    private static final DBManager INSTANCE = new DBManager();
    private DBHelper helper;

    public static DBManager getInstance() { return INSTANCE; }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new DBHelper(VivoAdHelper.from().getContext(), DB_NAME);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(SCHEMA);
        return db;
    }

    public synchronized void insertReportData(ReportData data) {
        try {
            ContentValues v = new ContentValues();
            v.put("url", data.getUrl());
            v.put("cfrom", data.getCfrom());
            v.put("req_id", data.getReqID());
            v.put("pos_id", data.getPosID());
            v.put("source_append", data.getSourceAppend());
            v.put("result_details", data.getResultDetails());
            v.put("third_report", data.getIsThirdReport());
            v.put("retry_times", data.getRetryTimes());
            v.put("create_time", data.getCreateTime());
            data.setRowID(db().insert(TABLE, null, v));
        } catch (Exception e) {
            VADLog.e("DBManager", "insert failed " + e.getMessage());
        }
    }

    /** Every report still in the table, oldest first, with the retries it has had. */
    public synchronized List<ReportData> getUnSuccReporterRequests() {
        List<ReportData> list = new ArrayList<>();
        try (Cursor c = db().query(TABLE, null, null, null, null, null, "create_time ASC")) {
            while (c.moveToNext()) {
                ReportData d = new ReportData(c.getString(c.getColumnIndexOrThrow("url")), c.getString(c.getColumnIndexOrThrow("cfrom")));
                d.setRowID(c.getLong(c.getColumnIndexOrThrow("_id")));
                d.setReqID(c.getString(c.getColumnIndexOrThrow("req_id")));
                d.setPosID(c.getString(c.getColumnIndexOrThrow("pos_id")));
                d.setSourceAppend(c.getString(c.getColumnIndexOrThrow("source_append")));
                d.setResultDetails(c.getString(c.getColumnIndexOrThrow("result_details")));
                d.setIsThirdReport(c.getInt(c.getColumnIndexOrThrow("third_report")));
                d.setRetryTimes(c.getInt(c.getColumnIndexOrThrow("retry_times")));
                d.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
                list.add(d);
            }
        } catch (Exception e) {
            VADLog.e("DBManager", "query failed " + e.getMessage());
        }
        return list;
    }

    /** Counts one more failed send of the report in the table. */
    public synchronized void updateRetryTimes(ReportData data) {
        try {
            db().execSQL("UPDATE " + TABLE + " SET retry_times = retry_times + 1 WHERE _id = ?", new Object[]{data.getRowID()});
        } catch (Exception e) {
            VADLog.e("DBManager", "update failed " + e.getMessage());
        }
    }

    public synchronized void deleteReportData(ReportData data) {
        try {
            db().delete(TABLE, "_id = ?", new String[]{String.valueOf(data.getRowID())});
        } catch (Exception e) {
            VADLog.e("DBManager", "delete failed " + e.getMessage());
        }
    }
}
