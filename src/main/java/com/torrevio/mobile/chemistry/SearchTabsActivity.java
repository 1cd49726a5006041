/*
 * Gives the base tab activity two tab actions, search then index, from one fixed shared array.
 */
package com.torrevio.mobile.chemistry;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreTabsActivity;

public class SearchTabsActivity extends CoreTabsActivity {

	private static final Action[] ACTIONS = {
		Action.SHOW_SEARCH,
		Action.SHOW_INDEX,
	};

	@Override
	protected Action[] getTabActions() {
		// Returns the same static array on every call, so all instances share it.
		return ACTIONS;
	}
}
