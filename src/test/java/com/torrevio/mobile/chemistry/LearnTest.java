/*
 * Drives the Learn screen. The first test stores the in-order study preference so Learn opens at
 * hydrogen. It then checks the card's fields, the hidden row and the colour square, the saved and
 * played audio, the wiki link, the next and previous buttons, a swipe and the home button. The
 * second test opens Learn from the app's own data URIs: show/<id> for one element, field=value for
 * the elements with that value, and a malformed link for all of them.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LearnTest extends AppTestSupport
{
	@Test
	public void browsesCardsWithFieldsColourWikiAudioAndGestures() throws Exception
	{
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every media source reports a 200 ms length with no preparation delay. Each player the
		// app creates is collected, so the test can wait for one and check that it plays.
		ShadowMediaPlayer.setMediaInfoProvider( source -> new ShadowMediaPlayer.MediaInfo( 200, 0 ) );
		ShadowMediaPlayer.setCreateListener( ( player, shadow ) -> players.add( player ) );
		Utils.storeStringPreference( Preference.ORDER_TYPE, app(), "STUDY_IN_ORDER" );
		BrowseActivity learn = open( Utils.createIntent( app(), Action.SHOW_DATA ) );
		settle();

		View card = card( learn );
		assertEquals( "Hydrogen", field( card, "name" ) );
		assertEquals( "1.008", field( card, "atomic_weight" ) );
		assertEquals( "Period: 1", field( card, "period" ) );
		assertEquals( View.GONE, ( (View) card.findViewWithTag( "density" ).getParent() ).getVisibility() );
		assertEquals( CollectiveName.OtherNonMetal.getColor(), ( (ColorDrawable) card.findViewById( R.id.square ).getBackground() ).getColor() );

		// Up to 500 pauses of about 10 ms each, some five seconds in all, for the audio file to
		// arrive and a player to be made.
		for( int i = 0; i < 500 && players.isEmpty(); i++ ) pause();
		assertFalse( "no audio from the media stand-in", players.isEmpty() );
		assertTrue( card.findViewById( R.id.play ).isEnabled() );
		card.findViewById( R.id.play ).performClick();
		assertTrue( players.get( 0 ).isPlaying() );
		// Kept under the MD5 of the element's id (c4ca...849b for "1"), and found again through the media database.
		assertTrue( new File( app().getExternalAppDir(), "c4ca4238a0b923820dcc509a6f75849b" ).exists() );
		assertTrue( app().getMediaManager().isMediaAvailable( "1" ) );

		card.findViewById( R.id.wiki ).performClick();
		Intent wiki = started();
		assertEquals( Intent.ACTION_VIEW, wiki.getAction() );
		assertEquals( Uri.parse( "http://en.m.wikipedia.org/wiki/Hydrogen" ), wiki.getData() );

		learn.findViewById( R.id.next ).performClick();
		settle();
		assertEquals( "Helium", field( card( learn ), "name" ) );
		learn.findViewById( R.id.prev ).performClick();
		settle();
		assertEquals( "Hydrogen", field( card( learn ), "name" ) );

		// A leftward swipe, with x going from 600 to 100, moves forward as the next button does.
		fling( learn, 600, 100 );
		assertEquals( "Helium", field( card( learn ), "name" ) );

		// Home finishes Learn and starts the app's home action.
		learn.findViewById( R.id.home ).performClick();
		assertTrue( learn.isFinishing() );
		assertEquals( Utils.getAction( app(), Action.SHOW_HOME ), started().getAction() );
	}

	@Test
	public void dataUrisOpenLearnAtAnElementOrOverAFieldValue()
	{
		String scheme = app().getPackageName() + "://";
		BrowseActivity iron = open( new Intent( Intent.ACTION_VIEW, Uri.parse( scheme + "show/26" ) ) );
		// A show/<id> link builds a session of that element alone.
		assertEquals( 1, iron.getSessionData().getSize() );
		assertEquals( "Iron", field( card( iron ), "name" ) );

		// %75 is "u": the value is URL-decoded, then matched against the stored (localized) value.
		BrowseActivity liquids = open( new Intent( Intent.ACTION_VIEW, Uri.parse( scheme + "phase=Liq%75id" ) ) );
		// The liquids are bromine (35) and mercury (80), in id order, so bromine's card comes
		// first.
		assertArrayEquals( new int[]{ 35, 80 }, liquids.getSessionData().getData() );
		assertEquals( "Bromine", field( card( liquids ), "name" ) );

		// A broken link (no number, a bad escape) opens Learn over all the elements, as without a link.
		for( String broken : new String[]{ "show/iron", "phase=Liq%zzid" } )
		{
			BrowseActivity all = open( new Intent( Intent.ACTION_VIEW, Uri.parse( scheme + broken ) ) );
			assertEquals( 118, all.getSessionData().getSize() );
		}
	}

	private View card( BrowseActivity learn )
	{
		return ( (ViewFlipper) learn.findViewById( R.id.data_flipper ) ).getCurrentView();
	}

	/**
	 * Card fields are found by a view tag equal to the field name.
	 */
	private String field( View card, String name )
	{
		return text( card.findViewWithTag( name ) );
	}

	/**
	 * Sends a down at x=from, five moves 10 ms apart ending at x=to, and an up 50 ms after the
	 * down, all at y=400. From 600 to 100 the moves pass 500, 400, 300, 200 and 100. settle then
	 * lets the card flip finish.
	 */
	private void fling( BrowseActivity learn, float from, float to )
	{
		long down = SystemClock.uptimeMillis();
		learn.dispatchTouchEvent( MotionEvent.obtain( down, down, MotionEvent.ACTION_DOWN, from, 400, 0 ) );
		for( int i = 1; i <= 5; i++ )
		{
			learn.dispatchTouchEvent( MotionEvent.obtain( down, down + i * 10, MotionEvent.ACTION_MOVE, from + ( to - from ) * i / 5, 400, 0 ) );
		}
		learn.dispatchTouchEvent( MotionEvent.obtain( down, down + 50, MotionEvent.ACTION_UP, to, 400, 0 ) );
		settle();
	}
}
