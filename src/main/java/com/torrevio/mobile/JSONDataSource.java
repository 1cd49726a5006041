/*
 * Loads the whole "dataset" raw JSON resource into memory once, as an in-memory data source. Each
 * entry of its data array becomes a JSONElement, and the elements are sorted by id to fill the
 * inherited ids array in the same order. When the file also carries media and a version, the media
 * go to the media manager if the version is newer than the stored one or the manager is a
 * RawMediaManager. Favorites are not kept: none are listed, none are favorite, and setting one
 * does nothing.
 */
package com.torrevio.mobile;

import android.content.Context;

import com.torrevio.mobile.media.ElementMedia;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.RawMediaManager;
import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the JSON file, containing Dictionary app data.
 */
@Deprecated
public final class JSONDataSource extends AbstractInMemoryDataSource implements
		DataSource {

	private static JSONDataSource instance = null;
	private CoreApplication<CoreField> app;
	private Element[] elements;

	/**
	 * Synchronized singleton.
	 */
	public synchronized static JSONDataSource getInstance(Context context) {
		if (instance != null) return instance;
		instance = new JSONDataSource(context);
		return instance;
	}

	/**
	 * Private constructor initializes all Element objects contained in the JSON
	 * file.
	 */
	private JSONDataSource(Context context) {
		// Assumes the application context is a CoreApplication; any other class throws
		// ClassCastException here.
		app = (CoreApplication<CoreField>) context
				.getApplicationContext();

		String jsonFile = Utils.readRawResource(context, "dataset");
		JSONObject jsonObject = Utils.getJSONObject(jsonFile);

		// read the data
		JSONArray jsonArray = Utils.getJSONArray(jsonObject, CommonFields.data);
		int size = jsonArray.length();
		// ids is inherited state, sized here to match elements.
		ids = new int[size];
		this.elements = new Element[size];
		for (int i = 0; i < size; i++) {
			JSONObject jo = Utils.getJSONObject(jsonArray, i);
			elements[i] = new JSONElement(jo);
		}
		Arrays.sort(elements, new Comparator<Element>() {

			@Override
			public int compare(Element lhs, Element rhs) {
				final int lId = lhs.getInt(CommonFields.id);
				final int rId = rhs.getInt(CommonFields.id);
				// Compares explicitly instead of subtracting, which could overflow for ids far
				// apart. An element without an id reads as 0.
				return (lId < rId) ? -1 : ((lId > rId) ? 1 : 0);
			}
		});
		// After sorting, ids[i] is the id of elements[i], in ascending order.
		for (int i = 0; i < size; i++ ) {
			ids[i] = elements[i].getInt(CommonFields.id);
		}
		if (jsonObject.has(CommonFields.media.getName()) &&
			jsonObject.has(CommonFields.version.getName())) {
			int prevDatasetVersion = Utils.getIntPreference(Preference.STORED_DATASET_VERSION, app);
			int currentDatasetVersion = Utils.getJSONInt(jsonObject, CommonFields.version);
			MediaManager mediaManager = app.getMediaManager();
			// With stored version 3 and file version 4, media load; with both at 4, they load only
			// if the manager is a RawMediaManager.
			boolean loadMediaData = currentDatasetVersion > prevDatasetVersion || mediaManager instanceof RawMediaManager;
			if (loadMediaData) {
				final JSONArray mediaElements = Utils.getJSONArray(jsonObject, CommonFields.media);
				Media[] medias = new Media[mediaElements.length()];
				for (int i = 0; i < mediaElements.length(); i++) {
					medias[i] = new ElementMedia(new JSONElement(Utils.getJSONObject(mediaElements, i)));
				}
				mediaManager.addOrUpdateMedias(medias);
				// The version is saved only after the media were handed over, so a failure before
				// this line leaves the old version and the media load again next time.
				Utils.storeIntPreference(Preference.STORED_DATASET_VERSION, app, currentDatasetVersion);				
			}
		}
	}

	@Override
	protected List<Element> getElements() {
		// Returns a new list each call, so callers can change the list without touching the array;
		// the Element objects themselves are shared.
		return new ArrayList<Element>(Arrays.asList(elements));
	}

	@Override
	protected CoreApplication<CoreField> getApplicationContext() {
		return app;
	}

	@Override
	public boolean exists(int id) {
		// getElement comes from the base class; exists is true when it finds a non-null element
		// for the id.
		return getElement(id) != null;
	}

	@Override
	public int[] getFavorites() {
		return new int[0];
	}

	@Override
	public boolean isFavorite(int id) {
		return false;
	}

	@Override
	public void setFavoriteState(int id, boolean fav) {

	}

}
