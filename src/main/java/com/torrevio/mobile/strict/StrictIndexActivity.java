package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreIndexActivity;
import com.torrevio.mobile.R;

/**
 * 
 * Provides a default implementation of how to get an index UI presented in a web view.
 * 
 */

public class StrictIndexActivity extends CoreIndexActivity {
	
	@Override
	protected int getActivityLayout() {
		return R.layout.search_index;
	}

	@Override
	protected int getIndexWebViewId() {
		// Must name the index web view inside R.layout.search_index.
		return R.id.index_view;
	}
}
