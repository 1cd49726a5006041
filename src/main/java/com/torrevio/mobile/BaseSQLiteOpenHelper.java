/*
 * Creates and upgrades the SQLite data table. onCreate builds a table with an integer primary-key
 * id, a boolean favorite column and one column per application data field, typed by its FieldType.
 * onUpgrade replays SQL statements listed in the db_updates array of the bundled dataset.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrevio.mobile.strict.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.app = (CoreApplication<CoreField>) context.getApplicationContext();
        this.fields = app.getDataFields();
    }

    protected CoreApplication<CoreField> app;
    protected List<CoreField> fields;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getDataTableCreateScript());
    }

    private String getDataTableCreateScript() {
        // E.g. fields name and grp for table t give "create table t (id INT primary key, favorite
        // BOOLEAN,name TEXT, grp TEXT);" once the trailing comma and space are removed.
        StringBuilder script = new StringBuilder("create table ");
        script.append(getDataTableName() + " (");
        script.append(CommonFields.id.getName()).append(" INT primary key, ");
        script.append(CommonFields.favorite.getName()).append(" BOOLEAN,");
        for (CoreField field : fields) {
            script.append(field).append(" ").append(field.getType()).append(", ");
        }
        script.delete(script.length() - 2, script.length());
        script.append(");");
        return script.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        JSONObject jsonDataset = Utils.getJSONObject(Utils.readRawResource(app, DataSource.DATASET));
        JSONArray updates = Utils.getJSONArray(jsonDataset, CommonFields.db_updates);
        for (int i = 0; i < updates.length(); i++) {
            JSONObject update = Utils.getJSONObject(updates, i);
            int version = Utils.getJSONInt(update, CommonFields.version);
            if (version > oldVersion) {
                db.execSQL(Utils.getJSONString(update, CommonFields.sql));
            }
        }
    }

    /**
     * Return the name of the data table.
     * @return the name of the data table.
     */
    public abstract String getDataTableName();
}
