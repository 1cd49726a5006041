package com.torrevio.mobile.chemistry;

import android.app.TabActivity;
import android.content.res.Resources;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

/**
 * Stands in for the framework's TabActivity content that Robolectric's shadow leaves out: like the real
 * TabActivity.ensureList, the tab host comes from the framework's tab_content layout (tabhost, tabs, tabcontent).
 */
@Implements( TabActivity.class )
public class ShadowTabContentActivity extends ShadowTabActivity
{
	@RealObject
	private TabActivity activity;

	@Implementation
	@Override
	protected TabHost getTabHost()
	{
		// The layout is inflated only when no tab host exists yet, so repeated calls reuse the
		// same host.
		if( activity.findViewById( android.R.id.tabhost ) == null )
		{
			// The framework layout is not in android.R, so it is found by name in the system
			// resources.
			activity.setContentView( Resources.getSystem().getIdentifier( "tab_content", "layout", "android" ) );
		}
		return (TabHost) activity.findViewById( android.R.id.tabhost );
	}
}
