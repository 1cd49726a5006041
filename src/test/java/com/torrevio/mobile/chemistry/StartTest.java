/*
 * Opens the launcher screen and checks what was imported: 118 elements, element 1 named Hydrogen,
 * and element 118's media URL on a local host. It then checks that the Learn button starts the
 * Learn intent.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.media.MediaDatabaseAdapter;
import com.torrevio.mobile.strict.Utils;

import org.junit.Test;

public class StartTest extends AppTestSupport
{
	@Test
	public void launcherShowsTheMenuOverTheImportedData()
	{
		HomeActivity home = openHome();

		assertEquals( 118, app().getDataSource().getSize() );
		assertEquals( "Hydrogen", app().getDataSource().getElement( 1 ).getString( Field.name ) );
		// The media adapter builds each element's sound URL from its id, as element 118 shows.
		assertEquals( "http://localhost:8765/118.wav", new MediaDatabaseAdapter( app() ).getMedia( 118 ).getUrl() );

		TextView learn = (TextView) home.findViewById( R.id.learn );
		assertEquals( "Learn", learn.getText().toString() );
		learn.performClick();
		assertEquals( Utils.getAction( app(), Action.SHOW_DATA ), started().getAction() );
	}
}
