/*
 * Keeps a log of answers in one SQLite table, one row per answer keyed by its timestamp. The
 * helper creates the table, and on a version change it drops and recreates it, so past rows are
 * lost. Callers open with openToRead or openToWrite, which set the shared db field, then query or
 * insert, then close. openToWrite also loads the row count that insert uses to hold the table at
 * ROW_LIMIT rows.
 */
package com.torrevio.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class AnswersDatabaseAdapter {
    private SQLiteDatabase db;
    private static final String DB_NAME = "TorrevioExamination.db";
    private static final int DB_VERSION = 6;
    private static final String TABLE_NAME = "ExaminationResults";
    private static final String TIMESTAMP_COLUMN = "Timestamp";
    private static final String DATA_ID_COLUMN = "UnitId";
    private static final String ANSWER_COLUMN = "AnswerMark";
    private static final String QUESTION_FIELD = "ExaminedField";
    private static final String DB_CREATE_SQL =
            "create table " + TABLE_NAME +
            " (" +
            TIMESTAMP_COLUMN + " integer primary key, " +
            DATA_ID_COLUMN + " integer, " +
            ANSWER_COLUMN + " integer, " +
            QUESTION_FIELD + " text );";
    private static final int ROW_LIMIT = 1000;
    /**
     * Row count, loaded by openToWrite and raised by each successful insert; it is only meaningful
     * after openToWrite.
     */
    private int examination_table_count;
    private SQLAssistant assistant;

    AnswersDatabaseAdapter(Context context) {
        assistant = new SQLAssistant(context, DB_NAME, null, DB_VERSION);
    }

    public boolean openToRead() {
        boolean opened = false;
        try {
            db = assistant.getReadableDatabase();
            opened = true;
        } catch (SQLiteException e) {
            // reported through the return value
        }
        return opened;
    }

    public boolean openToWrite() {
        boolean opened = false;
        try {
            db = assistant.getWritableDatabase();
            examination_table_count = getAnswersCount();
            opened = true;
        } catch (SQLiteException e) {
            // reported through the return value
        }
        return opened;
    }

    /**
     * Needs db to have been opened by openToRead or openToWrite.
     */
    public int getAnswersCount() {
        Cursor examination_data_count = db.rawQuery("select count(*) as answers from " + TABLE_NAME, null);
        examination_data_count.moveToFirst();
        int rows_count = examination_data_count.getInt(0);
        examination_data_count.close();
        return rows_count;
    }

    /**
     * Returns all rows in no set order, or null if the query throws.
     */
    public Cursor getAllAnswers() {
        Cursor all_answers = null;
        try {
            all_answers = db.query(
                  TABLE_NAME,
                  new String[] {TIMESTAMP_COLUMN, DATA_ID_COLUMN, ANSWER_COLUMN, QUESTION_FIELD},
                  null,
                  null,
                  null,
                  null,
                  null);
        } catch (SQLiteException e) {
            // null is returned on failure
        }
        return all_answers;
    }

    public boolean insert(long time, int data_id, int answer_mark, String examined_field) {
        boolean inserted;
        // At exactly 1000 rows, the rows with the smallest timestamp are deleted first: 1000 rows
        // lose 1 and drop to 999, and the insert brings the count back to 1000.
        if (examination_table_count == ROW_LIMIT) {
            examination_table_count -= db.delete(
                    TABLE_NAME,
                    TIMESTAMP_COLUMN +
                    " <= (select min(" + TIMESTAMP_COLUMN + ") from " + TABLE_NAME + ") ",
                    null);
        }
        ContentValues new_row = new ContentValues();
        new_row.put(TIMESTAMP_COLUMN, time);
        new_row.put(DATA_ID_COLUMN, data_id);
        new_row.put(ANSWER_COLUMN, answer_mark);
        new_row.put(QUESTION_FIELD, examined_field);
        // SQLiteDatabase.insert returns -1 when the row could not be written, for example on a
        // duplicate timestamp.
        if (db.insert(TABLE_NAME, null, new_row) != -1) {
            examination_table_count++;
            inserted = true;
        } else {
            inserted = false;
        }
        return inserted;
    }

    public void close() {
        // Does nothing if no open call ever set db.
        if (db != null) db.close();
    }

    private static class SQLAssistant extends SQLiteOpenHelper {
        public SQLAssistant(Context context, String name,
                            SQLiteDatabase.CursorFactory factory,
                            int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DB_CREATE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Any version change drops the table and all stored answers before creating it again.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
