/*
 * Configures the periodic table map: selected areas get the red outline paint, and a tap opens an
 * in-order study session starting at the first selected ID.
 */
package com.torrevio.mobile.chemistry;

import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.PaintType;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.StrictMapActivity;

import java.util.Arrays;

public class MapActivity extends StrictMapActivity
{
	@Override
	protected PaintType getHighlightPaintType( int id )
	{
		return PeriodicTable.SELECTION_FILL_PAINT_TYPE;
	}
	
	@Override
	protected SessionData createSessionData( int[] selectedIds )
	{
		SessionData sessionData = getDataSource().createSessionData( OrderType.STUDY_IN_ORDER );
		int first = selectedIds[ 0 ];
		// Requires a non-empty selection and data sorted ascending; an absent ID yields a negative
		// index, which is passed to setIndex as is.
		int index = Arrays.binarySearch( sessionData.getData(), first );
		sessionData.setIndex( index );
		return sessionData;
	}
}
