package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreAboutActivity;
import com.torrevio.mobile.R;

/**
 * 
 * Provides version information to a user
 * 
 */

public class StrictAboutActivity extends CoreAboutActivity{

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreAboutActivity#getAppVersionString()
	 */
	@Override
	protected int getAppVersionString() {
		// Text getters return R.string values and element getters return R.id values. Both are
		// ints, so swapping them still compiles.
		return R.string.app_version;
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreAboutActivity#getVersionElementId()
	 */
	@Override
	protected int getVersionElementId() {
		// Must name a view inside the layout returned by getActivityLayout.
		return R.id.version;
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreAboutActivity#getAppDescriptionString()
	 */
	@Override
	protected int getAppDescriptionString() {
		return R.string.app_description;
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreAboutActivity#getDescriptionElementId()
	 */
	@Override
	protected int getDescriptionElementId() {
		return R.id.description;
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreAboutActivity#getAppNameString()
	 */
	@Override
	protected int getAppNameString() {
		return R.string.app_name;
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreAboutActivity#getTitleElementId()
	 */
	@Override
	protected int getTitleElementId() {
		return R.id.title;
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreAboutActivity#getActivityLayout()
	 */
	@Override
	protected int getActivityLayout() {
		// This layout must contain the version, description and title views named above.
		return R.layout.about;
	}

}
