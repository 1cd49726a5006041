package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreHomeActivity;
import com.torrevio.mobile.R;

/**
 * 
 * Base activity handling the display of main menu items. Menu items in turn link to activities or
 * dialogs which execute some kind of action when clicked.
 * Anyone application using this class should extend this class and over ride the onClick method.
 * 
 */

public abstract class StrictHomeActivity extends CoreHomeActivity{
	
	
	@Override
	protected int getActivityLayout() {
		// Fixed to R.layout.home. Subclasses override this to use another layout.
		return R.layout.home;
	}
}
