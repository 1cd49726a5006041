/*
 * Lists the six media properties, each with its key name and field type. MediaDatabaseAdapter uses
 * them as SQLite columns and ElementMedia uses them as keys into an Element. Every constant
 * reports itself as labelless.
 */
package com.torrevio.mobile.media;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.FieldType;

public enum MediaField implements CoreField {
	DESCRIPTION("description", FieldType.TEXT),
	FILE("file", FieldType.TEXT),
	ID("id", FieldType.INT),
	TITLE("title", FieldType.TEXT),
	URL("url", FieldType.TEXT),
	VERSION("version", FieldType.INT);

	private String name;
	private FieldType type;

	private MediaField(String name, FieldType type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public FieldType getType() {
		return type;
	}

	@Override
	public boolean isLabelless() {
		return true;
	}
}
