/*
 * Reads the dictionary dataset one comma-separated line at a time and turns each line into a row
 * of ContentValues. readElement returns null at end of input and closes the reader at that point.
 * IO errors are rethrown as IllegalStateException. buildRow keeps the learning progress of
 * elements already in the data source by copying their posterior, right and wrong values. New
 * elements start with posterior equal to prior and zero counts.
 */
package com.torrevio.mobile.dictionary;

import android.content.ContentValues;

import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.ElementReader;

import java.io.BufferedReader;
import java.io.IOException;

public class CsvElementReader implements ElementReader {

    private BufferedReader reader;
    private DataSource     dataSource;

    public CsvElementReader(BufferedReader reader, DataSource ds) {
        this.reader = reader;
        this.dataSource = ds;
    }

    /**
     * Columns: 0 - row id, 1 - word, 2 - prior, 3 - part of speech,
     * 4 - definition (may itself contain commas)
     */
    @Override
    public ContentValues readElement() {
        ContentValues result = null;
        try {
            String line = reader.readLine();
            if (line != null) {
                // A definition containing commas is split into extra values here and rejoined in
                // buildRow.
                String[] values = line.split(",");
                result = buildRow(values);
            } else {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read the dataset.", e);
        }
        return result;
    }

    private ContentValues buildRow(String[] values) {
        ContentValues row = new ContentValues();
        row.put(CommonFields.ID.getName(), values[0]);
        row.put(DictionaryField.WORD.getName(), values[1]);
        row.put(DictionaryField.PART_OF_SPEECH.getName(), values[3]);
        // Example: 3,run,0.5,verb,"to move, fast" splits into six values. Values 4 and 5 are
        // rejoined as "to move, fast" with its quotes, and the substring then drops the first and
        // last characters.
        if (values.length > 5) {
            // rejoin a quoted definition that was split on its commas and strip the quotes
            for (int i = 5; i < values.length; i++) {
                values[4] += "," + values[i];
            }
            values[4] = values[4].substring(1, values[4].length() - 1);
        }
        row.put(DictionaryField.DEFINITION.getName(), values[4]);

        // Double.valueOf throws NumberFormatException if the prior column is not a number.
        Double priorValue = Double.valueOf(values[2]);
        row.put(DictionaryField.PRIOR.getName(), priorValue);
        // The id was stored as a string; getAsInteger converts it back so it can be used for the
        // lookup.
        Integer elementId = row.getAsInteger(CommonFields.ID.getName());
        if (!dataSource.exists(elementId)) {
            row.put(DictionaryField.POSTERIOR.getName(), priorValue);
            row.put(DictionaryField.RIGHT.getName(), Integer.valueOf(0));
            row.put(DictionaryField.WRONG.getName(), Integer.valueOf(0));
        } else {
            Element e = dataSource.getElement(elementId);
            row.put(DictionaryField.POSTERIOR.getName(), Double.valueOf(e.getDouble(DictionaryField.POSTERIOR)));
            row.put(DictionaryField.RIGHT.getName(), Integer.valueOf(e.getInt(DictionaryField.RIGHT)));
            row.put(DictionaryField.WRONG.getName(), Integer.valueOf(e.getInt(DictionaryField.WRONG)));
        }
        return row;
    }

}
