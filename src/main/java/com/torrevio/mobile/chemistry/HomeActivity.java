/*
 * Supplies the home menu as two arrays: the actions, and the view IDs that trigger them.
 */
package com.torrevio.mobile.chemistry;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.strict.StrictHomePracticeSelectDialogActivity;

/**
 * Renders home page (list of menu items).
 */
public final class HomeActivity extends StrictHomePracticeSelectDialogActivity
{
	@Override
	protected Action[] getMenuActions()
	{
		return new Action[]
		{
			Action.SHOW_DATA,
			Action.SHOW_MAP,
			Action.START_QUIZ,
			Action.SHOW_LOOKUP,
			Action.SHOW_MORE_APPS,
			Action.SHOW_VIDEOS,
			Action.CONNECT
		};
	}
	
	@Override
	protected int[] getMenuViews()
	{
		// The seven IDs follow the order of the seven actions above, so R.id.table sits second
		// beside SHOW_MAP; keep both arrays aligned.
		return new int[]{ R.id.learn, R.id.table, R.id.quiz, R.id.lookup, R.id.more_apps, R.id.videos, R.id.connect };
	}
}
