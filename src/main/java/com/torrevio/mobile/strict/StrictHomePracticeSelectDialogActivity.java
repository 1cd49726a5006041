/*
 * Home menu activity that intercepts the start-quiz action to show a practice-field dialog first,
 * when settings ask for it. Any other click, or a start-quiz click with those settings off, goes
 * to the base home handler. The dialog is created once and reused; its OK button starts the quiz
 * activity.
 */
package com.torrevio.mobile.strict;

import android.content.Intent;
import android.view.View;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreAction;
import com.torrevio.mobile.PracticeFieldDialog;

public abstract class StrictHomePracticeSelectDialogActivity extends StrictHomeActivity {
	
	private PracticeFieldDialog practiceFieldDialog;
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View clickedView) {
		
		// Menu items carry their action in the view tag; an untagged view yields null and falls
		// through to super.
		CoreAction action = (CoreAction) clickedView.getTag();
		
		// The dialog shows only when all three conditions hold: the action is START_QUIZ, the
		// settings ask for a quiz field, and the current answer mode allows the dialog.
		if (Action.START_QUIZ == action && Utils.isAskForQuizField(this) && Utils.getAnswerMode(this).isShowPracticeFieldDialog()) {
			
			getPracticeFieldDialog().show();
			
		} else {
			
			super.onClick(clickedView);
		
		}
	}
	
	/**
	 * Built lazily on first use and then reused, so repeated clicks show the same dialog instance.
	 */
	PracticeFieldDialog getPracticeFieldDialog() {
		if (practiceFieldDialog == null) {
			practiceFieldDialog = new StrictPracticeFieldDialog(this) {
				
				@Override
				public void onOkClick() {
					  // The intent action is resolved against the application context, then
					  // started from this activity.
					  Intent startQuizIntent = new Intent(Utils.getAction(StrictHomePracticeSelectDialogActivity.this.getApplicationContext(), Action.START_QUIZ));
					  StrictHomePracticeSelectDialogActivity.this.startActivity(startQuizIntent);
				}
			};
		}
		return practiceFieldDialog;
	}
}
