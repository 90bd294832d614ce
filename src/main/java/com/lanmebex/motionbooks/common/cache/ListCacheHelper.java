/*
 * SQLite list cache in database "mb_lists": each row, keyed by a text primary key, holds a time, a
 * tag, the items and load info. As in EntryCacheHelper, each method passes caller-built
 * ContentValues and where clauses straight to the platform database. Callers must therefore use
 * the public column constants declared here.
 */
package com.lanmebex.motionbooks.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ListCacheHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "list_cache";
    public static final String KEY_COLUMN = "key";
    public static final String TIME_COLUMN = "time";
    public static final String TAG_COLUMN = "tag";
    public static final String ITEMS_COLUMN = "items";
    public static final String LOAD_INFO_COLUMN = "load_info";


    private static final String DB_NAME = "mb_lists";
    private static final int DB_VERSION = 1;

    public ListCacheHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // SQLite ignores the declared VARCHAR lengths, so 30 and 512 do not cap what is stored.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
                .append("(")
                .append(KEY_COLUMN).append(" VARCHAR(30) PRIMARY KEY,")
                .append(TIME_COLUMN).append(" NUMBER, ")
                .append(TAG_COLUMN).append(" TEXT, ")
                .append(ITEMS_COLUMN).append(" TEXT, ")
                .append(LOAD_INFO_COLUMN).append(" VARCHAR(512) ")
                .append(");");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version bump drops the whole table, so every cached list is lost and must be reloaded.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public long insertList(ContentValues cv) {
        // Returns the row id, or -1 on failure, e.g. a key already present; existing rows must go
        // through updateList.
        return getWritableDatabase().insert(TABLE_NAME, null, cv);
    }

    public long updateList(ContentValues cv, String where, String[] whereArgs) {
        // Returns how many rows matched and were changed.
        return getWritableDatabase().update(TABLE_NAME, cv, where, whereArgs);
    }

    public long deleteList(String where, String[] whereArgs) {
        // Returns how many rows were removed; a null where clears the table.
        return getWritableDatabase().delete(TABLE_NAME, where, whereArgs);
    }

    public Cursor queryList(String[] columns, String where, String[] whereArgs){
        // The caller owns and must close the cursor.
        return getReadableDatabase().query(TABLE_NAME, columns, where, whereArgs, null, null, null);
    }

}
