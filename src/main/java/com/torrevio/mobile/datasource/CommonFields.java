/*
 * Fixed field names and column types shared by the dataset layer, covering the id primary key, the
 * favorite flag, and keys read from the dataset JSON such as version, locales, db_updates and sql.
 */
package com.torrevio.mobile.datasource;

public enum CommonFields implements CoreField {
	DATA("data", FieldType.TEXT),
	DB_UPDATES("db_updates", FieldType.TEXT),
	FAVORITE("favorite", FieldType.BOOLEAN),
	GRP("grp", FieldType.TEXT),
	ID("id", FieldType.INT),
	LOCALE("locale", FieldType.TEXT),
	LOCALES("locales", FieldType.TEXT),
	MEDIA("media", FieldType.TEXT),
	NAME("name", FieldType.TEXT),
	QUESTIONS("questions", FieldType.TEXT),
	SQL("sql", FieldType.TEXT),
	URL_PREFIX("url_prefix", FieldType.TEXT),
	VERSION("version", FieldType.INT);
	
	private String name;
	private FieldType type;

	private CommonFields(String name, FieldType type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public boolean isLabelless() {
		// Every common field answers false here.
		return false;
	}
	
	@Override
	public FieldType getType() {
		return type;
	}
}
