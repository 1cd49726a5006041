/*
 * Drives the search screen through an empty request, a request with no match and a request with
 * matches. Each time it checks the toast shown and whether a Learn screen intent was started.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.StrictSearchActivity;
import com.torrevio.mobile.strict.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestSupport
{
	@Test
	public void searchOpensTheMatchesInLearnAndAnswersEmptyAndUnmatchedQueries() throws Exception
	{
		StrictSearchActivity search = open( Utils.createIntent( app(), Action.SHOW_SEARCH ) );
		EditText box = (EditText) search.findViewById( R.id.search_box );

		search.findViewById( R.id.search ).performClick();
		assertEquals( "Enter a request", ShadowToast.getTextOfLatestToast() );
		assertNull( started() );

		box.setText( "Zz" );
		box.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER ) );
		// Enter starts the search, but the result arrives asynchronously, so this polls the latest
		// toast for up to 500 pauses before asserting it.
		for( int i = 0; i < 500 && !"Nothing found.".equals( ShadowToast.getTextOfLatestToast() ); i++ ) pause();
		assertEquals( "Nothing found.", ShadowToast.getTextOfLatestToast() );
		assertNull( started() );

		box.setText( "Fe" );
		search.findViewById( R.id.search ).performClick();
		Intent learn = started();
		// The Learn intent can be started after the click returns, so this polls started() until
		// it is non-null or 500 pauses pass.
		for( int i = 0; i < 500 && learn == null; i++, learn = started() ) pause();
		assertEquals( Utils.getAction( app(), Action.SHOW_DATA ), learn.getAction() );
		int[] ids = ( (SessionData) learn.getSerializableExtra( "data" ) ).getData();
		// Only the set of matching ids is checked, not their order, so the ids are sorted before
		// the comparison.
		Arrays.sort( ids );
		assertArrayEquals( new int[]{ 26, 100 }, ids );
		// Once the search has handed its matches to Learn, the search screen finishes itself.
		assertTrue( search.isFinishing() );
	}
}
