/*
 * Stores payment records in a single SQLite table and looks them up again by one column at a time.
 * insert requires eight of its nine text fields to be non-empty. Each public query method passes
 * its column name to the shared queryPayMsgByColum, and the two delete methods remove rows by
 * primary key or by order id inside a transaction. Reads fetch columns by position, so they depend
 * on the column order that onCreate gives the table. Any version change drops the table and
 * recreates it empty.
 */
package com.galnotra.uni.sdk.yingyongbao.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YYBPayMsgSQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = "YYBPayMsgSQLiteHelper";
    private static final String TABLE_PAYMSG = "paymsg";


    private static final String COLUMN_PAYMSG_ID = "id";
    private static final String COLUMN_PAYMSG_PF = "pf";
    private static final String COLUMN_PAYMSG_PFKEY = "pfkey";
    private static final String COLUMN_PAYMSG_PRICE = "price";
    /**
     * The order id is stored in a column named bill_no, which is also its key in query results.
     */
    private static final String COLUMN_PAYMSG_ORDER_ID = "bill_no";
    private static final String COLUMN_PAYMSG_OFFERID = "offerid";
    private static final String COLUMN_PAYMSG_OPENKEY = "openkey";
    private static final String COLUMN_PAYMSG_OPENID = "openid";
    private static final String COLUMN_PAYMSG_EXTRA = "extra";
    private static final String COLUMN_PAYMSG_ADDITION = "addition";


    /**
     * Eleven placeholders: the table name, then ten column names in the order onCreate passes
     * them; only the first column is an integer key assigned by SQLite.
     */
    private static final String SQL_CREATE_PAYMSG_TABLE =
            "CREATE TABLE IF NOT EXISTS %s ("
                    + "%s INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT,"
                    + "%s TEXT ,"
                    + "%s TEXT, "
                    + "%s TEXT)";

    private static final String SQL_QUERY_COUNT = "SELECT COUNT(*) FROM %s";

    private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS %s";

    private static final String SQL_QUERY_BYTYPE = "SELECT * FROM %s WHERE %s = ? ";

    private static final String SQL_QUERY_IDS = "SELECT %s FROM %s";

    /**
     * Once a column name is filled in, both delete templates become a where clause with one bound
     * argument.
     */
    private static final String SQL_DELETE_BYID = "%s = ?";

    private static final String SQL_DELETE_BYORDER_ID = "%s = ?";

    public YYBPayMsgSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This argument order fixes the physical column order as id, pf, pfkey, price, openkey,
        // offerid, openid, extra, addition, bill_no, which queryPayMsgByColum reads by index.
        db.execSQL(String.format(SQL_CREATE_PAYMSG_TABLE, TABLE_PAYMSG,
                COLUMN_PAYMSG_ID, COLUMN_PAYMSG_PF, COLUMN_PAYMSG_PFKEY, COLUMN_PAYMSG_PRICE, COLUMN_PAYMSG_OPENKEY, COLUMN_PAYMSG_OFFERID, COLUMN_PAYMSG_OPENID, COLUMN_PAYMSG_EXTRA,
                COLUMN_PAYMSG_ADDITION, COLUMN_PAYMSG_ORDER_ID));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades and downgrades both discard every stored record and rebuild an empty table.
        db.execSQL(String.format(SQL_DROP_TABLE, TABLE_PAYMSG));
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format(SQL_DROP_TABLE, TABLE_PAYMSG));
        onCreate(db);
    }

    public boolean insert(String pf, String pfkey, String price, String openkey, String offerid, String extra, String openid,
                          String addition, String orderid) {

        // addition is the one field not checked, so it may be empty or null; any other empty or
        // null field rejects the call before the database is opened.
        if (TextUtils.isEmpty(pf) ||
                TextUtils.isEmpty(pfkey) ||
                TextUtils.isEmpty(price) ||
                TextUtils.isEmpty(openkey) ||
                TextUtils.isEmpty(offerid) ||
                TextUtils.isEmpty(extra) ||
                TextUtils.isEmpty(openid) ||
                TextUtils.isEmpty(orderid)) {
            return false;
        }

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PAYMSG_PF, pf);
        values.put(COLUMN_PAYMSG_PFKEY, pfkey);
        values.put(COLUMN_PAYMSG_PRICE, price);
        values.put(COLUMN_PAYMSG_OPENKEY, openkey);
        values.put(COLUMN_PAYMSG_OFFERID, offerid);
        values.put(COLUMN_PAYMSG_EXTRA, extra);
        values.put(COLUMN_PAYMSG_OPENID, openid);
        values.put(COLUMN_PAYMSG_ADDITION, addition);
        values.put(COLUMN_PAYMSG_ORDER_ID, orderid);

        long insertCode = database.insert(TABLE_PAYMSG, null, values);
        // SQLiteDatabase.insert reports failure as -1 rather than throwing, and that is mapped to
        // false.
        if (insertCode == -1) {
            return false;
        }

        return true;
    }


    public Map<String, String> queryPayMsgByExtra(String extra) {
        return queryPayMsgByColum(COLUMN_PAYMSG_EXTRA, extra);
    }

    public Map<String, String> queryPayMsgByID(int id) {
        return queryPayMsgByColum(COLUMN_PAYMSG_ID, String.valueOf(id));
    }

    public Map<String, String> queryPayMsgByOrderID(String orderID) {
        return queryPayMsgByColum(COLUMN_PAYMSG_ORDER_ID, orderID);
    }

    public Map<String, String> queryPayMsgByPfkey(String pfkey) {
        return queryPayMsgByColum(COLUMN_PAYMSG_PFKEY, pfkey);
    }

    public Map<String, String> queryPayMsgByOpenID(String openid) {
        return queryPayMsgByColum(COLUMN_PAYMSG_OPENID, openid);
    }

    /**
     * Returns an empty map when nothing matches. When several rows match, each row overwrites the
     * same keys, so the map ends up holding the last row the cursor returned. The id is read but
     * not put in the map.
     */
    private Map<String, String> queryPayMsgByColum(String column, String data) {

        Map<String, String> result = new HashMap<>();
        SQLiteDatabase database = this.getReadableDatabase();
        // Appending an empty string turns a null argument into the text "null", so the query never
        // receives a null bind value.
        Cursor cursor = database.rawQuery(String.format(SQL_QUERY_BYTYPE, TABLE_PAYMSG, column), new String[]{data + ""});
        while (cursor.moveToNext()) {
            // Indexes follow the column order set in onCreate; reordering the create arguments
            // would swap values here without any error.
            int idx = 0;
            int id = cursor.getInt(idx++);
            String pf = cursor.getString(idx++);
            String pfkey = cursor.getString(idx++);
            String price = cursor.getString(idx++);
            String openkey = cursor.getString(idx++);
            String offerid = cursor.getString(idx++);
            String openid = cursor.getString(idx++);
            String extra = cursor.getString(idx++);
            String addition = cursor.getString(idx++);
            String orderid = cursor.getString(idx++);

            result.put(COLUMN_PAYMSG_PF, pf);
            result.put(COLUMN_PAYMSG_PFKEY, pfkey);
            result.put(COLUMN_PAYMSG_PRICE, price);
            result.put(COLUMN_PAYMSG_OPENKEY, openkey);
            result.put(COLUMN_PAYMSG_OFFERID, offerid);
            result.put(COLUMN_PAYMSG_OPENID, openid);
            result.put(COLUMN_PAYMSG_EXTRA, extra);
            result.put(COLUMN_PAYMSG_ADDITION, addition);
            result.put(COLUMN_PAYMSG_ORDER_ID, orderid);
        }

        cursor.close();
        return result;
    }

    public ArrayList<Integer> queryPayMsgIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        // Returns every row's id in the order the cursor yields them, or an empty list for an
        // empty table.
        Cursor cursor = database.rawQuery(String.format(SQL_QUERY_IDS, COLUMN_PAYMSG_ID, TABLE_PAYMSG), null);
        while (cursor.moveToNext()) {
            int idx = 0;
            Integer id = cursor.getInt(idx++);
            ids.add(id);
        }

        cursor.close();
        return ids;
    }

    public boolean deleteById(int id) {
        // Negative ids are refused without touching the database; an id that matches no row still
        // returns true.
        if (id < 0) {
            return false;
        }

        SQLiteDatabase db = getReadableDatabase();
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached, so an exception rolls the delete back and the method returns false.
        db.beginTransaction();
        try {
            db.delete(TABLE_PAYMSG, String.format(SQL_DELETE_BYID, COLUMN_PAYMSG_ID), new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public boolean deleteByOrderId(String orderid) {
        // Only null is refused here; an empty order id still runs the delete and matches rows
        // whose bill_no is empty.
        if (orderid == null) {
            return false;
        }

        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_PAYMSG, String.format(SQL_DELETE_BYORDER_ID, COLUMN_PAYMSG_ORDER_ID), new String[]{orderid + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public int queryCount() {
        int count = 0;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(String.format(SQL_QUERY_COUNT, TABLE_PAYMSG), null);
        // The count query returns a single row whose first column is the total, e.g. 3 stored
        // records give 3.
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }


}
