/*
 * Supplies the view, layout and string ids the shared results screen uses for the correct
 * percentage, elapsed time, and the home, try-again and review controls. Three of them are
 * resolved by name through Utils: try-again, review and the time-elapsed string. The rest are R
 * constants.
 */
package com.torrevio.mobile.strict;

import android.view.View;

import com.torrevio.mobile.CoreQuizResultsActivity;
import com.torrevio.mobile.R;

public class StrictQuizResultsActivity extends CoreQuizResultsActivity implements View.OnClickListener {

	@Override
	protected int getActivityLayout() {
		return R.layout.quiz_results;
	}

	@Override
	protected int getTryAgainViewId() {
		return Utils.getIdentifier(this, "try_again");
	}

	@Override
	protected int getCorrectPercentageTextViewId() {
		return R.id.correct_percentage;
	}

	@Override
	protected int getHomeViewId() {
		return R.id.home;
	}

	@Override
	protected int getTimeElapsedRowId() {
		return R.id.time_elapsed_row;
	}

	@Override
	protected int getTimeTextViewId() {
		return R.id.time_elapsed;
	}

	@Override
	protected int getTimeRequiredStringId() {
		return Utils.getStringIdentifier(this, "time_elapsed");
	}

	@Override
	protected int getReviewViewId() {
		return Utils.getIdentifier(this, "review");
	}

}
