/*
 * Deprecated in-memory data source that parses the raw JSON resource named by DATASET once and
 * keeps its elements sorted by ascending id alongside a parallel ids array. When the dataset's
 * version or the media manager calls for it, it also passes the dataset's media list to the app's
 * MediaManager. The constructor used by getInstance calls reinitIfNeeded, and later calls return
 * at once because elements is already set. Favorites are not supported: none are reported and
 * setFavoriteState ignores its input.
 */
package com.torrevio.mobile.datasource;

import android.content.Context;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.Preference;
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
 * DataSource that reads dataset from JSON stored in app resources.
 * <p>
 * Reads data from <b>res/raw/dataset.json</b> during initialisation.
 */
@Deprecated
public final class JSONDataSource extends AbstractInMemoryDataSource implements DataSource {
	/** Singleton instance. */
	private static JSONDataSource instance = null;
	/** Loaded and sorted elements */
	private Element[] elements;
	private CoreApplication<CoreField> app;

	/** Singleton initialization */
	public synchronized static JSONDataSource getInstance(Context ctx) {
		if (instance != null) {
			return instance;
		}
		instance = new JSONDataSource(ctx);
		return instance;
	}

	private JSONDataSource(Context ctx) {
		app = (CoreApplication<CoreField>) ctx.getApplicationContext();
		reinitIfNeeded();
	}

	@Override
	public void reinitIfNeeded() {
		// A non-null elements array means the dataset has already been loaded.
		if (elements != null) {
			return;
		}

		JSONObject jsonDataset = Utils.getJSONObject(Utils.readRawResource(app, DATASET));
		JSONArray dataArray = Utils.getJSONArray(jsonDataset, CommonFields.DATA);

		int dataLength = dataArray.length();
		// ids is filled only after sorting, so ids[j] always matches elements[j].
		ids = new int[dataLength];
		elements = new Element[dataLength];
		for (int i = 0; i < dataLength; i++) {
			elements[i] = new JSONElement(Utils.getJSONObject(dataArray, i));
		}
		Arrays.sort(elements, new Comparator<Element>() {
			@Override
			public int compare(Element object1, Element object2) {
				int id1 = object1.getInt(CommonFields.ID);
				int id2 = object2.getInt(CommonFields.ID);
				// Orders by ascending id; Arrays.sort on objects is stable, so elements with equal
				// ids keep their file order.
				return id1 < id2 ? -1 : id1 > id2 ? 1 : 0; 
			}
		});

		for (int j = 0; j < dataLength; j++) {
			ids[j] = elements[j].getInt(CommonFields.ID);
		}
		
		// loading medias
		if (jsonDataset.has(CommonFields.MEDIA.getName()) && jsonDataset.has(CommonFields.VERSION.getName())) {
			int prevDatasetVersion = Utils.getIntPreference(Preference.STORED_DATASET_VERSION, app);
			int currentDatasetVersion = Utils.getJSONInt(jsonDataset, CommonFields.VERSION);
			MediaManager mediaManager = app.getMediaManager();
			// For example, a stored version of 3 and a dataset version of 4 trigger an update and
			// store 4. Equal versions skip the update unless the manager is a RawMediaManager.
			boolean updateMedias = currentDatasetVersion > prevDatasetVersion || mediaManager instanceof RawMediaManager;
			if (updateMedias) {
				JSONArray mediaElements = Utils.getJSONArray(jsonDataset, CommonFields.MEDIA);
				Media[] medias = new Media[mediaElements.length()];
				for (int i = 0; i < mediaElements.length(); i++) {
					medias[i] = new ElementMedia(new JSONElement(Utils.getJSONObject(mediaElements, i)));
				}
				mediaManager.addOrUpdateMedias(medias);
				Utils.storeIntPreference(Preference.STORED_DATASET_VERSION, app, currentDatasetVersion);
			}
		}
	}

	@Override
	protected List<Element> getElements() {
		// Returns a new list each call, so callers may change it without altering the cached
		// array; the elements themselves are shared.
		return new ArrayList<Element>(Arrays.asList(elements));
	}

	@Override
	protected CoreApplication<CoreField> getApplicationContext() {
		return app;
	}

	@Override
	public boolean exists(int elementId) {
		return getElement(elementId) != null;
	}

	@Override
	public int[] getFavorites() {
		return new int[0];
	}

	@Override
	public boolean isFavorite(int elementId) {
		return false;
	}

	@Override
	public void setFavoriteState(int elementId, boolean favorite) {
		// do nothing
	}
}
