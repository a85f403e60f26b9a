/*
 * Maps integer type codes to content-provider URIs and runs ContentResolver query, bulkInsert or
 * delete against them. Some URIs are a fixed string with appId appended, so the same type gives a
 * per-app URI. A type a method does not handle yields null or false without touching the resolver.
 * Exceptions are caught and logged through IdentifierIdLog, which prints only when debug is on, so
 * callers learn of failure only from the return value.
 */
package com.vivo.mobilead.id.vivo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DataBaseOperation {
    /**
     * Each method accepts only some codes: query handles 0 to 5, insert 6 and 7, and delete only
     * 6.
     */
    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_AAID = 2;
    private static final int TYPE_UDID = 3;
    private static final int TYPE_OAIDSTATUS = 4;
    private static final int TYPE_GUID = 5;
    private static final int TYPE_OAIDBLACK = 6;
    private static final int TYPE_REPORT_STATISTICS = 7;
    private static final String TAG = null;

    private static final String URI_BASE = null;
    private static final String OAID_FLAG = null;
    private static final String VAID_FLAG = null;
    private static final String AAID_FLAG = null;
    private static final String UDID_FLAG = null;
    private static final String OAIDSTATUS_FLAG = null;
    private static final String URI_GUID = null;
    private static final String OAIDBLACK_FLAG = null;
    private static final String REPORT_STATISTICS = null;
    private static final String ID_VALUE = null;

    private Context mContext;

    public DataBaseOperation(Context context) {
        mContext = context;
    }

    /**
     * Returns null for an unhandled type, a null cursor, an empty cursor or any exception. For
     * example, type 1 with appId "a" queries the decoded prefix followed by "a".
     */
    public String query(int type, String appId) {
        Uri uri = null;
        switch (type) {
            case TYPE_OAID:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 79));
                break;
            case TYPE_VAID:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 254) + appId);
                break;
            case TYPE_AAID:
                uri = Uri.parse(XorDecoder.decodeString(new byte[]{}, 1) + appId);
                break;
            case TYPE_UDID:
                uri = Uri.parse(XorDecoder.decodeString(new byte[]{}, 208));
                break;
            case TYPE_OAIDSTATUS:
                uri = Uri.parse(XorDecoder.decodeString(new byte[]{}, 196) + appId);
                break;
            case TYPE_GUID:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 247));
                break;
            default:
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        String value = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(XorDecoder.decodeString(new byte[]{}, 167)));
                }
            } else {
                IdentifierIdLog.d(XorDecoder.decodeString(new byte[]{}, 7), XorDecoder.decodeString(new byte[]{}, 82));
            }
        } catch (Exception e) {
            IdentifierIdLog.e(XorDecoder.decodeString(new byte[]{}, 57), XorDecoder.decodeString(new byte[]{}, 151));
        } finally {
            // Closing in finally releases the cursor on the normal path and after an exception
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Returns true only when bulkInsert reports a nonzero row count. Zero rows, an unhandled type
     * or an exception all give false.
     */
    public boolean insert(int type, String appId, ContentValues[] contentValues) {
        Uri uri = null;
        switch (type) {
            case TYPE_OAIDBLACK:
                uri = Uri.parse(XorDecoder.decodeString(new byte[]{}, 184) + appId);
                break;
            case TYPE_REPORT_STATISTICS:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 3) + appId);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int result = mContext.getContentResolver().bulkInsert(uri, contentValues);
            IdentifierIdLog.d(StringDecoder.decodeString(new byte[]{}, 85), StringDecoder.decodeString(new byte[]{}, 46) + result);
            if (result != 0) {
                return true;
            }
        } catch (Exception e) {
            IdentifierIdLog.e(XorDecoder.decodeString(new byte[]{}, 230), XorDecoder.decodeString(new byte[]{}, 225));
        }
        return false;
    }

    /**
     * The where and selectionArg parameters are not a clause. Both are bound as the two selection
     * arguments of a fixed decoded where clause.
     */
    public boolean delete(int type, String appId, String where, String selectionArg) {
        Uri uri = null;
        switch (type) {
            case TYPE_OAIDBLACK:
                uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 33) + appId);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int result = mContext.getContentResolver().delete(uri, StringDecoder.decodeString(new byte[]{}, 83), new String[]{where, selectionArg});
            IdentifierIdLog.d(StringDecoder.decodeString(new byte[]{}, 201), XorDecoder.decodeString(new byte[]{}, 35) + result);
            // A delete matching no rows returns false, the same as a failure.
            if (result != 0) {
                return true;
            }
        } catch (Exception e) {
            IdentifierIdLog.e(XorDecoder.decodeString(new byte[]{}, 165), XorDecoder.decodeString(new byte[]{}, 5));
        }
        return false;
    }
}
