/*
 * Keeps local drafts and pending upload requests in a SQLite database through SQLiteOpenHelper.
 * The first access creates two tables. One is keyed by draft number and holds the episode number,
 * the draft info text and a sync status; the other is keyed by an upload key and holds the draft
 * number, section id, file path and file prefix. The insert, update, query and delete wrappers
 * take a table name, open the database on each call and pass their arguments straight to
 * SQLiteDatabase.
 */
package com.lanmebex.motionbooks.create.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 存储草稿信息
 */
public class DraftDatabase extends SQLiteOpenHelper
{

	public static final String TABLE_DRAFTS      = "drafts";
	public static final String COLUMN_DRAFT_NO   = "draft_no";
	public static final String COLUMN_EPISODE_NO = "episode_no";
	public static final String COLUMN_DRAFT_INFO = "draft_info";
	public static final String COLUMN_SYNC_STATUS = "sync_status";

	/**
	 * 上传请求信息
	 */
	public static final String TABLE_UPLOAD_REQUESTS = "upload_requests";
	public static final String COLUMN_KEY            = "key";
	public static final String COLUMN_UPLOAD_DRAFT_NO = "draftNo";
	public static final String COLUMN_SECTION_ID     = "sectionId";
	public static final String COLUMN_FILE_PATH      = "filePath";
	public static final String COLUMN_FILE_PREFIX    = "filePrefix";

	private static final String DB_NAME         = "mb_create";
	/**
	 * Raising this number makes existing installs run onUpgrade on their next open.
	 */
	private static final int    DB_VERSION      = 5;

	public DraftDatabase(Context ctx)
	{
		super(ctx, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ")
		  .append(TABLE_DRAFTS).append("(")
		  .append(COLUMN_DRAFT_NO).append(" VARCHAR(128) PRIMARY KEY,")
		  .append(COLUMN_EPISODE_NO).append(" VARCHAR(128),")
		  .append(COLUMN_DRAFT_INFO).append(" TEXT, ")
		  .append(COLUMN_SYNC_STATUS).append(" VARCHAR(32) ")
		  .append(");");
		db.execSQL(sb.toString());

		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ")
		  .append(TABLE_UPLOAD_REQUESTS).append("(")
		  .append(COLUMN_KEY).append(" VARCHAR(128) PRIMARY KEY,")
		  .append(COLUMN_UPLOAD_DRAFT_NO).append(" VARCHAR(128), ")
		  .append(COLUMN_SECTION_ID).append(" VARCHAR(128), ")
		  .append(COLUMN_FILE_PATH).append(" VARCHAR(512), ")
		  .append(COLUMN_FILE_PREFIX).append(" VARCHAR(128) ")
		  .append(");");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrade drops both tables and recreates them empty, so any move from an older version
		// discards every stored draft and upload request.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRAFTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD_REQUESTS);
		onCreate(db);
	}

	public long insert(String table, ContentValues values)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the new row id, or -1 when the insert fails, for instance on a duplicate primary
		// key.
		return db.insert(table, null, values);
	}

	public long update(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows changed.
		return db.update(table, values, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// The caller owns the returned Cursor and must close it; no grouping, filtering by group
		// or ordering is applied.
		return db.query(table, columns, selection, selectionArgs, null, null, null);
	}

	public long delete(String table, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows removed; a null selection deletes every row of the table.
		return db.delete(table, selection, selectionArgs);
	}
}
