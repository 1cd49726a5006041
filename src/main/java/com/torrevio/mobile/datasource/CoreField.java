package com.torrevio.mobile.datasource;

/**
 * Field definitions for the application dataset.
 * All fields will be available from CoreApplication via getDataFields().
 */
public interface CoreField {
	/**
	 * This name is concatenated straight into SQL, so it must be a valid SQLite identifier.
	 */
	String getName();
	FieldType getType();
    /**
     * Wheter this field is displayed along it's text content or not.
     * @return true if this field is labelless
     */
    boolean isLabelless();
}
