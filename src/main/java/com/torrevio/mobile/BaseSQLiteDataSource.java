/*
 * Imports a bundled dataset into an SQLite table and answers queries on it. The constructor
 * compares the dataset's version and locale with stored preferences. When either differs, rows
 * from a subclass-supplied ElementReader are buffered in the values list and written in
 * transactions through insertRow and commit: the first batch synchronously, the rest optionally on
 * a background thread. Query methods read the helper's table through the id column and the
 * application's data fields. Subclasses supply the reader, the helper, the dataset file name,
 * answer rows and the session cursor. Several methods synchronize on this instance so database
 * access is serialized with the import.
 */
package com.torrevio.mobile;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevio.mobile.media.RawMediaManager;
import com.torrevio.mobile.strict.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSQLiteDataSource extends BaseDataSource implements DataSource {

    /**
     * Rows per transaction, and also the number of rows the constructor reads before any
     * background import starts.
     */
    private static final int TRANSACTION_SIZE = 30;

    /**
     * Pending rows shared by insertRow and commit; commit empties it after each batch, and
     * doImport flushes any remainder smaller than a full batch.
     */
    private ArrayList<ContentValues> values = new ArrayList<ContentValues>(TRANSACTION_SIZE + 20);

    protected int datasetVersion;
    private String datasetLocale;
    protected CoreApplication<CoreField> app;
    protected List<CoreField> dataFields;
    protected BaseSQLiteOpenHelper helper;

    protected BaseSQLiteDataSource(Context context, boolean nonBlockingImport) {
        this.app = (CoreApplication<CoreField>) context.getApplicationContext();
        this.dataFields = app.getDataFields();
        JSONObject jsonDataset = Utils.getJSONObject(Utils.readRawResource(context, DATASET));
        datasetVersion = Utils.getJSONInt(jsonDataset, CommonFields.version);
        datasetLocale = Utils.getJSONString(jsonDataset, CommonFields.locale);
        helper = createHelper(context);
        // True unless the bundled version is at most the stored one and the locale matches; e.g.
        // bundled 5 with stored 4 gives true, while bundled 5 with stored 5 and the same locale
        // gives false. Nothing is stored until doImport completes, so an import that failed is
        // attempted again on the next construction.
        boolean versionOrLocaleChanged = datasetVersion <= Utils.getIntPreference(Preference.STORED_DATASET_VERSION, app) &&
            datasetLocale.equals(Utils.getStringPreference(Preference.STORED_DATASET_LOCALE, app)) ?
                false : true;
        // Medias are always imported when using the raw media manager
        if (versionOrLocaleChanged || app.getMediaManager() instanceof RawMediaManager) {
            importMedias();
        }
        // Dataset already imported, nothing to prepare
        if (!versionOrLocaleChanged) {
            return;
        }
        try {
            // Resolves the dataset file by name among raw resources; any exception here or in the
            // first batch is rethrown as IllegalStateException.
            final InputStream is = app.getResources().openRawResource(Utils.getRawIdentifier(app, getDatasetFileName()));
            final ElementReader reader = createElementReader(is);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Reads at most 30 rows here; the 30th fills the buffer and triggers a commit, so the
            // first batch is in the table before the constructor returns, even for a non-blocking
            // import. A shorter dataset leaves its rows buffered for doImport to flush.
            for (int i = 0; i < TRANSACTION_SIZE; i++) {
                ContentValues row = reader.readElement();
                if (row == null) {
                    break;
                }
                // commit may reopen the database, so the returned instance replaces the local one.
                db = insertRow(db, row);
            }
            // Copied to a final variable so the anonymous Runnable can capture it.
            final SQLiteDatabase finalDb = db;
            // With nonBlockingImport the constructor returns while the remaining rows are still
            // being written, and an exception then surfaces on the new thread instead of reaching
            // the caller.
            if (nonBlockingImport) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doImport(reader, finalDb);
                    }
                }).start();
            } else {
                doImport(reader, db);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected void importMedias() {
        // Do nothing
    }

    /**
     * Reads until the reader returns null and commits each full batch, then flushes the partial
     * batch; the version and locale are recorded only after that, so the preferences mark a
     * complete import.
     */
    protected void doImport(ElementReader reader, SQLiteDatabase db) {
        try {
            while (true) {
                ContentValues row = reader.readElement();
                if (row == null) {
                    break;
                }
                db = insertRow(db, row);
            }
            if (!values.isEmpty()) {
                commit(db, values);
            }
            // Everything went well if we are here without any exception, reference the already
            // imported version
            Utils.storeIntPreference(Preference.STORED_DATASET_VERSION, app, datasetVersion);
            Utils.storeStringPreference(Preference.STORED_DATASET_LOCALE, app, datasetLocale);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Buffers a row and commits when the buffer size reaches exactly TRANSACTION_SIZE; returns the
     * database, which may have been reopened.
     */
    private SQLiteDatabase insertRow(SQLiteDatabase db, ContentValues row) {
        values.add(row);
        if (values.size() == TRANSACTION_SIZE) {
            db = commit(db, values);
        }
        return db;
    }

    /**
     * Writes the batch in one transaction: a row whose id already exists is updated, and any other
     * row, including one without an id, is inserted. The method is synchronized on this, so it is
     * serialized with the synchronized query methods; the nested exists call takes the same lock
     * again, which Java allows. onCommit runs before the transaction is marked successful, so an
     * exception there rolls the batch back.
     */
    private synchronized SQLiteDatabase commit(SQLiteDatabase db, List<ContentValues> values) {
        // Reopens through the helper if the database was closed after the previous batch.
        if (!db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                Integer elementId = row.getAsInteger(CommonFields.id.getName());
                if (elementId != null && exists(elementId)) {
                    db.update(helper.getDataTableName(), row, CommonFields.id.getName() + "=" + elementId, null);
                } else {
                    db.insert(helper.getDataTableName(), null, row);
                }
            }
            onCommit(values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Both callers pass the shared buffer, so clearing it here in finally empties the
            // buffer even when the batch fails.
            values.clear();
        }
        return db;
    }

    /**
     * Hook that receives the batch while its transaction is still open.
     */
    protected void onCommit(List<ContentValues> values) {
        // Do nothing by default
    }

    protected abstract ElementReader createElementReader(InputStream is);

    /**
     * The default database file name is the package name followed by .db.
     */
    protected String getDbName(Context context) {
        return context.getPackageName() + ".db";
    }

    protected abstract BaseSQLiteOpenHelper createHelper(Context context);

    protected abstract String getDatasetFileName();

    @Override
    public synchronized int[] filterElements(CoreField categoryField, String category) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor res = db.query(
                helper.getDataTableName(), new String[] { CommonFields.id.getName() },
                categoryField.getName() + " = ?", new String[] { String.valueOf(category) }, null, null, null);
        int[] result = new int[res.getCount()];
        res.moveToFirst();
        int i = 0;
        while (!res.isAfterLast()) {
            result[i] = res.getInt(0);
            res.moveToNext();
            i++;
        }
        res.close();
        return result;
    }

    @Override
    public synchronized int[] filterElements(String filterText, List<CoreField> searchFields,
        ProgressDialog progressDialog) {
        // Builds one LIKE term per search field, joined by OR, each bound to the text wrapped in %
        // so any substring matches.
        StringBuilder whereClause = new StringBuilder();
        List<String> whereArgs = new ArrayList<String>();
        for (CoreField field : searchFields) {
            whereClause.append(field.getName()).append(" like ?");
            whereClause.append(" OR ");
            whereArgs.add("%" + filterText + "%");
        }
        // Removes the trailing " OR " (4 characters); e.g. fields name and grp give "name like ?
        // OR grp like ?" with two arguments %text%. searchFields must not be empty, because the
        // start index would then be -4 and StringBuilder throws.
        whereClause.delete(whereClause.length() - 4, whereClause.length());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor res = db.query(
                helper.getDataTableName(), new String[] { CommonFields.id.getName() },
                whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]), null, null, null);
        int[] result = new int[res.getCount()];
        res.moveToFirst();
        int i = 0;
        while (!res.isAfterLast()) {
            result[i] = res.getInt(0);
            res.moveToNext();
            i++;
        }
        res.close();
        return result;
    }

    /* (non-Javadoc)
     * @see com.torrevio.mobile.DataSource#exists(int)
     */
    @Override
    public boolean exists(int elementId) {
        Cursor res = null;
        String[] projection = { CommonFields.id.getName() };
        // Ensure thread safety
        synchronized (this) {
            SQLiteDatabase db = helper.getReadableDatabase();
            res = db.query(
                    helper.getDataTableName(), projection,
                    CommonFields.id.getName() + "=" + elementId, null, null, null, null);
        }
        // The lock covers only the query; the count is read and the cursor closed after the lock
        // is released.
        int count = res.getCount();
        res.close();
        return count > 0;
    }

    @Override
    public Element getElement(int elementId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns = new String[dataFields.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = dataFields.get(i).getName();
        }
        Cursor res = db.query(
                helper.getDataTableName(), columns, CommonFields.id.getName() + "=" + elementId,
                null, null, null, null);
        res.moveToFirst();
        JSONObject obj = new JSONObject();
        try {
            obj.put(CommonFields.id.getName(), elementId);
            for (int i = 0; i < columns.length; i++) {
                switch (dataFields.get(i).getType()) {
                    case INT:
                        obj.put(columns[i], res.getInt(i));
                        break;
                    case REAL:
                        obj.put(columns[i], res.getDouble(i));
                        break;
                    case BOOLEAN:
                        // Booleans are stored as integers, and only 1 maps to true.
                        obj.put(columns[i], res.getInt(i) == 1);
                        break;
                    default:
                        // Should cover FieldType.TEXT
                        obj.put(columns[i], res.getString(i));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(
                    "Error during accessing an element with id of " + elementId, e);
        } finally {
            res.close();
        }
        return new JSONElement(obj);
    }

    @Override
    public int getSize() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Counts all rows of the data table with a raw count(*) query.
        Cursor c = db.rawQuery("select count(*) as entries from " + helper.getDataTableName(), null);
        c.moveToFirst();
        int rowsCount = c.getInt(0);
        c.close();
        return rowsCount;
    }

    /**
     * Stores the answer status of an element. Should be overridden if a custom logic should be used.
     *
     * @param elementId   the id of the element
     * @param questionKey the name of the field that should be answered
     * @param correct     whether the answer was correct or not
     */
    @Override
    public synchronized void storeAnswer(int elementId, CoreField questionKey, boolean correct) {
        // Reads the current row so the subclass can build the answer update from its values, then
        // writes that update back to the row with this id.
        Element element = getElement(elementId);
        ContentValues values = buildAnswerRow(correct, element);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(helper.getDataTableName(), values, CommonFields.id + "=" + elementId, null);
    }

    protected abstract ContentValues buildAnswerRow(boolean correct, Element element);

    /**
     * Creates session data from the ids selected by {@link #getSessionDataCursor(SQLiteDatabase, String[])}.
     * @return the session data.
     */
    @Override
    public synchronized SessionData createSessionData() {
        // Passes the ids from getIds, in cursor order, to the application to build the session.
        return app.createSessionData(getIds());
    }

    protected int[] getIds() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] projection = { CommonFields.id.getName() };
        // The projection holds only the id, so column 0 of the subclass cursor is the id.
        Cursor cursor = getSessionDataCursor(db, projection);
        cursor.moveToFirst();
        int[] ids = new int[cursor.getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = cursor.getInt(0); // Get first column since this is the ID
            cursor.moveToNext();
        }
        cursor.close();
        return ids;
    }

    protected abstract Cursor getSessionDataCursor(SQLiteDatabase db, String[] projection);

    /**
     * Returns an iterator on elements. Be sure to call {@link Iterator#hasNext()} until false to
     * ensure the cursor will not remain opened.
     * @param sortField the field to sort on if any. If the element type is text, sorting will occur
     * with case insensitive
     * @return the elements iterator
     */
    @Override
    public Iterator<Element> getElements(CoreField sortField) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Selects every data field with id last, e.g. "SELECT name,grp,id FROM t ORDER BY (name)
        // COLLATE NOCASE;" for a text sort field; a sort field of another type orders without
        // COLLATE.
        final String[] columns = new String[dataFields.size() + 1];
        for (int i = 0; i < columns.length - 1; i++) {
            columns[i] = dataFields.get(i).getName();
        }
        columns[columns.length - 1] = CommonFields.id.getName();
        StringBuilder q = new StringBuilder("SELECT ");
        for (String c : columns) {
            q.append(c).append(",");
        }
        // Removes the comma after the last column.
        q.deleteCharAt(q.length() - 1);
        q.append(" FROM ");
        q.append(helper.getDataTableName());
        if (sortField != null) {
            q.append(" ORDER BY (").append(sortField).append(")");
            if (sortField.getType() == FieldType.TEXT) {
                q.append(" COLLATE NOCASE");
            }
            q.append(";");
        }
        final Cursor cursor = db.rawQuery(q.toString(), null);
        cursor.moveToFirst();
        return new Iterator<Element>() {

            @Override
            public boolean hasNext() {
                boolean afterLast = cursor.isAfterLast();
                if (afterLast) {
                    cursor.close();
                }
                return !afterLast;
            }

            @Override
            public Element next() {
                // Every column is read as a string whatever its FieldType, unlike getElement,
                // which converts by type.
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < columns.length; i++) {
                    try {
                        jsonObject.put(columns[i], cursor.getString(i));
                    } catch (JSONException e) {
                        throw new IllegalStateException("Failed to convert database row to element.");
                    }
                }
                cursor.moveToNext();
                return new JSONElement(jsonObject);
            };
            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public boolean isFavorite(int elementId) {
        boolean favorite = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor res = db.query(
                helper.getDataTableName(), new String[] { CommonFields.favorite.getName() },
                CommonFields.id.getName() + "=" + elementId, null, null, null, null);
        if (res.getCount() > 0) {
            res.moveToFirst();
            favorite = res.getInt(0) > 0;
        }
        res.close();
        return favorite;
    }

    @Override
    public int[] getFavorites() {
        // Favorites are the rows whose favorite column matches the value 1.
        return filterElements(CommonFields.favorite, "1");
    }

    @Override
    public void setFavoriteState(int elementId, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put(CommonFields.favorite.getName(), favorite);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            db.update(helper.getDataTableName(), values, CommonFields.id.getName() + "=" + elementId, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
