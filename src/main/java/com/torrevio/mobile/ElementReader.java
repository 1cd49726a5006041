/*
 * Supplies dataset rows one at a time; the importer stops at null.
 */
package com.torrevio.mobile;

import android.content.ContentValues;

import java.io.IOException;

public interface ElementReader {

    public ContentValues readElement() throws IOException;
}
