/*
 * Runs the strict fill-in-the-blank quiz inside the shared practice layout.
 */
package com.torrevio.mobile.chemistry;

import com.torrevio.mobile.strict.StrictFillInBlankQuizActivity;

public class FillInBlankQuizActivity extends StrictFillInBlankQuizActivity
{
	@Override
	protected int getActivityLayout()
	{
		return R.layout.data_activity_practice;
	}
}
