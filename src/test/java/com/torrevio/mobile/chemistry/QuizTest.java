/*
 * Covers the quiz from home's button to the results. The first test picks Symbol in the field
 * dialog with its don't-ask box checked, then sees the choice stored and the dialog skipped the
 * next time. Three tests answer in each mode, flashcard, fill in the blank and multiple choice,
 * checking progress and percent after each answer, and the last test checks quiz size and practice
 * field. openQuiz stores the preferences before starting the quiz action, flip runs the card
 * change to its end, and nextMillisecond gives each answer its own timestamp.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CorePracticeActivity;
import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.StrictMultipleChoiceQuizActivity;
import com.torrevio.mobile.strict.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class QuizTest extends AppTestSupport
{
	@Test
	public void homeAsksForThePracticeFieldUntilToldNotTo()
	{
		HomeActivity home = openHome();
		home.findViewById( R.id.quiz ).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( dialog.isShowing() );

		ListAdapter fields = dialog.getListView().getAdapter();
		// Finds the position of the dialog row labelled "Symbol".
		int symbol = 0;
		while( !"Symbol".equals( fields.getItem( symbol ) ) ) symbol++;
		shadowOf( dialog ).clickOnItem( symbol );
		( (CheckBox) dialog.findViewById( R.id.dont_bother_me ) ).setChecked( true );
		// Confirming stores the field as "abbreviation" and turns the dialog off for later
		// quizzes.
		dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		idle();

		assertEquals( "abbreviation", Utils.getStringPreference( Preference.PRACTICE_FIELD, app() ) );
		assertFalse( Utils.isAskForQuizField( app() ) );
		// No answer mode was stored in this test, so the quiz action ends in FLASHCARD.
		assertEquals( "com.torrevio.mobile.chemistry.START_QUIZ.FLASHCARD", started().getAction() );

		// A second tap starts the quiz straight away and leaves the dialog closed.
		home.findViewById( R.id.quiz ).performClick();
		idle();
		assertFalse( dialog.isShowing() );
		assertEquals( "com.torrevio.mobile.chemistry.START_QUIZ.FLASHCARD", started().getAction() );
	}

	@Test
	public void flashcardRevealsTheAnswerCountsRightAndWrongAndHandsOnTheResults()
	{
		CorePracticeActivity quiz = openQuiz( "FLASHCARD", "3" );
		assertEquals( "1/3", text( quiz.findViewById( R.id.progress ) ) );
		assertEquals( View.VISIBLE, quiz.findViewById( R.id.chronometer ).getVisibility() );

		int[] ids = quiz.getSessionData().getData();
		// Tapping the tip reveals the first element's symbol as the answer.
		quiz.getCurrentCard().findViewById( R.id.usage_tip ).performClick();
		assertEquals( symbol( ids[ 0 ] ), text( quiz.getCurrentCard().findViewById( R.id.answer_text ) ) );
		quiz.getCurrentCard().findViewById( R.id.right ).performClick();
		flip( quiz );
		assertEquals( "2/3", text( quiz.findViewById( R.id.progress ) ) );
		// One right out of one answered is 100%.
		assertEquals( "100%", text( quiz.findViewById( R.id.correct_percent ) ) );

		// Waits for a new millisecond so this answer's stored row gets its own timestamp.
		nextMillisecond();
		quiz.getCurrentCard().findViewById( R.id.wrong ).performClick();
		flip( quiz );
		assertEquals( "3/3", text( quiz.findViewById( R.id.progress ) ) );
		// One right and one wrong gives 50%.
		assertEquals( "50%", text( quiz.findViewById( R.id.correct_percent ) ) );

		nextMillisecond();
		// The last answer ends the quiz and starts results with the flashcard class and a session
		// of two right answers and one wrong.
		quiz.getCurrentCard().findViewById( R.id.right ).performClick();
		Intent results = started();
		assertEquals( Utils.getAction( app(), Action.SHOW_QUIZ_RESULTS ), results.getAction() );
		assertEquals( FlashcardQuizActivity.class, results.getSerializableExtra( "QuizActivityType" ) );
		SessionData data = (SessionData) results.getSerializableExtra( "data" );
		assertEquals( 2, data.getCorrectAnswers() );
		assertEquals( 1, data.getWrongAnswers() );

		// The stored answers lead smart study: the wrong one first, the right ones dropped.
		int[] smart = app().getDataSource().createSessionData( OrderType.SMART_STUDY ).getData();
		// That is 118 elements less the two answered right.
		assertEquals( 116, smart.length );
		assertEquals( ids[ 1 ], smart[ 0 ] );
	}

	@Test
	public void fillInTheBlankChecksTheTypedAnswerOnEnter()
	{
		CorePracticeActivity quiz = openQuiz( "FILL_IN_THE_BLANK", "3" );
		int[] ids = quiz.getSessionData().getData();
		// The lower-cased symbol is still accepted. A right answer leaves the next button hidden,
		// because the card moves on by itself.
		answer( quiz, symbol( ids[ 0 ] ).toLowerCase() );
		assertEquals( app().getString( R.string.correct ), text( quiz.getCurrentCard().findViewById( R.id.correct_answer ) ) );
		assertEquals( View.GONE, quiz.getCurrentCard().findViewById( R.id.next ).getVisibility() );
		flip( quiz );
		assertEquals( "2/3", text( quiz.findViewById( R.id.progress ) ) );
		assertEquals( "100%", text( quiz.findViewById( R.id.correct_percent ) ) );

		// A wrong answer shows the right symbol and the next button, and progress waits at 2/3
		// until that button is tapped.
		answer( quiz, "Xx" );
		settle();
		assertEquals( symbol( ids[ 1 ] ), text( quiz.getCurrentCard().findViewById( R.id.correct_answer ) ) );
		View next = quiz.getCurrentCard().findViewById( R.id.next );
		assertEquals( View.VISIBLE, next.getVisibility() );
		assertEquals( "2/3", text( quiz.findViewById( R.id.progress ) ) );
		next.performClick();
		flip( quiz );
		assertEquals( "3/3", text( quiz.findViewById( R.id.progress ) ) );
		assertEquals( "50%", text( quiz.findViewById( R.id.correct_percent ) ) );
	}

	@Test
	public void multipleChoiceOffersFourDistinctChoicesWithTheRightOne()
	{
		CorePracticeActivity quiz = openQuiz( "MULTIPLE_CHOICE", "5" );
		assertTrue( quiz instanceof StrictMultipleChoiceQuizActivity );
		// The symbol of the element the session is on is the right choice.
		String right = symbol( quiz.getSessionData().getId() );
		Set<String> labels = new HashSet<>();
		TextView rightChoice = null;
		// The panel holds rows of choice views. Every label must be new to the set, and there must
		// be four in all.
		ViewGroup panel = (ViewGroup) quiz.getCurrentCard().findViewById( R.id.multiple_choice_decision_module );
		for( int row = 0; row < panel.getChildCount(); row++ )
		{
			ViewGroup choices = (ViewGroup) panel.getChildAt( row );
			for( int i = 0; i < choices.getChildCount(); i++ )
			{
				TextView choice = (TextView) choices.getChildAt( i );
				assertTrue( labels.add( text( choice ) ) );
				if( right.equals( text( choice ) ) ) rightChoice = choice;
			}
		}
		assertEquals( 4, labels.size() );

		rightChoice.performClick();
		assertEquals( app().getString( R.string.correct ), text( quiz.getCurrentCard().findViewById( R.id.correct_answer ) ) );
		flip( quiz );
		assertEquals( "2/5", text( quiz.findViewById( R.id.progress ) ) );
		assertEquals( "100%", text( quiz.findViewById( R.id.correct_percent ) ) );
	}

	@Test
	public void quizIsTrimmedToItsSizeAndPracticeField()
	{
		// openQuiz stored "abbreviation" as the practice field, so each of the five cards asks for
		// it.
		SessionData five = openQuiz( "FLASHCARD", "5" ).getSessionData();
		assertEquals( 5, five.getSize() );
		assertEquals( 5, Arrays.stream( five.getData() ).distinct().count() );
		for( int i = 0; i < 5; i++ ) assertEquals( Field.abbreviation, five.getPracticeField( i ) );

		// "All" keeps every one of the 118 elements, each of them once.
		SessionData all = openQuiz( "FLASHCARD", "All" ).getSessionData();
		assertEquals( 118, all.getSize() );
		assertEquals( 118, Arrays.stream( all.getData() ).distinct().count() );

		// With the random practice field, each card takes its field from Field.TEST_FIELDS, and
		// over 118 cards more than one field appears.
		Utils.storeStringPreference( Preference.PRACTICE_FIELD, app(), app().getString( R.string.random_preference_value ) );
		SessionData random = openQuiz( "FLASHCARD", "All" ).getSessionData();
		Set<Object> fields = new HashSet<>();
		for( int i = 0; i < random.getSize(); i++ ) fields.add( random.getPracticeField( i ) );
		assertTrue( Field.TEST_FIELDS.containsAll( fields ) );
		assertTrue( fields.size() > 1 );
	}

	/**
	 * Stores the answer mode and the quiz size, then starts the quiz action. The practice field is
	 * set to "abbreviation" only when none is stored, so a field chosen earlier in the test stays.
	 */
	private CorePracticeActivity openQuiz( String answerMode, String size )
	{
		Utils.storeStringPreference( Preference.ANSWER_MODE, app(), answerMode );
		Utils.storeStringPreference( Preference.QUIZ_SIZE, app(), size );
		if( Utils.getStringPreference( Preference.PRACTICE_FIELD, app() ) == null ) Utils.storeStringPreference( Preference.PRACTICE_FIELD, app(), "abbreviation" );
		return open( new Intent( Utils.getAction( app(), Action.START_QUIZ ) ) );
	}

	/** Lets the result fade in and move on; Robolectric's ViewFlipper shows the next card without its in-animation: start it as Android does. */
	private void flip( CorePracticeActivity quiz )
	{
		// The first settle ends the result fade-in and the change to the next card. The card's
		// in-animation is then started by hand, and the second settle runs it to its end.
		settle();
		ViewFlipper flipper = (ViewFlipper) quiz.findViewById( R.id.data_flipper );
		flipper.getCurrentView().startAnimation( flipper.getInAnimation() );
		settle();
	}

	private void answer( CorePracticeActivity quiz, String typed )
	{
		EditText answerBox = (EditText) quiz.getCurrentCard().findViewById( R.id.answer_box );
		answerBox.setText( typed );
		// An Enter key-down in the box submits what was typed.
		answerBox.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER ) );
	}

	/** Answers are keyed by their time in milliseconds. */
	private static void nextMillisecond()
	{
		// Spins until the wall clock moves past the millisecond read here.
		long now = System.currentTimeMillis();
		while( System.currentTimeMillis() == now ) Thread.onSpinWait();
	}

	private String symbol( int id )
	{
		// Returns an element's symbol as the data source holds it.
		return app().getDataSource().getElement( id ).getString( Field.abbreviation );
	}
}
