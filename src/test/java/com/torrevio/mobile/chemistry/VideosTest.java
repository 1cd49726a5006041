/*
 * Tests the video list screen with all HTTP and HTTPS traffic sent through a proxy at a closed
 * loopback port. With the network unreachable, the screen shows its failure message, can retry,
 * and loads again after being paused mid-fetch. With a feed written into the cache, the list fills
 * from that file, and tapping an entry opens its link. The proxy properties are set before each
 * test and cleared after it.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.VideoListActivity;
import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class VideosTest extends AppTestSupport
{
	/**
	 * A port that was bound and then released, so connections to it are refused.
	 */
	private int closedPort;

	@Before
	public void keepTheFeedOnThisMachine() throws Exception
	{
		// Any fetch goes to a closed loopback port, so the feed host is unreachable without leaving the machine.
		ServerSocket socket = new ServerSocket( 0 );
		closedPort = socket.getLocalPort();
		socket.close();
		for( String scheme : new String[]{ "http", "https" } )
		{
			// These system properties are JVM-wide, so every URL connection in the test goes to
			// the refused port.
			System.setProperty( scheme + ".proxyHost", "127.0.0.1" );
			System.setProperty( scheme + ".proxyPort", String.valueOf( closedPort ) );
		}
	}

	@After
	public void dropProxy()
	{
		// Clears the proxy properties so later tests in the same JVM are not routed to the closed
		// port.
		for( String key : new String[]{ "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" } ) System.clearProperty( key );
	}

	@Test
	public void offlineTheScreenShowsItsErrorAndRetries() throws Exception
	{
		VideoListActivity videos = open( Utils.createIntent( app(), Action.SHOW_VIDEOS ) );
		Adapter playlists = ( (Spinner) videos.findViewById( R.id.playlist ) ).getAdapter();
		// The spinner's order isn't asserted, so both names are sorted first.
		String[] names = { playlists.getItem( 0 ).toString(), playlists.getItem( 1 ).toString() };
		Arrays.sort( names );
		assertEquals( 2, playlists.getCount() );
		assertEquals( Arrays.asList( "Elements up close", "Periodic table basics" ), Arrays.asList( names ) );

		TextView message = (TextView) videos.findViewById( R.id.message );
		View retry = videos.findViewById( R.id.retry );
		String failed = app().getString( R.string.failed_to_fetch_playlist_contents );
		waitFor( message, failed );
		assertTrue( message.isShown() );
		assertTrue( retry.isShown() );

		retry.performClick();
		// A retry shows the loading text and hides the retry button at once, before the next
		// failure brings the button back.
		assertEquals( app().getString( R.string.loading_playlist_feed ), message.getText().toString() );
		assertEquals( View.GONE, retry.getVisibility() );
		waitFor( message, failed );
		assertEquals( View.VISIBLE, retry.getVisibility() );

		// Left while the feed loads, the screen loads it again when the user comes back.
		PausedExecutorService background = new PausedExecutorService();
		// Background work of async tasks waits in this executor until runAll(). This lets the
		// fetch be held while the screen is paused.
		ShadowPausedAsyncTask.overrideExecutor( background );
		ActivityController<VideoListActivity> left = Robolectric.buildActivity( VideoListActivity.class, Utils.createIntent( app(), Action.SHOW_VIDEOS ) ).setup();
		settle();
		// Order matters: pause, run the queued fetch, resume, then run whatever the resume queued.
		// The message still ends as the failure text, which shows the feed was loaded again.
		left.pause();
		background.runAll();
		left.resume();
		background.runAll();
		idle();
		assertEquals( failed, text( left.get().findViewById( R.id.message ) ) );
	}

	@Test
	public void aFreshCachedFeedFillsTheListAndATapOpensTheVideo() throws Exception
	{
		// Each entry has a title, a link and three thumbnails. Only the third thumbnail has a URL,
		// and it points at the closed port so no image leaves the machine.
		String entry = "{'title':{'$t':'%s'},'link':[{'href':'https://videos.example/%s'}],"
				+ "'media$group':{'media$thumbnail':[{'url':''},{'url':''},{'url':'http://127.0.0.1:" + closedPort + "/%s.jpg'}]}}";
		String feed = "{'feed':{'entry':[" + String.format( entry, "Noble gases", "noble", "noble" ) + ","
				+ String.format( entry, "Halogens", "halogens", "halogens" ) + "]}}";
		for( String playlist : new String[]{ "PLACEHOLDER_PLAYLIST_1", "PLACEHOLDER_PLAYLIST_2" } )
		{
			String feedUrl = "https://gdata.youtube.com/feeds/api/playlists/" + playlist + "?alt=json&max-results=50&v=2";
			// The file is named by the MD5 of the feed URL, which is the name the screen reads
			// from the cache directory. The feed is therefore served from the cache instead of the
			// network.
			PrintWriter writer = new PrintWriter( new File( app().getCacheDir(), Utils.md5( feedUrl ) ) );
			writer.append( feed ).close();
		}

		VideoListActivity videos = open( Utils.createIntent( app(), Action.SHOW_VIDEOS ) );
		ListView list = videos.getListView();
		for( int i = 0; i < 500 && list.getAdapter().getCount() < 2; i++ ) pause();
		assertEquals( 2, list.getAdapter().getCount() );
		// The feed lists Noble gases first, yet the list shows Halogens first, so entries are
		// ordered by title.
		assertEquals( "Halogens", title( list, 0 ) );
		assertEquals( "Noble gases", title( list, 1 ) );
		assertFalse( videos.findViewById( R.id.message ).isShown() );

		// Clicking position 1, Noble gases, must start an ACTION_VIEW intent for that entry's
		// link.
		list.performItemClick( list.getAdapter().getView( 1, null, list ), 1, 1 );
		Intent video = started();
		assertEquals( Intent.ACTION_VIEW, video.getAction() );
		assertEquals( "https://videos.example/noble", video.getDataString() );
	}

	private String title( ListView list, int position )
	{
		View item = list.getAdapter().getView( position, null, list );
		return text( item.findViewById( R.id.item_title ) );
	}

	private void waitFor( TextView message, String text ) throws InterruptedException
	{
		// Polls the message text for up to 500 pauses, then asserts it, so a timeout fails with
		// the actual text.
		for( int i = 0; i < 500 && !text.equals( message.getText().toString() ); i++ ) pause();
		assertEquals( text, message.getText().toString() );
	}
}
