package com.torrevio.mobile.datasource;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.strict.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base SQLite open helper implementation, which can keep up with the whole dataset
 * in one data table. For a more complex one, override this class for the application
 * specific needs.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {
	
	protected CoreApplication<CoreField> app;
    protected List<CoreField> fields;

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        app = (CoreApplication<CoreField>)context.getApplicationContext();
        fields = app.getDataFields();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getDataTableCreateScript());
    }

    private String getDataTableCreateScript() {
        // Example: "create table t (id INT primary key, favorite BOOLEAN,name TEXT, grp INT);".
        // Each field's type name is used as the SQL column type.
        StringBuilder create = new StringBuilder("create table ");
        create.append(getDataTableName() + " (");
        create.append(CommonFields.ID.getName()).append(" INT primary key, ");
        create.append(CommonFields.FAVORITE.getName()).append(" BOOLEAN,");
        for (CoreField field : fields) {
            create.append(field).append(" ").append(field.getType()).append(", ");
        }
        // Drops the ", " left after the last field.
        create.delete(create.length() - 2, create.length());
        create.append(");");
        return create.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        JSONObject dataset = Utils.getJSONObject(Utils.readRawResource(app, DataSource.DATASET));
        JSONArray updates = Utils.getJSONArray(dataset, CommonFields.DB_UPDATES);
        for (int i = 0; i < updates.length(); i++) {
            JSONObject update = Utils.getJSONObject(updates, i);
            int version = Utils.getJSONInt(update, CommonFields.VERSION);
            if (version > oldVersion) {
                db.execSQL(Utils.getJSONString(update, CommonFields.SQL));
            }
        }
    }

    /**
     * Gets the default data table name.
     * @return the name which can be used to create a data table
     */
    public abstract String getDataTableName();
}
