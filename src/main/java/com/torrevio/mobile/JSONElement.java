/*
 * Adapts a JSONObject to the Element interface with lenient reads. A missing or unconvertible
 * field gives "", 0, 0.0 or false instead of throwing. The object is held by reference, so put
 * changes it in place. toValues turns the fields into ContentValues by type, and getStringList
 * parses a field's text as a JSON array.
 */
package com.torrevio.mobile;

import android.content.ContentValues;

import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONElement implements Element {

	private JSONObject jsonObject;

	public JSONElement(JSONObject jo) {
		jsonObject = jo;
	}

	@Override
	public String getString(CoreField field) {
		return jsonObject.optString(field.getName());
	}

	@Override
	public int getInt(CoreField field) {
		return jsonObject.optInt(field.getName());
	}

	@Override
	public boolean has(CoreField key) {
		// A key present with a blank value, such as "  ", counts as absent.
		return jsonObject.has(key.getName()) && !Utils.isBlank(jsonObject.optString(key.getName()));
	}

	
	@Override
	public double getDouble(CoreField field) {
		double optDouble = jsonObject.optDouble(field.getName());
		// optDouble gives NaN for a missing or non-numeric value, and it is reported as 0.0; a
		// stored NaN also becomes 0.0.
		if (Double.isNaN(optDouble)) {
			return 0.0;
		} else {
			return optDouble;
		}
	}

	@Override
	public boolean getBoolean(CoreField field) {
		return jsonObject.optBoolean(field.getName());
	}

	public void put(CoreField field, String value) {
		try {
			jsonObject.put(field.getName(), value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public ContentValues toValues(CoreField[] fields) {
		final ContentValues result = new ContentValues();
		// The id column is written first, whether or not fields lists it; if fields also contains
		// id, its typed value replaces this one.
		result.put(CommonFields.id.getName(), getInt(CommonFields.id));
		for (CoreField field : fields) {
			// A field type matching none of these cases adds no column.
			switch (field.getType()) {
			case BOOLEAN:
				result.put(field.getName(), getBoolean(field));
				break;
			case INT:
				result.put(field.getName(), getInt(field));
				break;
			case TEXT:
				result.put(field.getName(), getString(field));
				break;
			case REAL:
				result.put(field.getName(), getDouble(field));
				break;
			}
		}
		return result;
	}

	@Override
	public List<String> getStringList(CoreField field) {
		JSONArray jsonArray = null;
		try {
			// optString returns the text of a stored array, which is parsed again here. A missing
			// value ("") or non-array text fails to parse and leaves jsonArray null. For example,
			// ["a","b"] gives the list a, b.
			jsonArray = new JSONArray(jsonObject.optString(field.getName()));
		} catch (JSONException e) {
			// IGNORE
		}
		final List<String> result;
		if (jsonArray != null) {
			result = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				result.add(jsonArray.optString(i));
			}
			return result;
		}
		// The fallback is an immutable empty list, unlike the mutable list built above.
		return Collections.emptyList();

	}

}
