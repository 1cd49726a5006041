/*
 * Parses a whole JSON dataset from an input stream into JSONElements up front, rewrites
 * localizable text fields to app strings, then returns one ContentValues row per readElement call.
 * The constructor consumes the stream, and index tracks the next element to return.
 */
package com.torrevio.mobile.datasource;

import android.content.ContentValues;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.LocalizableField;
import com.torrevio.mobile.strict.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONElementReader implements ElementReader {
    private final CoreField[] fields;
    private final JSONElement[] elements;
    private int index;

    public JSONElementReader(CoreApplication<? extends CoreField> app, InputStream is, CoreField[] fields) throws JSONException {
        this.fields = fields;
        JSONObject jsonDataset = new JSONObject(Utils.streamToString(is));
        JSONArray dataArray = Utils.getJSONArray(jsonDataset, CommonFields.DATA);
        int dataLength = dataArray.length();
        elements = new JSONElement[dataLength];
        for (int i = 0; i < dataLength; i++) {
            elements[i] = new JSONElement(Utils.getJSONObject(dataArray, i));
        }
        // Only fields that are LocalizableField instances reporting isLocalized are rewritten,
        // across every element.
        for (CoreField field : fields) {
            if (isLocalizable(field)) {
                for (int i = 0; i < elements.length; i++) {
                    elements[i].put(field, getLocalized(app, elements[i], field));
                }
            }
        }
        index = 0;
    }

    private String getLocalized(CoreApplication<? extends CoreField> app, JSONElement element, CoreField field) {
        String localized = null;
        String key = element.getString(field);
        if (!Utils.isBlank(key)) {
            // Only values starting with an identifier character are looked up as string resource
            // names; a value such as "42" is kept as it is. An identifier of 0 means no resource
            // was found.
            if (Character.isJavaIdentifierStart(key.charAt(0))) {
                int stringIdentifier = Utils.getStringIdentifier(app, key);
                if (stringIdentifier != 0) {
                    localized = app.getString(stringIdentifier);
                }
            }
            // if value is not key, then keep it unchanged
        }
        // Falls back to the raw value when the lookup fails or yields a blank string.
        if (Utils.isBlank(localized)) {
            localized = key;
        }
        return localized;
    }

    private boolean isLocalizable(CoreField field) {
        return field instanceof LocalizableField && ((LocalizableField) field).isLocalized();
    }

    @Override
    public ContentValues readElement() throws IOException {
        // Each call advances index, and after the last element every call returns null.
        return index == elements.length ? null : elements[index++].toValues(fields);
    }
}
