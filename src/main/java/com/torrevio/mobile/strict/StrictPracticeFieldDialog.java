/*
 * Supplies the strict package's resource ids for the practice-field selection dialog: its prompt
 * text, random-choice label, and the "don't bother me" checkbox layout and id.
 */
package com.torrevio.mobile.strict;

import android.content.Context;

import com.torrevio.mobile.PracticeFieldDialog;
import com.torrevio.mobile.R;

public abstract class StrictPracticeFieldDialog extends PracticeFieldDialog{

	public StrictPracticeFieldDialog(Context context) {
		super(context);
	}

	@Override
	protected int getUserMessageStringId() {
		return R.string.select_test_field;
	}

	@Override
	protected int getRandomPreferenceValueStringId() {
		return R.string.random_preference_value;
	}

	@Override
	protected int getDontBotherMeCheckboxId() {
		return R.id.dont_bother_me;
	}

	@Override
	protected int getDontBotherMeCheckboxLayout() {
		return R.layout.dont_bother_me_checkbox;
	}
}
