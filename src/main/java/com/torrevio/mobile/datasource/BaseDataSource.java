package com.torrevio.mobile.datasource;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.strict.Utils;

public abstract class BaseDataSource implements DataSource {

	@Override
	public String getQuestion(CoreApplication<CoreField> app,
			CoreField testField, Element element) {
		// look up the question template named question_ + field name
		String aliasVal = "question_" + testField.getName();

		int stringIdentifier = Utils.getStringIdentifier(app, aliasVal);
		String string = app.getString(stringIdentifier);

		String replaceResult = string;
		for (CoreField field : app.getDataFields()) {
			String replace = "~" + field.getName() + "~";
			replaceResult = replaceResult.replace(replace,
					element.getString(field));
		}
		return replaceResult;
	}

}
