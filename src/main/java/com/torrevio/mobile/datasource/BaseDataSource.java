/*
 * Fills a question template from an element: the string resource is chosen by the tested field's
 * name, and each ~fieldName~ placeholder is replaced with that field's value.
 */
package com.torrevio.mobile.datasource;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.strict.Utils;

public abstract class BaseDataSource implements DataSource {

	@Override
	public String getQuestion(CoreApplication<CoreField> app,
			CoreField testField, Element element) {
		// look up the question template named question_ + field name
		String questionName = QUESTION_PREFIX + testField.getName();

		int stringIdentifier = Utils.getStringIdentifier(app, questionName);
		String replaceResult = app.getString(stringIdentifier);
		// For example, the template "Translate ~word~" with the data field word holding casa gives
		// "Translate casa"; placeholders for fields outside getDataFields stay unchanged.
		for (CoreField field : app.getDataFields()) {
			String replace = "~" + field.getName() + "~";
			replaceResult = replaceResult.replace(replace,
					element.getString(field));
		}
		return replaceResult;
	}

}
