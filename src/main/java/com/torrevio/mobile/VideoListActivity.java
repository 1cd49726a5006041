/*
 * Shows the videos of one playlist picked from a spinner and opens a tapped video's link with
 * ACTION_VIEW. Playlists come from the bundled JSON resource named videos, ordered so the device
 * language comes first, then English, then the rest. Choosing a playlist starts an AsyncTask that
 * first publishes any cached copy of the playlist feed, then fetches it over HTTP when no cache
 * exists or the cache is over an hour old, rewriting the cache file. Each published list is sorted
 * by title and rendered with thumbnails loaded through a static MediaManager shared by every
 * instance. onPause cancels the running task and onResume restarts it if the list is still empty.
 */
package com.torrevio.mobile;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.media.DrawableCallback;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.RemoteMediaCacheManager;
import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends ListActivity {

	/**
	 * 3,600,000 ms; a cached feed older than this is fetched again.
	 */
	private static final int HOUR_IN_MILLIS = 60 * 60 * 1000;

	/**
	 * One feed entry; toString supplies the row text and compareTo sorts rows by title.
	 */
	private static class VideoInfo implements Comparable<VideoInfo> {
		final String name;
		final String link;
		final String thumbnailUri;

		public VideoInfo(String name, String link, String thumbnailUri) {
			this.name = name;
			this.link = link;
			this.thumbnailUri = thumbnailUri;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public int compareTo(VideoInfo another) {
			return name.compareTo(another.name);
		}
	}

	/**
	 * One playlist from the bundled resource; toString is the spinner label. equals and hashCode
	 * compare all three fields, but the TreeSet in loadPlaylistsInfo ignores them and uses its own
	 * comparator.
	 */
	private static class PlaylistInfo {
		final String name;
		final String id;
		final String locale;

		public PlaylistInfo(String name, String id, String locale) {
			this.name = name;
			this.id = id;
			this.locale = locale;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			result = prime * result + ((locale == null) ? 0 : locale.hashCode());
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PlaylistInfo other = (PlaylistInfo) obj;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			if (locale == null) {
				if (other.locale != null)
					return false;
			} else if (!locale.equals(other.locale))
				return false;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			return true;
		}
	}

	private ProgressBar progressIndicator;
	private TextView message;
	private Button retry;
	private Spinner playlist;

	/**
	 * Ensures the note toast appears once per activity instance; it is saved across recreation so
	 * rotating does not show it again.
	 */
	private boolean noteShown;

	/**
	 * The most recent feed load; a new load cancels the previous one before replacing it.
	 */
	private AsyncTask<PlaylistInfo, List<VideoInfo>, List<VideoInfo>> loadFeedTask;

	private String currentLocale;

	/**
	 * Static, so it is created by the first onCreate and reused by every later instance.
	 */
	private static MediaManager mediaManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentLocale = Locale.getDefault().getLanguage();

		// Raw cast: the application object must be a CoreApplication or this throws
		// ClassCastException.
		CoreApplication<? extends CoreField> app = (CoreApplication) getApplication();
		app.trackActivityStart(this);
		if (mediaManager == null) {
			mediaManager = new RemoteMediaCacheManager(app);
		}

		setContentView(R.layout.video_list);

		message = (TextView) findViewById(R.id.message);
		progressIndicator = (ProgressBar) findViewById(R.id.progress_indicator);
		retry = (Button) findViewById(R.id.retry);
		playlist = (Spinner) findViewById(R.id.playlist);
		playlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> playlistSpinner, View view, int position, long id) {
				loadPlaylistFeed(playlistSpinner, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long id) {
				VideoInfo item = (VideoInfo) list.getAdapter().getItem(position);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
			}
		});

		// Setting the adapter lets the spinner report its initial selection to the listener above,
		// which starts the first feed load.
		playlist.setAdapter(loadPlaylistsInfo());
	}

	@Override
	protected void onResume() {
		// onRestoreInstanceState runs before onResume, so a restored true value suppresses the
		// toast after recreation.
		if (!noteShown) {
			Toast.makeText(this, R.string.videos_note, Toast.LENGTH_LONG).show();
			noteShown = true;
		}
		super.onResume();
		// A cancelled task with an empty list means onPause stopped a load before anything was
		// shown; a list already filled from cache or network is left as is.
		if (loadFeedTask != null && loadFeedTask.isCancelled() && getListView().getCount() == 0) {
			loadPlaylistFeed(playlist, playlist.getSelectedItemPosition()); // the load that onPause cancelled
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("noteShown", noteShown);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		noteShown = state.getBoolean("noteShown");
		super.onRestoreInstanceState(state);
	}

	/**
	 * Builds the spinner adapter from the playlists array in the raw resource; each element needs
	 * name, id and locale strings, and any missing key aborts with IllegalStateException.
	 */
	private ArrayAdapter<PlaylistInfo> loadPlaylistsInfo() {
		ArrayAdapter<PlaylistInfo> adapter = new ArrayAdapter<PlaylistInfo>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Orders by locale preference, then by name: with device language de, playlists (en, B),
		// (fr, A) and (de, Z) come out as de Z, en B, fr A. The TreeSet dedupes by this
		// comparator, so a returned 0 drops the later element.
		SortedSet<PlaylistInfo> adapterData = new TreeSet<PlaylistInfo>(new Comparator<PlaylistInfo>() {
			@Override
			public int compare(PlaylistInfo lhs, PlaylistInfo rhs) {
				int result = -1;
				if (lhs.locale.equals(rhs.locale)) {
					result = lhs.name.compareTo(rhs.name);
				} else if (lhs.locale.equals(currentLocale)) {
					result = -1;
				} else if (rhs.locale.equals(currentLocale)) {
					result = 1;
				} else if (lhs.locale.equals("en")) {
					result = -1;
				} else if (rhs.locale.equals("en")) {
					result = 1;
				} else {
					result = lhs.name.compareTo(rhs.name);
				}
				return result;
			}
		});

		try {
			JSONArray playlists = new JSONObject(Utils.readRawResource(this, "videos")).getJSONArray("playlists");
			for (int i = 0; i < playlists.length(); i++) {
				JSONObject playlist = playlists.getJSONObject(i);
				adapterData.add(new PlaylistInfo(playlist.getString("name"), playlist.getString("id"),
						playlist.getString("locale")));
			}

			// Copied out of the sorted set so the adapter keeps its order.
			for (PlaylistInfo playlistInfo : adapterData) {
				adapter.add(playlistInfo);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}

		return adapter;
	}

	/**
	 * Resolves the playlist at position and runs a fresh task for it; cancel(false) lets the old
	 * task's background work finish, but its onPostExecute is then skipped and its error paths
	 * stay silent through the isCancelled checks.
	 */
	protected void loadPlaylistFeed(AdapterView<?> playlistInfoSpinner, int position) {
		PlaylistInfo playlistInfo = (PlaylistInfo) playlistInfoSpinner.getAdapter().getItem(position);
		if (loadFeedTask != null) {
			loadFeedTask.cancel(false);
		}
		loadFeedTask = new AsyncTask<PlaylistInfo, List<VideoInfo>, List<VideoInfo>>() {
			@Override
			protected void onPreExecute() {
				retry.setVisibility(View.GONE);
				progressIndicator.setVisibility(View.VISIBLE);
				message.setText(R.string.loading_playlist_feed);
				// An empty adapter clears the old rows, so renderFeed's count check sees 0 and the
				// next published non-empty list replaces it.
				getListView().setAdapter(new ArrayAdapter<VideoInfo>(VideoListActivity.this, 0));
			};

			@Override
			protected List<VideoInfo> doInBackground(PlaylistInfo... params) {
				// Stays empty unless the cache or network yields a list; it is what onPostExecute
				// renders, so after a network error it still holds the cached list if one was
				// read.
				List<VideoInfo> result = Collections.emptyList();
				for (PlaylistInfo info : params) {
					try {
						String feedUrl = "https://gdata.youtube.com/feeds/api/playlists/" + info.id
								+ "?alt=json&max-results=50&v=2";
						String cacheFileName = Utils.md5(feedUrl);
						File cacheFile = new File(getCacheDir(), cacheFileName);
						// Cached data is published first so a stored list shows at once while a
						// refresh may still follow.
						if (cacheFile.exists()) {
							publishProgress(result = loadCachedPlaylist(cacheFile));
						}
						// Refetches when no cache exists or it is stale: a file written 30 minutes
						// ago is used alone, while one written 2 hours ago is shown and then
						// replaced by a fresh download.
						if (!cacheFile.exists() || System.currentTimeMillis() - cacheFile.lastModified() > HOUR_IN_MILLIS) {
							HttpURLConnection feedConnection = (HttpURLConnection) new URL(feedUrl).openConnection();
							try {
								feedConnection.setUseCaches(true);
								feedConnection.connect();
								publishProgress(result = parsePlaylistFeed(feedConnection.getInputStream(), cacheFile));
							} finally {
								feedConnection.disconnect();
							}
						}
					} catch (MalformedURLException e) {
						throw new IllegalStateException(e);
					} catch (IOException e) {
						// A cancelled task's failure is not shown, since cancellation comes from a
						// newer load or from onPause.
						if (!isCancelled()) {
							showError(R.string.failed_to_fetch_playlist_contents);
						}
					} catch (JSONException e) {
						if (!isCancelled()) {
							showError(R.string.bad_data_received_from_youtube);
						}
					}
				}
				return result;
			}

			// Reads the whole stream line by line, rejoining with newlines; parsing happens before
			// the write, so a feed that throws JSONException is never cached. A null cacheFile, as
			// loadCachedPlaylist passes, skips writing and leaves the file's modification time
			// unchanged.
			private List<VideoInfo> parsePlaylistFeed(InputStream inputStream, File cacheFile) throws JSONException {
				Scanner scanner = new Scanner(inputStream);
				StringBuilder playlistFeed = new StringBuilder();
				while (scanner.hasNextLine()) {
					playlistFeed.append(scanner.nextLine()).append('\n');
				}
				// Closing the Scanner also closes the underlying stream.
				scanner.close();
				String rawFeed = playlistFeed.toString();
				List<VideoInfo> result = parsePlaylistFeed(rawFeed);
				if (cacheFile != null) {
					try {
						PrintWriter writer = new PrintWriter(cacheFile);
						writer.append(rawFeed);
						writer.close();
					} catch (FileNotFoundException e) {
						throw new IllegalStateException(e);
					}
				}
				return result;
			}

			// Read or parse failures are only logged and give an empty list.
			private List<VideoInfo> loadCachedPlaylist(File cacheFile) {
				try {
					return parsePlaylistFeed(new FileInputStream(cacheFile), null);
				} catch (FileNotFoundException e) {
					Log.e("feed", "Failed to load cached feed.");
				} catch (JSONException e) {
					Log.e("feed", "Failed to load cached feed.");
				}
				return Collections.emptyList();
			}

			// doInBackground runs off the UI thread, so view updates are posted with
			// runOnUiThread.
			private void showError(final int messageId) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						retry.setVisibility(View.VISIBLE);
						progressIndicator.setVisibility(View.GONE);
						message.setText(messageId);
					}
				});
			}

			// Expects feed.entry as an array; each entry needs title.$t, a first link with href,
			// and at least three media$thumbnail items, of which the third's url is used. Any
			// missing piece throws and rejects the whole feed.
			private List<VideoInfo> parsePlaylistFeed(String playlistFeed) throws JSONException {
				JSONObject playlistFeedContent = new JSONObject(playlistFeed).getJSONObject("feed");
				JSONArray entries = playlistFeedContent.getJSONArray("entry");
				int entriesCount = entries.length();
				List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>(entriesCount);
				for (int i = 0; i < entriesCount; i++) {
					JSONObject videoInfo = entries.getJSONObject(i);
					String name = videoInfo.getJSONObject("title").getString("$t");
					String link = videoInfo.getJSONArray("link").getJSONObject(0).getString("href");
					String thumbnailUri = videoInfo.getJSONObject("media$group").getJSONArray("media$thumbnail")
							.getJSONObject(2).getString("url");
					videoInfoList.add(new VideoInfo(name, link, thumbnailUri));
				}
				return videoInfoList;
			}

			@Override
			protected void onPostExecute(List<VideoInfo> result) {
				renderFeed(result);
			};

			@Override
			protected void onProgressUpdate(List<VideoInfo>... values) {
				for (List<VideoInfo> list : values) {
					renderFeed(list);
				}
			}

			// Runs on the UI thread for each published list and for the final result. The adapter
			// is replaced only when none exists or the item count differs, so a refreshed feed
			// with the same number of entries keeps the rows already shown. The list is sorted in
			// place before display.
			private void renderFeed(List<VideoInfo> result) {
				ListAdapter listAdapter = getListAdapter();
				if (listAdapter == null || listAdapter.getCount() != result.size()) {
					Collections.sort(result);
					ArrayAdapter<VideoInfo> videosAdapter = new ArrayAdapter<VideoInfo>(VideoListActivity.this,
							android.R.layout.simple_list_item_1, result) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							ItemViewHolder holder;
							View view = convertView;
							if (view == null) {
								view = getLayoutInflater().inflate(R.layout.video_list_item, null);
								holder = new ItemViewHolder();
								holder.thumbnail = (ImageView) view.findViewById(R.id.item_thumbnail);
								holder.title = (TextView) view.findViewById(R.id.item_title);
								view.setTag(holder);
							} else {
								holder = (ItemViewHolder) view.getTag();
							}
							final VideoInfo info = getItem(position);
							holder.title.setText(info.name);
							// Recycled rows may still show an older thumbnail, so it is cleared
							// and the row is tagged with its item.
							holder.thumbnail.setImageDrawable(null);
							holder.thumbnail.setTag(info);
							mediaManager.getDrawable(info.thumbnailUri, new DrawableCallback() {

								@Override
								public void onDrawableFailure(Media media, Exception e) {
									Log.e("media", "Failed to load media: " + media.getUrl());
								}

								@Override
								public void onDrawableAvailable(Drawable drawable, boolean immediate) {
									// Identity check against the tag drops a drawable arriving
									// after the row was reused for another item.
									if (holder.thumbnail.getTag() == info) {
										holder.thumbnail.setImageDrawable(drawable);
									}
								}
							});
							return view;
						}

						class ItemViewHolder {
							public ImageView thumbnail;
							public TextView title;
						}
					};
					getListView().setAdapter(videosAdapter);
				}
			};

		};
		loadFeedTask.execute(playlistInfo);
	}

	public void retry(View retryButton) {
		// Looks up the spinner's current position from its selected view and reloads that
		// playlist.
		loadPlaylistFeed(playlist, playlist.getPositionForView(playlist.getSelectedView()));
	}

	@Override
	protected void onPause() {
		// Stops rendering of a load while the activity is paused; onResume restarts it if nothing
		// was shown.
		if (loadFeedTask != null) {
			loadFeedTask.cancel(false);
		}
		super.onPause();
	}
}
