/*
 * SQLite key-value cache: one table "entry_cache" in database "mb_entry" maps a text primary key
 * to a text value. Insert, update, delete and query go straight to the platform database. Callers
 * build ContentValues with KEY_COLUMN and VALUE_COLUMN and pass their own where clauses and
 * arguments.
 */
package com.lanmebex.motionbooks.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EntryCacheHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "entry_cache";
    public static final String KEY_COLUMN = "key";
    public static final String VALUE_COLUMN = "value";

    private static final String DB_NAME = "mb_entry";
    private static final int DB_VERSION = 1;

    public EntryCacheHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // SQLite does not enforce the VARCHAR(30) length, so longer keys are stored whole.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
                .append("(")
                .append(KEY_COLUMN).append(" VARCHAR(30) PRIMARY KEY,")
                .append(VALUE_COLUMN).append(" TEXT ")
                .append(");");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty; cached entries are discarded,
        // not migrated.
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(db);
    }

    public long insertEntry(ContentValues cv){
        // Returns the new row id, or -1 on failure, such as inserting a key that already exists.
        return getWritableDatabase().insert(TABLE_NAME, null, cv);
    }

    public long updateEntry(ContentValues cv, String where, String[] whereArgs){
        // Returns the number of rows changed; a where clause that matches nothing gives 0.
        return getWritableDatabase().update(TABLE_NAME, cv, where, whereArgs);
    }

    public long deleteEntry(String where, String[] whereArgs){
        // Returns the number of rows deleted; a null where clause deletes every row.
        return getWritableDatabase().delete(TABLE_NAME, where,whereArgs);
    }

    public Cursor queryEntry(String[] columns, String where, String[] whereArgs){
        // The caller must close the returned cursor; null columns selects every column.
        return getReadableDatabase().query(TABLE_NAME, columns, where, whereArgs, null, null, null);
    }


}
