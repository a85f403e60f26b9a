/*
 * Manages one SQLite table through SQLiteOpenHelper. The constructors chain down to the base
 * class: the Context-only form switches to the application context and a decoded database name,
 * then version 4, then a null cursor factory. onCreate executes a CREATE statement built by
 * concatenating decoded fragments around the table name. Any version change, up or down, drops the
 * table and calls onCreate again, so stored rows are discarded, not migrated. Exceptions from
 * create and drop are caught and logged, so a failed statement leaves the database without the
 * table instead of propagating.
 */
package com.vivo.mobilead.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.VADLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = null;

    public DBHelper(Context context) {
        // The application context is used so the helper does not keep a reference to a
        // shorter-lived Context that was passed in.
        this(context.getApplicationContext(), XorDecoder.decodeString(new byte[]{}, 13));
    }

    public DBHelper(Context context, String name) {
        // Raising this number makes existing databases run onUpgrade on their next open.
        this(context, name, 4);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Also reached from onUpgrade and onDowngrade right after the drop.
        try {
            createReprotUrlTable(db);
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 47), XorDecoder.decodeString(new byte[]{}, 145) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    private void createReprotUrlTable(SQLiteDatabase db) {
        try {
            String SQL = getCreateSQL(XorDecoder.decodeString(new byte[]{}, 2));
            db.execSQL(SQL);
        } catch (Exception e) {
            VADLog.e(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 118) + e.getMessage());
        }
    }

    private void dropAllTable(SQLiteDatabase db) {
        try {
            String SQL = getDropSQL(XorDecoder.decodeString(new byte[]{}, 139));
            db.execSQL(SQL);
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 250), StringDecoder.decodeString(new byte[]{}, 210) + e.getMessage());
        }
    }

    private String getCreateSQL(String tableName) {
        // The tableName is concatenated verbatim into the SQL text, so only a fixed table name may
        // be passed here.
        return StringDecoder.decodeString(new byte[]{}, 78) + tableName
                + StringDecoder.decodeString(new byte[]{}, 18) +
                XorDecoder.decodeString(new byte[]{}, 76) +
                StringDecoder.decodeString(new byte[]{}, 194) +
                StringDecoder.decodeString(new byte[]{}, 151) +
                StringDecoder.decodeString(new byte[]{}, 223) +
                XorDecoder.decodeString(new byte[]{}, 122) +
                XorDecoder.decodeString(new byte[]{}, 98) +
                XorDecoder.decodeString(new byte[]{}, 131) +
                XorDecoder.decodeString(new byte[]{}, 68) +
                XorDecoder.decodeString(new byte[]{}, 129) +
                XorDecoder.decodeString(new byte[]{}, 107) +
                StringDecoder.decodeString(new byte[]{}, 65) +
                XorDecoder.decodeString(new byte[]{}, 82) +
                XorDecoder.decodeString(new byte[]{}, 102) +
                StringDecoder.decodeString(new byte[]{}, 252) +
                StringDecoder.decodeString(new byte[]{}, 172) + StringDecoder.decodeString(new byte[]{}, 55) +
                XorDecoder.decodeString(new byte[]{}, 104) +
                XorDecoder.decodeString(new byte[]{}, 187) +
                StringDecoder.decodeString(new byte[]{}, 22) +
                XorDecoder.decodeString(new byte[]{}, 99) +
                StringDecoder.decodeString(new byte[]{}, 127) +
                StringDecoder.decodeString(new byte[]{}, 236);
    }

    private String getDropSQL(String tableName) {
        // The DROP statement is likewise built by plain concatenation with the table name.
        return XorDecoder.decodeString(new byte[]{}, 75) + tableName;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base SQLiteOpenHelper throws on a downgrade. Overriding it lets an older schema
        // version open by rebuilding the table.
        if (newVersion < oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

}
