package com.torrevio.mobile.media;

import android.graphics.drawable.Drawable;

/**
 * Results may come synchronously inside getDrawable (immediate true) or later on the main thread
 * after a download.
 */
public abstract class DrawableCallback {
    abstract public void onDrawableAvailable(Drawable drawable, boolean immediate);

    abstract public void onDrawableFailure(Media media, Exception exception);
    
    /**
     * If the returned value is not negative, the manager will try to
     * scale the image to the desired preferred height maintaining aspect
     * ratio.
     * 
     * @return the preferred height of the drawable.
     */
    public int getPreferredHeight() {
    	return -1;
    }
}
