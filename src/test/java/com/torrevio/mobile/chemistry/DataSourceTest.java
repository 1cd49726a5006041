/*
 * Checks the application's data source against the bundled element data: filtering by a field
 * value and by a search string, reading one element, favourites, the in-order study session, and
 * the rows that stored answers leave in the examination database. The second test clears the
 * singleton through forgetDataSource, so each getDataSource call builds a new data source, and
 * shows when the import runs again. An older stored dataset version re-imports, and so does a
 * stored "fr" under an English device. A French device over a stored "en" keeps the edited data.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;

public class DataSourceTest extends AppTestSupport
{
	@Test
	public void filtersElementsFavouritesAnswersAndStudyOrder() throws Exception
	{
		DataSource data = app().getDataSource();
		// sorted() sorts a copy, so only the set of gas ids is checked, not the order
		// filterElements returns them in.
		assertArrayEquals( new int[]{ 1, 2, 7, 8, 9, 10, 17, 18, 36, 54, 86 }, sorted( data.filterElements( Field.phase, "Gas" ) ) );
		// The text "26" searched over all of the app's search fields matches iron's id alone.
		assertArrayEquals( new int[]{ 26 }, data.filterElements( "26", new ArrayList<CoreField>( app().getSearchFields() ), null ) );
		Element iron = data.getElement( 26 );
		assertEquals( "Iron", iron.getString( Field.name ) );
		assertEquals( "Solid", iron.getString( Field.phase ) );
		assertEquals( "Fe", iron.getString( Field.abbreviation ) );

		data.setFavoriteState( 26, true );
		data.setFavoriteState( 8, true );
		// Clearing 8 after setting it leaves iron as the only favourite.
		data.setFavoriteState( 8, false );
		assertArrayEquals( new int[]{ 26 }, data.getFavorites() );
		assertTrue( data.isFavorite( 26 ) );
		assertFalse( data.isFavorite( 8 ) );

		// Studying in order gives all 118 ids, with id i+1 at index i.
		int[] inOrder = data.createSessionData( OrderType.STUDY_IN_ORDER ).getData();
		assertEquals( 118, inOrder.length );
		for( int i = 0; i < inOrder.length; i++ ) assertEquals( i + 1, inOrder[i] );

		data.storeAnswer( 26, Field.name, true );
		Thread.sleep( 2 ); // answers are keyed by their time in milliseconds
		data.storeAnswer( 8, Field.abbreviation, false );
		SQLiteDatabase answers = SQLiteDatabase.openDatabase( app().getDatabasePath( "TorrevioExamination.db" ).getPath(), null, SQLiteDatabase.OPEN_READWRITE );
		Cursor rows = answers.rawQuery( "select UnitId, AnswerMark, ExaminedField from ExaminationResults order by Timestamp", null );
		// AnswerMark is 1 for a right answer and -1 for a wrong one, and ExaminedField holds the
		// field's name.
		assertEquals( 2, rows.getCount() );
		rows.moveToFirst();
		assertEquals( "26 1 name", rows.getInt( 0 ) + " " + rows.getInt( 1 ) + " " + rows.getString( 2 ) );
		rows.moveToNext();
		assertEquals( "8 -1 abbreviation", rows.getInt( 0 ) + " " + rows.getInt( 1 ) + " " + rows.getString( 2 ) );
		rows.close();
		answers.close();
	}

	@Test
	public void importRunsAgainOnlyForANewerDatasetOrANewSupportedLocale() throws Exception
	{
		Locale device = Locale.getDefault();
		try
		{
			// The first data source imports, storing dataset version 1 and locale "en".
			app().getDataSource();
			assertEquals( 1, Utils.getIntPreference( Preference.STORED_DATASET_VERSION, app() ) );
			assertEquals( "en", Utils.getStringPreference( Preference.STORED_DATASET_LOCALE, app() ) );

			renameIron();
			// The version and locale are unchanged, so the new data source keeps the edit and
			// nothing was imported.
			assertEquals( "Changed", nameOfIronInANewDataSource() );

			// A stored version of 0, older than 1, makes the next data source import again and
			// store 1.
			Utils.storeIntPreference( Preference.STORED_DATASET_VERSION, app(), 0 );
			assertEquals( "Iron", nameOfIronInANewDataSource() );
			assertEquals( 1, Utils.getIntPreference( Preference.STORED_DATASET_VERSION, app() ) );

			renameIron();
			Locale.setDefault( Locale.FRENCH );
			assertEquals( "Changed", nameOfIronInANewDataSource() );

			Locale.setDefault( Locale.ENGLISH );
			Utils.storeStringPreference( Preference.STORED_DATASET_LOCALE, app(), "fr" );
			assertEquals( "Iron", nameOfIronInANewDataSource() );
			assertEquals( "en", Utils.getStringPreference( Preference.STORED_DATASET_LOCALE, app() ) );
		}
		finally
		{
			Locale.setDefault( device );
		}
	}

	private void renameIron()
	{
		SQLiteDatabase db = app().openOrCreateDatabase( app().getPackageName() + ".db", Context.MODE_PRIVATE, null );
		db.execSQL( "update DATA set name = 'Changed' where id = 26" );
		db.close();
	}

	private String nameOfIronInANewDataSource() throws Exception
	{
		// Clearing the singleton makes getDataSource build a new data source, which runs its
		// import check as a fresh process would.
		forgetDataSource();
		return app().getDataSource().getElement( 26 ).getString( Field.name );
	}
}
