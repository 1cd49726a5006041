/*
 * Quiz results screen that adjusts the stored user level from the score of the quiz just finished.
 */
package com.torrevio.mobile.dictionary;

import android.os.Bundle;

import com.torrevio.mobile.Preference;
import com.torrevio.mobile.datasource.BaseSessionData;
import com.torrevio.mobile.strict.StrictQuizResultsActivity;
import com.torrevio.mobile.strict.Utils;

public class ResultsActivity extends StrictQuizResultsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateUserLevel();
	}

	private void updateUserLevel() {
		BaseSessionData sessionData = getSessionData();
		double quizScore = (double) sessionData.getCorrectAnswers() / sessionData.getSize();
		float userLevel =  Utils.getFloatPreference(Preference.USER_LEVEL, UserLevel.DEFAULT_USER_LEVEL, this);
		// Moves the level by a tenth of the score's distance from 0.7, clamped to 0 to 1. For
		// example, 9 of 10 correct from 0.7 gives 0.72.
		userLevel = (float) (userLevel + 0.1 * (quizScore - 0.7)); 
		if (userLevel < 0) userLevel = 0;
		else if (userLevel > 1) userLevel = 1;
        Utils.storeFloatPreference(Preference.USER_LEVEL, this, userLevel);
        Utils.storeStringPreference(Preference.USER_LEVEL_LABEL, this, UserLevel.getLevel(userLevel).toString());
	}

	

}
