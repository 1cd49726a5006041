/*
 * Points the shared preferences screen at this package's layout and random-value label. The
 * preferences XML and the practice-field key are looked up by name through Utils rather than taken
 * from compile-time R constants.
 */
package com.torrevio.mobile.strict;

import com.torrevio.mobile.CorePreferencesActivity;
import com.torrevio.mobile.R;

public class StrictPreferencesActivity extends CorePreferencesActivity {

	@Override
	protected int getRandomPreferenceValueStringId() {
		return R.string.random_preference_value;
	}

    @Override
	protected int getActivityLayout() {
		return R.layout.settings;
	}

	@Override
	protected int getPreferencesXml() {
		return Utils.getXmlIdentifier(this, "preferences");
	}

	@Override
	protected int getPracticeFieldPreferenceKeyStringId() {
		return Utils.getStringIdentifier(this, "practice_field");
	}
}
