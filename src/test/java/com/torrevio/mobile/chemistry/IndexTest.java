/*
 * Opens the index screen and reads back the HTML it gave its web view. It checks for one link per
 * element, 118 in strictly rising case-insensitive order, with letter anchors, then follows iron's
 * link into Learn.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.strict.StrictIndexActivity;
import com.torrevio.mobile.strict.Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class IndexTest extends AppTestSupport
{
	@Test
	public void indexListsTheElementsAlphabeticallyWithLinksThatOpenLearn() throws Exception
	{
		StrictIndexActivity index = open( Utils.createIntent( app(), Action.SHOW_INDEX ) );
		WebView view = (WebView) index.findViewById( R.id.index_view );
		// The page is URL-decoded first so the pattern below can match it as plain HTML.
		String page = URLDecoder.decode( shadowOf( view ).getLastLoadData().data, "utf-8" );

		// Group 1 is the element link under the package's scheme, and group 2 is the element name
		// shown.
		Matcher link = Pattern.compile( "<a href='(com\\.torrevio\\.mobile\\.chemistry://show/\\d+)'>([^<]+)</a>" ).matcher( page );
		List<String> names = new ArrayList<String>();
		String ironLink = null;
		while( link.find() )
		{
			names.add( link.group( 2 ) );
			if( link.group( 2 ).equals( "Iron" ) ) ironLink = link.group( 1 );
		}
		assertEquals( 118, names.size() );
		assertEquals( "Actinium", names.get( 0 ) );
		assertEquals( "Zirconium", names.get( 117 ) );
		// Requiring each pair to rise strictly also rules out duplicate names.
		for( int i = 1; i < names.size(); i++ ) assertTrue( names.get( i - 1 ).compareToIgnoreCase( names.get( i ) ) < 0 );
		assertTrue( page.contains( "<a href='#A'>A</a>" ) && page.contains( "<h2><a name='Z'>Z</a></h2>" ) );

		// The manifest maps this view link to BrowseActivity, which opens at iron, id 26.
		BrowseActivity learn = open( new Intent( Intent.ACTION_VIEW, Uri.parse( ironLink ) ) );
		assertEquals( 26, learn.getCurrentElement().getInt( CommonFields.ID ) );
	}
}
