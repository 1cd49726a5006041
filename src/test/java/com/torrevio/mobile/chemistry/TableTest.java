/*
 * Tests the periodic table screen: zooming rescales the map view, and a tap highlights the cell
 * and opens Learn at that element. It also tests the image map lookups that connect element ids,
 * area ids and the drawn paths.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes draw() render real pixels, which pixel() needs.
 */
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class TableTest extends AppTestSupport
{
	/**
	 * Opaque red in ARGB. A tapped cell is expected to be drawn in this colour.
	 */
	private static final int RED = 0xffff0000;

	@Test
	public void zoomsAndTapOpensLearnAtTheElement()
	{
		MapActivity table = open( Utils.createIntent( app(), Action.SHOW_MAP ) );
		View map = table.findViewById( id( "map" ) );
		assertEquals( 720, map.getMeasuredWidth() );

		table.findViewById( id( "zoom_in" ) ).performClick();
		settle();
		// Zooming in scales the map by 1.5: 720 × 1.5 = 1080 wide, and 400 × 1.5 = 600 high.
		assertEquals( 1080, map.getMeasuredWidth() );
		assertEquals( 600, map.getMeasuredHeight() );

		// Iron's cell is 280,120-320,160; its left edge at 1.5x is x=420.
		assertNotEquals( RED, pixel( map, 420, 210 ) );
		// At 1.5x, Iron's cell spans x 420–480 and y 180–240, so the point 450,210 lies inside it.
		tap( map, 450, 210 );
		assertEquals( RED, pixel( map, 420, 210 ) );
		Intent learn = started();
		assertEquals( Utils.getAction( app(), Action.SHOW_DATA ), learn.getAction() );
		assertEquals( 26, ( (SessionData) learn.getSerializableExtra( "data" ) ).getId() );

		table.findViewById( id( "zoom_out" ) ).performClick();
		settle();
		assertEquals( 720, map.getMeasuredWidth() );
		assertEquals( 400, map.getMeasuredHeight() );
	}

	@Test
	public void imageMapAreaLookup()
	{
		PeriodicTable app = app();
		int xml = R.xml.periodic_table;
		for( int id : new int[]{ 1, 26, 57, 89, 118 } )
		{
			// Area and data ids must map back to each other, and each element's group list holds
			// only its own area.
			int area = app.getAreaId( app, xml, id );
			assertEquals( id, app.getDataId( app, xml, area ) );
			assertEquals( Arrays.asList( area ), app.getAreaGroups( app, xml, id ) );
		}
		// An id with no area returns -1.
		assertEquals( -1, app.getAreaId( app, xml, 999 ) );

		Path[] paths = app.getAreaPaths( app, xml );
		assertEquals( 118, paths.length );
		Region lanthanum = new Region();
		// The path is clipped to the unzoomed 720×400 map. The point 100,340 falls in lanthanum's
		// cell and 140,340 falls just outside it.
		lanthanum.setPath( paths[ app.getAreaId( app, xml, 57 ) ], new Region( 0, 0, 720, 400 ) );
		assertTrue( lanthanum.contains( 100, 340 ) );
		assertFalse( lanthanum.contains( 140, 340 ) );
	}

	private int id( String name )
	{
		return app().getResources().getIdentifier( name, "id", app().getPackageName() );
	}

	private void tap( View map, float x, float y )
	{
		long now = SystemClock.uptimeMillis();
		// A down event and an up event at the same point, 50 ms apart, form a tap.
		map.dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_DOWN, x, y, 0 ) );
		map.dispatchTouchEvent( MotionEvent.obtain( now, now + 50, MotionEvent.ACTION_UP, x, y, 0 ) );
	}

	private int pixel( View map, int x, int y )
	{
		// Draws the whole view into an off-screen bitmap so one pixel can be read.
		Bitmap bitmap = Bitmap.createBitmap( map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888 );
		map.draw( new Canvas( bitmap ) );
		return bitmap.getPixel( x, y );
	}
}
