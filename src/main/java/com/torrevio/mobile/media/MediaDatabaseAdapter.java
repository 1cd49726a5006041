/*
 * Stores media metadata in a SQLite table MEDIA inside media.db, one row per id with the six
 * MediaField columns. Reads build a SimpleMedia from a row. Writes check whether the id already
 * has a row and then update or insert, and the batch method wraps all of them in one transaction.
 * The helper creates the table and, on a schema version change, drops and recreates it.
 */
package com.torrevio.mobile.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDatabaseAdapter {
    private static final String TABLE_NAME = "MEDIA";

    /**
     * Raising this runs onUpgrade, which drops the table and all stored rows.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "media.db";
    private static final String[] ALL_COLUMNS;

    static {
        // The column list follows the enum's declaration order: description, file, id, title, url,
        // version.
        ALL_COLUMNS = new String[MediaField.values().length];
        MediaField[] values = MediaField.values();
        for (int i = 0; i < values.length; i++) {
            ALL_COLUMNS[i] = values[i].getName();
        }
    }

    private Helper helper;

    public MediaDatabaseAdapter(Context context) {
        helper = new Helper(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public Media getMedia(int mediaId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The numeric id goes straight into the selection; at most one row can match, since id is
        // the primary key.
        Cursor cursor = db.query(TABLE_NAME, ALL_COLUMNS, MediaField.ID.getName() + "=" + mediaId, null, null, null, null);
        Media result = null;
        // Returns null when no row matches, so callers must handle a missing media.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int version = cursor.getInt(cursor.getColumnIndex(MediaField.VERSION.getName()));
            String title = cursor.getString(cursor.getColumnIndex(MediaField.TITLE.getName()));
            String description = cursor.getString(cursor.getColumnIndex(MediaField.DESCRIPTION.getName()));
            String url = cursor.getString(cursor.getColumnIndex(MediaField.URL.getName()));
            String file = cursor.getString(cursor.getColumnIndex(MediaField.FILE.getName()));
            // The id comes from the argument, in its string form, not from the row.
            result = new SimpleMedia(String.valueOf(mediaId), version, title, description, url, file);
        }
        cursor.close();
        return result;
    }

    public void addOrUpdateMedia(Media media) {
        SQLiteDatabase db = helper.getWritableDatabase();
        doAddOrUpdate(media, db);
    }

    public void addOrUpdateMedias(Media... medias) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Either all medias are committed or, if one throws, none are: endTransaction rolls back
        // unless setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            for (Media media : medias) {
                doAddOrUpdate(media, db);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    private void doAddOrUpdate(Media media, SQLiteDatabase db) {
        // A separate query decides between update and insert, so insert is chosen only for ids
        // without a row.
        boolean exists = exists(media);
        ContentValues values = new ContentValues();
        values.put(MediaField.ID.getName(), media.getId());
        values.put(MediaField.VERSION.getName(), media.getVersion());
        values.put(MediaField.TITLE.getName(), media.getTitle());
        values.put(MediaField.DESCRIPTION.getName(), media.getDescription());
        values.put(MediaField.URL.getName(), media.getUrl());
        values.put(MediaField.FILE.getName(), media.getFile());
        if (exists) {
            db.update(TABLE_NAME, values, MediaField.ID + "=?", new String[] { String.valueOf(media.getId()) });
        }
        else {
            db.insert(TABLE_NAME, null, values);
        }
    }

    private boolean exists(Media media) {
        boolean exists;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[] { MediaField.ID.getName() }, MediaField.ID + "=?", new String[] { String.valueOf(media.getId()) }, null, null, null);
        exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    private static class Helper extends SQLiteOpenHelper {
        public Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Id is the primary key, so a second insert for the same id is rejected; doAddOrUpdate
            // updates in that case instead.
            db.execSQL("create table MEDIA (id INT primary key, version INT, title TEXT, description TEXT, url TEXT, file TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + MediaDatabaseAdapter.TABLE_NAME);
            onCreate(db);
        }
    }
}
