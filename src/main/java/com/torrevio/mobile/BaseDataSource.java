/*
 * Builds question text from the string resource named "question_" plus the tested field's name,
 * replacing each ~field~ placeholder with the element's text for that field.
 */
package com.torrevio.mobile;

import com.torrevio.mobile.strict.Utils;

import java.util.regex.Matcher;

public abstract class BaseDataSource implements DataSource {
    @Override
    public String getQuestion(CoreApplication<CoreField> applicationContext, CoreField testField, Element element) {
        int stringId = Utils.getStringIdentifier(applicationContext, "question_" + testField.getName());
        String result = applicationContext.getString(stringId);
        for (CoreField field : applicationContext.getDataFields()) {
            // quoteReplacement keeps any $ or \ in the value literal instead of treating it as a
            // group reference.
            result = result.replaceAll("~" + field + "~", Matcher.quoteReplacement(element.getString(field)));
        }
        return result;
    }
}
