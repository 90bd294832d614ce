/*
 * Builds a SQLiteOpenHelper at a fixed version 1 from the subclass's CREATE TABLE statements. It
 * runs them all when the file is first created, and on an upgrade it drops each named table and
 * creates it again. The insert, update, delete and query helpers each get the writable or readable
 * database from the helper before passing the call through.
 */
package com.lanmebex.motionbooks.dataaccess.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A cache database file: its tables are created from the statements the subclass gives. Each
 * instance opens the database on first use; close() closes it again.
 */
public abstract class CacheDatabase extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing files, which empties every table listed in
     * createStatements.
     */
    private static final int VERSION = 1;

    private final String[] createStatements;

    protected CacheDatabase(Context context, String name, String... createStatements) {
        super(context, name, null, VERSION);
        this.createStatements = createStatements;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createStatements) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cached data only: a new version starts from empty tables.
        for (String sql : createStatements) {
            // Takes the table name out of the statement, with or without IF NOT EXISTS and in any
            // letter case. Example: "create table episode_cache (episodeNo text primary key,
            // episodeDetail text)" gives "episode_cache".
            String table = sql.replaceFirst("(?i)^create table (if not exists )?(\\w+).*$", "$2");
            db.execSQL("drop table if exists " + table);
        }
        onCreate(db);
    }

    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        // With no grouping or ordering, rows come back in whatever order SQLite returns them.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
