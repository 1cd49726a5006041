package com.torrevio.mobile;

import android.content.ContentValues;

import java.util.List;

/**
 * One dataset row whose values are read by field.
 */
public interface Element {

    /**
     * Get a <code>String</code> value based on a field.
     * @param field
     * @return the String value
     */
    public abstract String getString(CoreField field);

    /**
     * Get a <code>boolean</code> value based on a field.
     * @param field
     * @return the boolean value
     */
    public abstract boolean getBoolean(CoreField field);

    /**
     * Get a <code>double</code> value based on a field.
     * @param field
     * @return the double value
     */
    public abstract double getDouble(CoreField field);

    /**
     * Get an <code>int</code> value based on a field.
     * @param field
     * @return the int value
     */
    public abstract int getInt(CoreField field);

    /**
     * Copies the given fields into row values.
     */
    public abstract ContentValues toValues(CoreField[] fields);

    /**
     * Tells whether the element holds a value for this field.
     */
    boolean has(CoreField field);

    List<String> getStringList(CoreField field);

}
