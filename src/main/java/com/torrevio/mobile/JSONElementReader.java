/*
 * Reads the whole stream into JSONElements taken from its data array. Each localized field's value
 * is then replaced by the app string resource it names, when there is one. Afterwards readElement
 * hands out one ContentValues per element, restricted to the given fields, and returns null once
 * all have been read.
 */
package com.torrevio.mobile;

import android.content.ContentValues;

import com.torrevio.mobile.strict.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONElementReader implements ElementReader {

	private final JSONElement[] elements;
	private final CoreField[] fields;
	private int index;
	
	public JSONElementReader(CoreApplication<? extends CoreField> app,
			InputStream is, CoreField[] fields) throws JSONException {
		this.fields = fields;
		// The entire stream is read into one string before parsing.
		JSONObject jsonObject = new JSONObject(Utils.streamToString(is));
		// read the data
		final JSONArray jsonArray = Utils.getJSONArray(jsonObject, CommonFields.data);
		int size = jsonArray.length();
		this.elements = new JSONElement[size];
		for (int i = 0; i < size; i++) {
			JSONObject jo = Utils.getJSONObject(jsonArray, i);
			elements[i] = new JSONElement(jo);
		}
		for (CoreField field : fields) {
			// Only fields that are LocalizableField and report isLocalized are rewritten; every
			// element is updated for each such field.
			if (!isLocalizable(field)) {
				continue;
			}
			for (int i = 0; i < elements.length; i++) {
				elements[i].put(field, getLocalized(app, elements[i], field));
			}
		}
		index = 0;
	}

	private String getLocalized(CoreApplication<? extends CoreField> app,
			JSONElement jsonElement, CoreField field) {
		String result = null;
		final String nameOrTranslation = jsonElement.getString(field);
		// A value is looked up as a resource name only if it starts with a Java identifier start
		// character, so "12" is kept as it is. A lookup of 0 or a blank string keeps the original
		// text.
		if (!Utils.isBlank(nameOrTranslation) && Character.isJavaIdentifierStart(nameOrTranslation.charAt(0))) {
			int stringIdentifier = Utils.getStringIdentifier( app, nameOrTranslation );
			if (stringIdentifier != 0) {
				result = app.getString( stringIdentifier );
			}
		}
		if (Utils.isBlank(result)) {
			result = nameOrTranslation;
		}
		return result;
	}

	private boolean isLocalizable(CoreField field) {
		return field instanceof LocalizableField && ( (LocalizableField)field ).isLocalized();
	}

	@Override
	public ContentValues readElement() throws IOException {
		// The index is never reset, so once every element has been read, every later call returns
		// null.
		if (index == elements.length) {
			return null;
		}
		return elements[index++].toValues(fields);
	}

}
