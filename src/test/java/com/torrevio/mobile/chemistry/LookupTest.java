/*
 * Checks that home's lookup button starts the lookup action, and that this action opens a tab host
 * with Search and Index tabs, each tab's content being an intent for its action. The test runs
 * with ShadowTabContentActivity installed as a Robolectric shadow.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.strict.Utils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;

@Config( shadows = ShadowTabContentActivity.class )
public class LookupTest extends AppTestSupport
{
	@Test
	public void lookupOpensTheSearchAndIndexTabs()
	{
		HomeActivity home = open( Utils.createIntent( app(), Action.SHOW_HOME ) );
		home.findViewById( R.id.lookup ).performClick();
		Intent lookup = started();
		assertEquals( Utils.getAction( app(), Action.SHOW_LOOKUP ), lookup.getAction() );

		SearchTabsActivity tabs = open( lookup );
		ShadowTabHost host = shadowOf( tabs.getTabHost() );
		// The search tab is the one selected on opening.
		assertEquals( "show_search", host.getCurrentTabSpec().getTag() );
		assertTab( host.getSpecByTag( "show_search" ), "Search", Action.SHOW_SEARCH );
		assertTab( host.getSpecByTag( "show_index" ), "Index", Action.SHOW_INDEX );
	}

	/**
	 * Compares the tab's indicator label and the action of the intent it shows.
	 */
	private void assertTab( TabHost.TabSpec spec, String label, Action action )
	{
		assertEquals( label, shadowOf( spec ).getIndicatorLabel() );
		assertEquals( Utils.getAction( app(), action ), shadowOf( spec ).getContentAsIntent().getAction() );
	}
}
