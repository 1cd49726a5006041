/*
 * Runs the strict flashcard quiz inside the shared practice layout.
 */
package com.torrevio.mobile.chemistry;

import com.torrevio.mobile.strict.StrictFlashcardQuizActivity;

public class FlashcardQuizActivity extends StrictFlashcardQuizActivity
{
	@Override
	protected int getActivityLayout()
	{
		return R.layout.data_activity_practice;
	}
}
