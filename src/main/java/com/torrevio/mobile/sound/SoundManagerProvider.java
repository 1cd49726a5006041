package com.torrevio.mobile.sound;

/**
 * 
 * An interface that allows getting a reference to a {@link SoundManager} instance
 * 
 */

public interface SoundManagerProvider {

	/**
	 * Returns the SoundManager that callers use for playback.
	 */
	public SoundManager getSoundManager();
	
}
