package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreMapActivity;
import com.torrevio.mobile.ImageMap;
import com.torrevio.mobile.PaintType;

/**
 * 
 * Strict implementation of {@link CoreMapActivity}. To be used for applications that prefer strict association
 * of resources to their specific IDs. 
 * 
 */

public class StrictMapActivity extends CoreMapActivity {

	
	@Override
	protected PaintType getHighlightPaintType(int elementId) {
		// Every element uses the same paint, and elementId is ignored.
		return ImageMap.PAINT_TYPE_DEFAULT;
	}

	@Override
	protected int getHomeIconId() {
		return Utils.getIdentifier(this, Constants.HOME);
	}

	@Override
	protected int getZoomOutControlId() {
		return Utils.getIdentifier(this, Constants.ZOOM_OUT);
	}

	@Override
	protected int getZoomInControlId() {
		return Utils.getIdentifier(this, Constants.ZOOM_IN);
	}

	@Override
	protected int getMapElementId() {
		return Utils.getIdentifier(this, Constants.MAP);
	}

	@Override
	protected int getActivityLayout() {
		// "map" names both this layout and the map view inside it. These are separate resource
		// types, so the names do not clash.
		return Utils.getLayoutIdentifier(this, Constants.MAP);
	}

}
