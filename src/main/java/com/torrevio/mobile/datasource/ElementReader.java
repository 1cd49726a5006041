package com.torrevio.mobile.datasource;

import android.content.ContentValues;

import java.io.IOException;

/**
* Reads elements from a defined source.
*/
public interface ElementReader {
    /**
     * Reads an element from a defined source,
     * if returns null means, end of source.
     * @return null or a new element
     * @throws IOException
     */
    ContentValues readElement() throws IOException;
}
