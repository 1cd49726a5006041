package com.torrevio.mobile;

/**
 * Marks a field whose presence may depend on localized data. See isLocalized.
 */
public interface LocalizableField {
  /**
   * Returns true if this field is only present in localized versions of data.
   * Note -- if returning false, this means all entries contain the field, just
   * the actual value may differ between the localized and english versions.
   * It can also mean a purely english field.
   * @return true iff field is present only in localized data, false otherwise.
   */
  public boolean isLocalized();
}
