/*
 * Field datatypes; the create script uses their names as column types.
 */
package com.torrevio.mobile;

public enum FieldType {
    TEXT,
    INT,
    REAL,
    BOOLEAN
}
