/*
 * Names each dictionary table column and gives its SQL type, one constant per column. DATA_FIELDS
 * holds every constant in declaration order and TEST_FIELDS holds only WORD. Both lists are
 * unmodifiable. No field is labelless.
 */
package com.torrevio.mobile.dictionary;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.FieldType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum DictionaryField implements CoreField {

    DEFINITION("definition", FieldType.TEXT),
    PART_OF_SPEECH("part_of_speech", FieldType.TEXT),
    POSTERIOR("posterior", FieldType.REAL),
    PRIOR("prior", FieldType.REAL),
    RIGHT("right", FieldType.INT),
    WORD("word", FieldType.TEXT),
    WRONG("wrong", FieldType.INT);

    /**
     * Built from values(), so a new constant is included automatically.
     */
    public static final List<DictionaryField> DATA_FIELDS = Collections.unmodifiableList(Arrays.asList(DictionaryField.values()));
    public static final List<DictionaryField> TEST_FIELDS = Collections.unmodifiableList(Arrays.asList(new DictionaryField[] {
        WORD
    }));

    private String                            name;
    private FieldType                         type;

    private DictionaryField(String name, FieldType type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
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
