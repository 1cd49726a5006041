package com.torrevio.mobile.sound;

/**
 * 
 * A class to play some sound.
 * */

public interface SoundManager {

	/**
	 * The ids are raw resource ids, the same values later passed to playSound.
	 */
	void loadSounds(int... rawSoundResourceIds);
	
	void playSound(int rawSoundResourceId);

	
}
