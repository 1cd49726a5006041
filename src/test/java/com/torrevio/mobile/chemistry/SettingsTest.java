/*
 * Checks that the home menu opens a settings screen holding every listed preference and the four
 * practice field choices. It then changes preferences through the screen's list and choice dialogs
 * and verifies that a quiz and Learn follow them. choose() and click() locate rows by scanning
 * adapters from position 0, and each runs idle() so the change is applied before the next step.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CorePracticeActivity;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.strict.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestSupport
{
	@Test
	public void optionsMenuOpensTheSettings()
	{
		HomeActivity home = openHome();
		shadowOf( home ).clickMenuItem( R.id.SHOW_PREFERENCES );
		Intent intent = started();
		assertEquals( Utils.getAction( app(), Action.SHOW_PREFERENCES ), intent.getAction() );

		PreferenceActivity settings = open( intent );
		for( Preference key : new Preference[]{ Preference.ANSWER_MODE, Preference.ORDER_TYPE, Preference.QUIZ_SIZE, Preference.PRACTICE_FIELD, Preference.TIMER, Preference.VIBRATE_MODE, Preference.ASK_FOR_QUIZ_FIELD } )
		{
			assertNotNull( key.toString(), settings.findPreference( key.toString() ) );
		}
		ListPreference practiceField = (ListPreference) settings.findPreference( Preference.PRACTICE_FIELD.toString() );
		assertArrayEquals( new CharSequence[]{ "Name", "Symbol", "Atomic number", "Random" }, practiceField.getEntries() );
		assertArrayEquals( new CharSequence[]{ "name", "abbreviation", "atomic_number", "Random" }, practiceField.getEntryValues() );
	}

	@Test
	public void settingsChangeWhatTheQuizAndLearnDo()
	{
		PreferenceActivity settings = open( Utils.createIntent( app(), Action.SHOW_PREFERENCES ) );
		choose( settings, Preference.ANSWER_MODE, "Fill in the blank" );
		choose( settings, Preference.ORDER_TYPE, "Study in order" );
		choose( settings, Preference.QUIZ_SIZE, "5" );
		choose( settings, Preference.PRACTICE_FIELD, "Symbol" );
		// A single click flips each of these two toggles. The assertions below show the timer ends
		// up off (chronometer GONE) and vibration ends up on.
		click( settings, Preference.TIMER );
		click( settings, Preference.VIBRATE_MODE );
		assertEquals( "Fill in the blank", settings.findPreference( Preference.ANSWER_MODE.toString() ).getSummary().toString() );
		assertEquals( "Study in order", settings.findPreference( Preference.ORDER_TYPE.toString() ).getSummary().toString() );

		CorePracticeActivity quiz = open( new Intent( Utils.getAction( app(), Action.START_QUIZ ) ) );
		assertTrue( quiz instanceof FillInBlankQuizActivity );
		// A quiz size of 5 shows the first card's progress as "1/5".
		assertEquals( "1/5", ( (TextView) quiz.findViewById( R.id.progress ) ).getText().toString() );
		assertEquals( Field.abbreviation, quiz.getSessionData().getPracticeField( 0 ) );
		assertEquals( android.view.View.GONE, quiz.findViewById( R.id.chronometer ).getVisibility() );
		EditText answerBox = (EditText) quiz.getCurrentCard().findViewById( R.id.answer_box );
		answerBox.setText( "Xx" );
		// The wrong answer "Xx" submitted with Enter must trigger a 200 ms vibration, which shows
		// the vibrate setting took effect.
		answerBox.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER ) );
		assertEquals( 200, shadowOf( (Vibrator) app().getSystemService( Context.VIBRATOR_SERVICE ) ).getMilliseconds() );

		BrowseActivity learn = open( Utils.createIntent( app(), Action.SHOW_DATA ) );
		// With "Study in order" chosen, Learn opens on Hydrogen, the first element, rather than a
		// shuffled one.
		assertEquals( "Hydrogen", ( (TextView) learn.getCurrentCard().findViewWithTag( Field.name.getName() ) ).getText().toString() );
	}

	/**
	 * Opens the preference's choice dialog and walks its adapter until an item's text equals the
	 * label. It clicks that position, then idles so the value is saved and the summary is updated.
	 */
	private void choose( PreferenceActivity settings, Preference key, String entry )
	{
		click( settings, key );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter entries = dialog.getListView().getAdapter();
		int position = 0;
		while( !entry.equals( entries.getItem( position ).toString() ) ) position++;
		shadowOf( dialog ).clickOnItem( position );
		idle();
	}

	private void click( PreferenceActivity settings, Preference key )
	{
		ListView list = settings.getListView();
		int position = 0;
		while( list.getAdapter().getItem( position ) != settings.findPreference( key.toString() ) ) position++;
		shadowOf( list ).performItemClick( position );
		idle();
	}
}
