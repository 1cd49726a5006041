package com.torrevio.mobile.datasource;

import android.content.ContentValues;

import java.util.List;

/**
 * An element represents the required data for an element in the dataset.
 * This can be the first line from the csv or a view from the database etc.
 * Only the string data has to be present in order to work properly with the
 * {@link DefaultQuestionTextGenerator}.
 */
public interface Element {
    /**
     * Asserts if the {@code field} is contained by the values.
     * @param field the field
     * @return true if the element contains the field
     */
    boolean has(CoreField field);

    /**
     * Gets the boolean value by field.
     * @param field the field mapped to the associated value
     * @return the value
     */
    boolean getBoolean(CoreField field);

    /**
     * Gets the int value by field.
     * @param field the field mapped to the associated value
     * @return the value
     */
    int getInt(CoreField field);

    /**
     * Gets the double value by field.
     * @param field the field mapped to the associated value
     * @return the value
     */
    double getDouble(CoreField field);

    /**
     * Gets the string list value by field.
     * @param field the field mapped to the associated value
     * @return the value
     */
    List<String> getStringList(CoreField field);

    /**
     * Gets the string value by field.
     * @param field the field mapped to the associated value
     * @return the value
     */
    String getString(CoreField field);

    /**
     * Converts this element into ContentValues.
     * @param fields the data fields of an application
     * @return the new content values
     */
    ContentValues toValues(CoreField[] fields);
}
