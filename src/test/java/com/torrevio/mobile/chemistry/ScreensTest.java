/*
 * Checks the app's smaller screens, each opened from an intent the app itself builds. These are
 * more apps, which hands a store link to the web or to a store app and finishes, and the connect
 * screen's six buttons. They also include about, the HTML page and teacher screens, which load the
 * bio page in the background, and the image screen, shown from a file or from a drawable resource.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.HtmlPage;
import com.torrevio.mobile.ShowImageActivity;
import com.torrevio.mobile.TorrevioConnectActivity;
import com.torrevio.mobile.strict.StrictAboutActivity;
import com.torrevio.mobile.strict.StrictAppsInfoActivity;
import com.torrevio.mobile.strict.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

public class ScreensTest extends AppTestSupport
{
	@Test
	public void moreAppsHandsOnTheStoreListOfTheCompanysAppsAndFinishes()
	{
		// With nothing registered for market: links, more apps falls back to a web store page and
		// finishes.
		StrictAppsInfoActivity apps = open( Utils.createIntent( app(), Action.SHOW_MORE_APPS ) );
		Intent web = started();
		assertEquals( Intent.ACTION_VIEW, web.getAction() );
		assertEquals( "https://play.google.com/store/apps/developer?id=Sample+Apps+Ltd", web.getDataString() );
		assertTrue( apps.isFinishing() );

		// Registering a handler for the market search intent makes that intent resolve, and more
		// apps then sends the market link instead.
		Intent market = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pub:\"Sample Apps Ltd\"" ) );
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "com.android.vending.Store";
		shadowOf( app().getPackageManager() ).addResolveInfoForIntent( market, store );
		open( Utils.createIntent( app(), Action.SHOW_MORE_APPS ) );
		assertEquals( market.getData(), started().getData() );
	}

	@Test
	public void connectButtonsHandOnTheirIntents()
	{
		TorrevioConnectActivity connect = open( Utils.createIntent( app(), Action.CONNECT ) );
		// The buttons sit in the first child of the content view. Each is tapped in order, and the
		// intent it started is collected.
		ViewGroup buttons = (ViewGroup) ( (ViewGroup) connect.findViewById( android.R.id.content ) ).getChildAt( 0 );
		List<Intent> intents = new ArrayList<Intent>();
		for( int i = 0; i < buttons.getChildCount(); i++ )
		{
			buttons.getChildAt( i ).performClick();
			intents.add( started() );
		}
		assertEquals( 6, intents.size() );

		// The first button offers a chooser around an email send intent with one address.
		Intent email = intents.get( 0 );
		assertEquals( Intent.ACTION_CHOOSER, email.getAction() );
		Intent send = email.getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( Intent.ACTION_SEND, send.getAction() );
		assertArrayEquals( new String[]{ "help@examplecompany.example" }, send.getStringArrayExtra( Intent.EXTRA_EMAIL ) );

		List<String> links = new ArrayList<String>();
		// The other five buttons open web links, checked here in button order.
		for( Intent intent : intents.subList( 1, 6 ) )
		{
			assertEquals( Intent.ACTION_VIEW, intent.getAction() );
			links.add( intent.getDataString() );
		}
		assertEquals( Arrays.asList( "http://examplecompany.example",
				"https://www.facebook.com/pages/ExampleCompany/100000000000000",
				"https://plus.google.com/u/0/b/100000000000000000000/100000000000000000000",
				"https://twitter.com/intent/user?screen_name=examplecompany",
				"https://www.youtube.com/user/ExampleCompany" ), links );
	}

	@Test
	public void aboutShowsTitleDescriptionAndTheManifestsVersion()
	{
		StrictAboutActivity about = open( Utils.createIntent( app(), Action.SHOW_ABOUT ) );
		assertEquals( "Periodic Table", text( about.findViewById( R.id.title ) ) );
		assertEquals( app().getString( R.string.app_description ), text( about.findViewById( R.id.description ) ) );
		// The version line comes from the manifest's version name.
		assertEquals( "Version 1.0", text( about.findViewById( R.id.version ) ) );
	}

	@Test
	public void htmlPageAndTeacherLoadTheBioPageIntoTheWebView() throws Exception
	{
		// The expected page is the bio.html asset, read directly.
		String bio = Utils.streamToString( app().getAssets().open( "bio.html" ) );
		// Both a SHOW_HTML intent naming the "bio" page and the teacher action load that page.
		for( Intent intent : new Intent[]{ Utils.createIntent( app(), Action.SHOW_HTML, HtmlPage.PAGE_PARAMETER, "bio" ),
				Utils.createIntent( app(), Action.SHOW_TEACHER ) } )
		{
			HtmlPage page = open( intent );
			ShadowWebView view = shadowOf( (WebView) page.findViewById( R.id.web_view ) );
			// The page loads in the background, so this waits up to about five seconds for it.
			for( int i = 0; i < 500 && view.getLastLoadDataWithBaseURL() == null; i++ ) pause();
			assertNotNull( "Nothing loaded for " + intent.getAction(), view.getLastLoadDataWithBaseURL() );
			assertEquals( bio, view.getLastLoadDataWithBaseURL().data );
			// The base URL is the asset path, so relative references in the page resolve against
			// the app's assets.
			assertEquals( HtmlPage.ASSET_PATH, view.getLastLoadDataWithBaseURL().baseUrl );
		}

		// With no page named, the screen finishes itself.
		HtmlPage noPage = open( Utils.createIntent( app(), Action.SHOW_HTML ) );
		for( int i = 0; i < 500 && !noPage.isFinishing(); i++ ) pause();
		assertTrue( noPage.isFinishing() );

		// The page is read in the background and handed to the web view on the main thread.
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTask work now waits on this executor until runAll, so each step can be checked one
		// at a time.
		ShadowPausedAsyncTask.overrideExecutor( background );
		HtmlPage teacher = open( Utils.createIntent( app(), Action.SHOW_TEACHER ) );
		ShadowWebView view = shadowOf( (WebView) teacher.findViewById( R.id.web_view ) );
		background.runAll();
		// The background read has ended, but nothing is loaded until the main looper runs, so the
		// page reaches the web view from the main thread.
		assertNull( view.getLastLoadDataWithBaseURL() );
		idle();
		assertEquals( bio, view.getLastLoadDataWithBaseURL().data );
	}

	@Test
	public void showImageShowsTheGivenFileOrResource() throws Exception
	{
		File file = new File( app().getCacheDir(), "picture.png" );
		// A 3×2 PNG is written to the cache directory, and the screen's bitmap must keep those
		// sizes.
		ImageIO.write( new BufferedImage( 3, 2, BufferedImage.TYPE_INT_RGB ), "png", file );
		ShowImageActivity fromFile = open( Utils.createIntent( app(), Action.SHOW_IMAGE, ShowImageActivity.FILE_PARAMETER_NAME, file.getPath() ) );
		BitmapDrawable picture = (BitmapDrawable) ( (ImageView) fromFile.findViewById( R.id.image ) ).getDrawable();
		assertEquals( 3, picture.getBitmap().getWidth() );
		assertEquals( 2, picture.getBitmap().getHeight() );

		// For a resource, the drawable shown must come from the same resource id.
		ShowImageActivity fromResource = open( Utils.createIntent( app(), Action.SHOW_IMAGE, ShowImageActivity.DRAWABLE_RESOURCE, R.drawable.icon ) );
		ImageView image = (ImageView) fromResource.findViewById( R.id.image );
		assertEquals( R.drawable.icon, shadowOf( image.getDrawable() ).getCreatedFromResId() );
	}
}
