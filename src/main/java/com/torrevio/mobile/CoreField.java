package com.torrevio.mobile;

/**
 * getName is used directly as an SQL column name and a JSON key.
 */
public interface CoreField {

    /**
     * Indicates if this field has no UI label.
     * @return true if it has none, else false.
     */
    boolean isLabelless();

    /**
     * Returns the name of the field. Must map with JSON dataset file.
     * @return the name of the field.
     */
    String getName();

    /**
     * Get this field datatype.
     * @return the field datatype.
     */
    FieldType getType();
}
