/*
 * Plays short raw sound resources through a two-stream music SoundPool, caching the pool's sound
 * id for each resource id. Sounds can be preloaded in bulk or loaded on first play. Playback
 * happens only while the SOUND_MODE preference is on, and it is treated as on when unset.
 */
package com.torrevio.mobile.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torrevio.mobile.Preference;
import com.torrevio.mobile.strict.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Default implementation of {@link SoundManager}
 * 
 */

public class SoundManagerImpl implements SoundManager {

	private SoundPool soundPool;

	/**
	 * Maps a raw resource id to the sound id that SoundPool.load returned for it.
	 */
	private Map<Integer, Integer> loadedSounds;
	
	private Context app;

	public SoundManagerImpl(Context context) {
		
		initSoundPool(context);
	}

	private void initSoundPool(Context context) {
		
		// The application context is kept rather than the caller's context, so the pool and
		// preference lookups are not tied to an activity.
		this.app = context.getApplicationContext();
		/*
		 * TODO: Why do we need two streams... don't we always play only one
		 * sample at a time?
		 */

		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		loadedSounds = new HashMap<Integer, Integer>();

	}
	

	@Override
	public void loadSounds(int... rawSoundResourceIds) {
		
		for(int i = 0; i < rawSoundResourceIds.length;i++) {
			
			Integer rawSoundResourceId = rawSoundResourceIds[i];
			
			// Loading an id that is already present loads it again and overwrites the cached sound
			// id.
			loadedSounds.put(rawSoundResourceId, soundPool.load(app, rawSoundResourceId, 1));

		}
		
	}
	

	@Override
	public void playSound(int rawSoundResourceId) {
		
		// Third argument true is the default, so sound plays when the preference has never been
		// set.
		if(Utils.getBooleanPreference(Preference.SOUND_MODE, app, true)) {
		
			// Loads on first use, so playSound works without a prior loadSounds call.
			if(!loadedSounds.containsKey(rawSoundResourceId)) {
				
				loadSounds(rawSoundResourceId);
			}
	
			// Arguments are left and right volume 1, priority 1, loop 0 for a single play, and
			// rate 1 for normal speed.
			soundPool.play(loadedSounds.get(rawSoundResourceId), 1, 1, 1, 0, 1);
		
		}
	}
}
