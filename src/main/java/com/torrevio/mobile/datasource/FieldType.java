package com.torrevio.mobile.datasource;

/**
 * Different possible field types.
 */
public enum FieldType {BOOLEAN, INT, REAL, TEXT}
