package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreBrowseActivity;
import com.torrevio.mobile.R;

/**
 * 
 * Strict implementation of {@link CoreBrowseActivity}. To be used for applications that prefer strict association
 * of resources to their specific IDs. 
 * 
 */

public class StrictBrowseActivity extends CoreBrowseActivity {
	
	
	/**
	 * These ids are fixed R constants, unlike the name lookups through Utils in other Strict
	 * classes.
	 */
	@Override
	protected int getHomeControlElementId() {
		return R.id.home;
	}

	@Override
	protected int getPrevControlElementId() {
		return R.id.prev;
	}

	@Override
	protected int getNextControlElementId() {
		return R.id.next;
	}
	
	@Override
	protected int getCardLayout() {
		// Card, header and element getters return layouts, while the container getters return view
		// ids.
		return R.layout.browse_card;
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.browse_header;
	}
	
	@Override
	protected int getActivityLayout() {
		return R.layout.data_activity;
	}
	
	@Override
	protected int getElementLayout() {
		return R.layout.browse_element_layout;
	}

	@Override
	protected int getElementLayoutContainerId() {
		return R.id.element_layout;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrevio.mobile.CoreDataSetActivity#getFlipperElementId()
	 */
	@Override
	protected int getFlipperElementId() {
		// Must name a view inside the layout returned by getActivityLayout.
		return R.id.data_flipper;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrevio.mobile.CoreDataSetActivity#getHeaderElementContainerId()
	 */
	@Override
	protected int getHeaderElementContainerId() {
		return R.id.header;
	}
	
}
