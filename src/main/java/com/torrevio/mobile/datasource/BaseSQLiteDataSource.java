package com.torrevio.mobile.datasource;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.media.RawMediaManager;
import com.torrevio.mobile.strict.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base DataSource implementation by using the SQLite database.
 * Applications should override this class to implement the abstract functions
 * and modify element related fields.
 */
public abstract class BaseSQLiteDataSource extends BaseDataSource implements DataSource {
	
    /**
     * Rows per transaction, and also the size of the first batch read on the calling thread.
     * insertRow commits exactly when the pending list reaches this size.
     */
    private static final int TRANSACTION_SIZE = 30;

    private boolean nonBlockingImport;

	private String datasetLocale;
	
	private Set<String> supportedLocales;

    protected CoreApplication<CoreField> app;

    protected BaseSQLiteOpenHelper helper;
    
    protected List<CoreField> dataFields;
    
    protected int datasetVersion;

    /**
     * Pending rows not yet committed. This list is shared between the first batch and doImport, so
     * it never holds more than TRANSACTION_SIZE rows. commit clears it even when the commit fails.
     */
    private ArrayList<ContentValues> values = new ArrayList<ContentValues>(50);

    /**
     * Constructor.
     * Calls {@code reinitIfNeeded} once construction is finished.
     * @param context the application context
     * @param nonBlockingImport if {@code true} than import from dataset will run in a background
     * thread, otherwise will run in the current thread
     */
    protected BaseSQLiteDataSource(Context context, boolean nonBlockingImport) {
    	// The order matters: helper, supportedLocales and nonBlockingImport must all be set before
    	// reinitIfNeeded runs. createHelper is called from this constructor, so a subclass
    	// override runs before the subclass's own fields are initialized.
    	this.app = (CoreApplication<CoreField>) context.getApplicationContext();
    	this.dataFields = app.getDataFields();
    	JSONObject jsonDataset = Utils.getJSONObject(Utils.readRawResource(context, DATASET));
        // Bundled dataset version. reinitIfNeeded compares it with the version stored after the
        // last finished import.
        this.datasetVersion = Utils.getJSONInt(jsonDataset, CommonFields.VERSION);
    	this.helper = createHelper(context);
    	this.supportedLocales = getSupportedLocales(jsonDataset);
        this.nonBlockingImport = nonBlockingImport;
        reinitIfNeeded();
    }

	/**
	 * Duplicate entries collapse in the set.
	 */
	private Set<String> getSupportedLocales(JSONObject jsonDataset) {
		JSONArray supportedLocales = Utils.getJSONArray(jsonDataset, CommonFields.LOCALES);
        Set<String> locales = new HashSet<String>();
        for (int i = 0; i < supportedLocales.length(); i++) locales.add(supportedLocales.optString(i));
		return locales;
	}

    /**
     * Should be implemented to create the appropriate
     * SQLite open helper.
     * @param context the application context
     * @return the BaseSQLiteOpenHelper default implementation
     */
    protected abstract BaseSQLiteOpenHelper createHelper(Context context);

    /**
     * Should be implemented to indicate the name of
     * the dataset csv file.
     * @return the file name
     */
    protected abstract String getDatasetFileName();

    /**
     * Should be implemented to create the
     * ElementReader from the dataset file.
     * @param is the opened and ready to read from stream
     * @return an ElementReader
     */
    protected abstract ElementReader createElementReader(InputStream is);

    /**
     * Should be implemented to create an answer row
     * for an element.
     * @param correct correct or wrong answer
     * @param element the related element
     * @return the initialized row
     */
    protected abstract ContentValues buildAnswerRow(boolean correct, Element element);

    @Override
    public void reinitIfNeeded() {
    	// This is the language code only, e.g. "en", and it is matched against the dataset's
    	// locales list.
    	String currentLocale = Locale.getDefault().getLanguage();
    	String storedLocale = Utils.getStringPreference(Preference.STORED_DATASET_LOCALE, app);
    	try {
    		// A switch needs both a new device language and dataset support for it. An unsupported
    		// device language keeps the stored locale and does not trigger a reimport.
    		boolean localeChanged = !currentLocale.equals(storedLocale) && supportedLocales.contains(currentLocale);
    		this.datasetLocale = localeChanged ? currentLocale : storedLocale;
    		// Only a higher bundled version forces an import. An equal or lower one does not.
    		boolean versionChanged = datasetVersion > Utils.getIntPreference(Preference.STORED_DATASET_VERSION, app);
			boolean forceImport = versionChanged || localeChanged;
			// Media is also imported without a data import when the raw media manager is not yet
			// initialized.
			boolean importMedias = forceImport
					|| (app.getMediaManager() instanceof RawMediaManager && !((RawMediaManager)app.getMediaManager()).isInitialized());
    		if (importMedias) importMedias();
	    	if (forceImport) {
                InputStream is = app.getResources().openRawResource(Utils.getRawIdentifier(app, getDatasetFileName()));
	    		final ElementReader reader = createElementReader(is);
	    		SQLiteDatabase db = helper.getWritableDatabase();
                // The first batch is imported in the current thread
                for (int i = 0; i < TRANSACTION_SIZE; i++) {
                    ContentValues row = reader.readElement();
                    if (row == null) {
                        break;
                    }
                    db = insertRow(db, row);
                }
                // commit may hand back a reopened database. The final copy lets the Runnable
                // capture the latest handle.
                final SQLiteDatabase finalDb = db;
                // In non-blocking mode this method returns while rows are still being written.
                // Exceptions in the thread are not seen by the caller. Because preferences are
                // stored only at the end, an unfinished import repeats on the next call.
                if (nonBlockingImport) {
                    Thread t = new Thread(new Runnable() {
                    	public void run() {
                            doImport(reader, finalDb);
                        }
                    });
                    t.start();
                } else {
                    doImport(reader, finalDb);
                }
	    	}
    	} catch (Exception ex) {
    		// This wraps checked failures such as IOException from readElement into an unchecked
    		// exception.
    		throw new IllegalStateException(ex);
    	}
    }

    /**
     * Does the import from ElementReader to SQLiteDatabase.
     * @param reader the ElementReader
     * @param db the SQLiteDatabase
     */
    protected void doImport(ElementReader reader, SQLiteDatabase db) {
        // Reading continues from the reader's current position, after the first batch. Example: 75
        // rows give commits of 30 and 30 (one of them in the first batch), then a final 15.
        try {
            while (true) {
                ContentValues row = reader.readElement();
                if (row == null) break;
                db = insertRow(db, row);
            }
            if (!values.isEmpty()) {
                commit(db, values);
            }
            // Update the database version!!!
            Utils.storeIntPreference(Preference.STORED_DATASET_VERSION, app, datasetVersion);
            // Update the database locale!!!
            Utils.storeStringPreference(Preference.STORED_DATASET_LOCALE, app, datasetLocale);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Returns the database that commit used, which may be a reopened one.
     */
    private SQLiteDatabase insertRow(SQLiteDatabase db, ContentValues row) {
        values.add(row);
        if (values.size() == TRANSACTION_SIZE) {
            db = commit(db, values);
        }
        return db;
    }

    /**
     * Rows are upserted by id: an existing id is updated, anything else is inserted, including
     * rows with no id. This method synchronizes on this, the same lock used by the query methods.
     * exists() re-enters that lock on the same thread.
     */
    private synchronized SQLiteDatabase commit(SQLiteDatabase db, List<ContentValues> values) {
        if (!db.isOpen()) db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                Integer id = row.getAsInteger(CommonFields.ID.getName());
                if (id != null && exists(id)) {
                    db.update(helper.getDataTableName(), row, CommonFields.ID.getName() + "=" + id, null);
                } else {
                    db.insert(helper.getDataTableName(), null, row);
                }
            }
            // onCommit runs inside the transaction, so an exception from it rolls the batch back.
            onCommit(values);
            db.setTransactionSuccessful();
            return db;
        } finally {
            db.endTransaction();
            // The batch is dropped even on failure and is not retried.
            values.clear();
        }
    }

    /**
     * Called when a batch of values is written to the database,
     * before its transaction is marked successful.
     * @param values the imported values
     */
    protected void onCommit(List<ContentValues> values) {
        //For descendants
    }

    /**
     * Returns the SQLite database name.
     * @return the database name
     */
    protected String getDbName(Context context) {
        // Example: package "com.example.quiz" gives "com.example.quiz.db".
        return context.getPackageName() + ".db";
    }

    @Override
    public synchronized int[] filterElements(CoreField field, String value) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor query = db.query(helper.getDataTableName(), new String[]{CommonFields.ID.getName()},
                field.getName() + " = ?", new String[]{value}, null, null, null);
        int[] result = new int[query.getCount()];
        int i;
        for (query.moveToFirst(), i = 0; !query.isAfterLast(); query.moveToNext(), i++) {
            result[i] = query.getInt(0);
        }
        query.close();
        return result;
    }

    @Override
    public synchronized int[] filterElements(String query, List<CoreField> searchFields, ProgressDialog progress) {
        // Two fields give "a like ? OR b like ?" with the argument "%q%" twice. Any % or _ inside
        // the query also act as wildcards.
        StringBuilder s = new StringBuilder();
        List<String> args = new ArrayList<String>();
        for (CoreField field : searchFields) {
            s.append(field.getName());
            s.append(" like ?");
            s.append(" OR ");
            args.add("%" + query + "%");
        }
        // Removes the trailing " OR ", which is 4 characters.
        s.delete(s.length() - 4, s.length());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cur = db.query(helper.getDataTableName(), new String[]{CommonFields.ID.getName()},
                s.toString(), args.toArray(new String[args.size()]), null, null, null);
        int[] result = new int[cur.getCount()];
        int i;
        for (cur.moveToFirst(), i = 0; !cur.isAfterLast(); cur.moveToNext(), i++) {
            result[i] = cur.getInt(0);
        }
        cur.close();
        return result;
    }

    @Override
    public boolean exists(int id) {
        final String[] columns = new String[]{CommonFields.ID.getName()};
        Cursor c;
        // Only the query runs under the lock; counting and closing happen outside it.
        synchronized (BaseSQLiteDataSource.this) {
            SQLiteDatabase db = helper.getReadableDatabase();
            c = db.query(helper.getDataTableName(), columns, CommonFields.ID.getName() + "=" + id, null, null, null, null);
        }
        final int size = c.getCount();
        c.close();
        return size > 0;
    }
    
    @Override
    public Element getElement(int id) {
    	SQLiteDatabase db = helper.getReadableDatabase();
    	// Column order follows dataFields, so index i in the cursor matches the type of
    	// dataFields.get(i).
    	String[] columns = new String[dataFields.size()];
    	for (int i = 0; i < columns.length; i++) {
    		columns[i] = dataFields.get(i).getName();
    	}
        Cursor query = db.query(helper.getDataTableName(), columns,
                CommonFields.ID.getName() + "=" + id, null, null, null, null);
        query.moveToFirst();
        JSONObject element = new JSONObject();
        try {
            element.put(CommonFields.ID.getName(), id);
            for (int i = 0; i < columns.length; i++) {
                switch (dataFields.get(i).getType()) {
                    case BOOLEAN:
                        // Only a stored 1 reads as true.
                        element.put(columns[i], query.getInt(i) == 1);
                        break;
                    case INT:
                        element.put(columns[i], query.getInt(i));
                        break;
                    case REAL:
                        element.put(columns[i], query.getDouble(i));
                        break;
                    default:
                        element.put(columns[i], query.getString(i));
                        break;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Error during accessing an element with id of " + id, e);
        } finally {
            query.close();
        }
        return new JSONElement(element);
    }

    @Override
    public int getSize() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor dataCount = db.rawQuery("select count(*) as entries from " + helper.getDataTableName(), null);
        dataCount.moveToFirst();
        int result = dataCount.getInt(0);
        dataCount.close();
        return result;
    }

    @Override
    public synchronized void storeAnswer(int id, CoreField field, boolean correct) {
        // The element is read first so that buildAnswerRow sees its current values.
        Element element = getElement(id);
        ContentValues values = buildAnswerRow(correct, element);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(helper.getDataTableName(), values, CommonFields.ID + "=" + id, null);
    }

    @Override
    public synchronized SessionData createSessionData() {
        return app.createSessionData(getIds());
    }

    /**
     * Reads the element identifiers.
     * @return the array of identifiers
     */
    protected int[] getIds() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns = new String[]{CommonFields.ID.getName()};
        Cursor c = getSessionDataCursor(db, columns);
        c.moveToFirst();
        int[] ids = new int[c.getCount()];
        int i = 0;
        // The loop is bounded by the row count, so an empty cursor yields an empty array.
        while (i < ids.length) {
            ids[i] = c.getInt(0);
            i++;
            c.moveToNext();
        }
        c.close();
        return ids;
    }

    /**
     * Gets a cursor for SessionData creation from a database,
     * columns are the result of all element identifiers.
     * @param db the read accessible database
     * @param columns the array indicating which columns should be included in the query result
     * @return the created cursor
     */
    protected abstract Cursor getSessionDataCursor(SQLiteDatabase db, String[] columns);

    /**
     * Creates importable medias into the database.
     */
    protected void importMedias() {
        //Only raw medias
    }

    /**
     * Gets an iterator which holds the information of all of the persisted elements.
     * Order can be adjusted by providing the appropriate CoreField which must be present in {@code app.getDataFields()}.
     * @param orderBy the field to which order should be asserted
     * @return iterator of elements, its cursor is closed once {@code hasNext} returns false
     */
    @Override
    public Iterator<Element> getElements(CoreField orderBy) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The id column is placed last, after every data field.
        String[] colNames = new String[dataFields.size() + 1];
        for (int i = 0; i < colNames.length - 1; i++)
            colNames[i] = dataFields.get(i).getName();
        colNames[colNames.length - 1] = CommonFields.ID.getName();
        StringBuilder q = new StringBuilder("SELECT ");
        for (String c : colNames)
            q.append(c).append(",");
        q.deleteCharAt(q.length() - 1);
        q.append(" FROM ").append(helper.getDataTableName());
        if (orderBy != null) {
            q.append(" ORDER BY (").append(orderBy).append(")");
            // Text columns sort case-insensitively.
            if (orderBy.getType() == FieldType.TEXT) q.append(" COLLATE NOCASE");
            q.append(";");
        }
        final Cursor cur = db.rawQuery(q.toString(), null);
        cur.moveToFirst();
        // The cursor stays open until hasNext returns false. Stopping iteration early leaves it
        // open.
        return new Iterator<Element>() {
            @Override
            public boolean hasNext() {
                boolean afterLast = cur.isAfterLast();
                if (afterLast) cur.close();
                return !afterLast;
            }

            @Override
            public Element next() {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < colNames.length; i++) {
                    try {
                        // Every value is read as a string, whatever the field type.
                        jsonObject.put(colNames[i], cur.getString(i));
                    } catch (JSONException e) {
                        throw new IllegalStateException("Failed to convert database row to element.");
                    }
                }
                cur.moveToNext();
                return new JSONElement(jsonObject);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public boolean isFavorite(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cur = db.query(helper.getDataTableName(), new String[]{CommonFields.FAVORITE.getName()},
                CommonFields.ID.getName() + "=" + id, null, null, null, null);
        int size = cur.getCount();
        // A missing id reads as not favorite, and any positive stored value counts as favorite.
        boolean result = false;
        if (size > 0) {
            cur.moveToFirst();
            result = cur.getInt(0) > 0;
        }
        cur.close();
        return result;
    }

    @Override
    public int[] getFavorites() {
        // This matches favorites stored as 1, which is what setFavoriteState stores for true.
        return filterElements(CommonFields.FAVORITE, "1");
    }

    @Override
    public void setFavoriteState(int id, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put(CommonFields.FAVORITE.getName(), favorite);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            db.update(helper.getDataTableName(), values, CommonFields.ID.getName() + "=" + id, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
