/*
 * Shared field names used as JSON keys and column names; getName returns the constant's own name,
 * and fields without an explicit type are TEXT.
 */
package com.torrevio.mobile;

public enum CommonFields implements CoreField {

    data,
    db_updates,
    favorite(FieldType.BOOLEAN),
    grp,
    id(FieldType.INT),
    media,
    name,
    questions,
    sql,
    url_prefix,
    version(FieldType.INT),
    locale;

    private FieldType type;

    private CommonFields() {
        this(FieldType.TEXT);
    }

    private CommonFields(FieldType type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return this.toString();
    }

    @Override
    public boolean isLabelless() {
        return false;
    }

    @Override
    public FieldType getType() {
        return this.type;
    }
}
