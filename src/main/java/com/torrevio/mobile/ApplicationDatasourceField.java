/*
 * Names the JSON keys read for each application entry, all typed as text and labelled;
 * package_field reports "package" as its name, and the other constants report their own names.
 */
package com.torrevio.mobile;

public enum ApplicationDatasourceField implements CoreField {
    name,
    package_field() {
        @Override
        public String getName() {
            return PACKAGE_FIELD;
        }
    },
    description,
    price,
    icon;

    private static final String PACKAGE_FIELD = "package";

    @Override
    public String getName() {
        return toString();
    }

    @Override
    public boolean isLabelless() {
        return false;
    }

    @Override
    public FieldType getType() {
        return FieldType.TEXT;
    }
}
