/*
 * Records how often and when each element was viewed, in a VIEWS table kept in the same database
 * as the data table, and suggests which element to show next. logView creates or updates one row
 * per element inside a transaction. getViewHistory and getViewedElements read ids back from that
 * table. getNextElement joins the data table with it to choose an element. A single instance is
 * created by getInstance(Context); the no-argument getInstance returns null until that call has
 * run.
 */
package com.torrevio.mobile.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ViewCountDataSource extends GenericSQLiteDataSource {

	private static final String	VIEWS_TABLE		= "VIEWS";
	private static final String	ELEMENT_ID	= "element_id";
	private static final String	LAST_VIEW_TIME	= "last_view_time";
	private static final String	VIEW_COUNT		= "view_count";

	private static ViewCountDataSource instance;

	/**
	 * Cursor for getNextElement, opened on the first call and then requeried on each later call
	 * instead of being reopened.
	 */
	private Cursor	nextQuery;

	protected ViewCountDataSource(Context context) {
		super(context);
	}

	@Override
	protected BaseSQLiteOpenHelper createHelper(Context context) {
		return new BaseSQLiteOpenHelper(context, getDbName(context), null, datasetVersion) {

			@Override
			public String getDataTableName() {
				return "DATA_TABLE";
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				super.onCreate(db);
				// element_id has no key or unique constraint, so logView keeps one row per element
				// by looking the id up before it writes.
				final String CREATE_VIEWS = "create table " + VIEWS_TABLE + "(" + ELEMENT_ID + " INT, " + LAST_VIEW_TIME + " INT, " + VIEW_COUNT
						+ " INT);";
				db.execSQL(CREATE_VIEWS);
			}
		};
	}

	/**
	 * Increments the view count for an element, or inserts it with a count of 1. For example, a
	 * row for element 7 with count 2 becomes count 3. When logTime is false, an update leaves
	 * last_view_time as it was and an insert leaves it null.
	 */
	public synchronized void logView(int elementId, boolean logTime) {
		SQLiteDatabase writableDatabase = helper.getWritableDatabase();
		writableDatabase.beginTransaction();

		// The read and the following write share one transaction, and the method is synchronized,
		// so two calls for the same id cannot both see no row and both insert one.
		Cursor cursor = writableDatabase.rawQuery("select " + VIEW_COUNT + " from " + VIEWS_TABLE + " where " + ELEMENT_ID + "=" + elementId, null);
		boolean rowExist = cursor.moveToFirst();

		ContentValues row = new ContentValues();
		row.put(ELEMENT_ID, elementId);
		if (logTime) {
			row.put(LAST_VIEW_TIME, System.currentTimeMillis());
		}

		if (rowExist) {
			row.put(VIEW_COUNT, cursor.getInt(0) + 1);
			writableDatabase.update(VIEWS_TABLE, row, ELEMENT_ID + "=" + elementId, null);
		} else {
			row.put(VIEW_COUNT, 1);
			writableDatabase.insert(VIEWS_TABLE, null, row);
		}
		cursor.close();
		writableDatabase.setTransactionSuccessful();
		writableDatabase.endTransaction();
	}

	/**
	 * Returns the ids of all viewed elements, oldest view first.
	 */
	public int[] getViewHistory() {
		SQLiteDatabase readableDatabase = helper.getReadableDatabase();
		// Rows never given a time have a null last_view_time, which SQLite sorts first in
		// ascending order.
		Cursor viewsCursor = readableDatabase.query(VIEWS_TABLE, new String[] { ELEMENT_ID }, null, null, null, null, LAST_VIEW_TIME + " ASC");
		int[] array;
		if (viewsCursor.moveToFirst()) {
			array = new int[viewsCursor.getCount()];
			int i = 0;
			while (!viewsCursor.isAfterLast()) {
				array[i] = viewsCursor.getInt(0);
				viewsCursor.moveToNext();
				i++;
			}
		} else
			array = new int[0];
		viewsCursor.close();
		return array;
	}

	public int[] getViewedElements() {
		SQLiteDatabase rdb = helper.getReadableDatabase();
		// Every row written by logView has a count of at least 1, so this filter only drops rows
		// written some other way.
		Cursor cursor = rdb.query(VIEWS_TABLE, new String[] { ELEMENT_ID }, VIEW_COUNT + " > 0", null, null, null, null);
		int array[];
		if (cursor.moveToFirst()) {
			array = new int[cursor.getCount()];
			int i = 0;
			while (!cursor.isAfterLast()) {
				array[i] = cursor.getInt(0);
				cursor.moveToNext();
				i++;
			}
		} else
			array = new int[0];
		cursor.close();
		return array;
	}

	public int getNextElement() {
		String q = "SELECT e.id FROM DATA_TABLE e LEFT JOIN " + VIEWS_TABLE + " v ON v."
				+ ELEMENT_ID + " = e.id "
				+ " where e.source not in (select ee.source from DATA_TABLE ee LEFT JOIN VIEWS vv ON vv.element_id = ee.id ORDER BY vv.last_view_time desc LIMIT 10) "
				+ "ORDER BY " + VIEW_COUNT + " asc, " + LAST_VIEW_TIME + " desc" + " LIMIT 1";

		// The SQL string is built on every call but only used when the cursor is first opened;
		// requery reruns the same statement.
		if (nextQuery == null) {
			SQLiteDatabase db = helper.getReadableDatabase();
			nextQuery = db.rawQuery(q, null);
		} else {
			nextQuery.requery();
		}
		// Unviewed elements get a null view_count from the LEFT JOIN, which SQLite sorts first in
		// ascending order, so they are preferred. Elements whose source matches one of the ten
		// most recently viewed rows are excluded.
		if (!nextQuery.moveToFirst()) {
			return -1; // no element left to suggest
		}
		return nextQuery.getInt(0);
	}

	/**
	 * Lazily creates the shared instance; later calls return it and ignore their context.
	 */
	public static synchronized DataSource getInstance(Context context) {
		if (instance != null)
			return instance;
		instance = new ViewCountDataSource(context);
		return instance;
	}

	public static ViewCountDataSource getInstance() {
		return instance;
	}

}
