package com.torrevio.mobile.strict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.torrevio.mobile.ImageMap;
import com.torrevio.mobile.ImageMapListener;

/**
 * 
 * Provides a basic implementation allowing a user to zoom into an ImageMap.
 * 
 * Use this class to create a layout adjusting the sizes and positions of 
 * controls safely on top of a ImageMap. Constants define resources referencing
 * the expected IDs.
 * 
 */

public abstract class StrictImageMapActivity extends StrictPracticeActivity implements ImageMapListener {
	
	

	@Override
	protected ViewGroup createCard(ViewFlipper flipper, int layout) {
		
		ViewGroup card = super.createCard(flipper, layout);
		
		// Final so that the zoom listeners capture this card's own map.
		final ImageMap map = (ImageMap) card.findViewById(getMapId());
		
		// Area taps are delivered to this activity's onAreaClicked.
		map.setImageMapListener(this);
		
		// The card layout must contain zoom_in and zoom_out. Otherwise findViewById returns null
		// and setting the listener throws.
		View zoomIn = card.findViewById(Utils.getIdentifier(this, Constants.ZOOM_IN));
		zoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.scaleIn();
			}
		});
		View zoomOut = card.findViewById(Utils.getIdentifier(this, Constants.ZOOM_OUT));
		zoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.scaleOut();
			}
		});
		
		return card;
	}

	/**
	 * Returns an identifier for the ImageMap element in the context of the ANDROID application layout
	 * using this class.
	 */
	protected  int getMapId(){
		return Utils.getIdentifier(this, Constants.MAP);
	}


}
