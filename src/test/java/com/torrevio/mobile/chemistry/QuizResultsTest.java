/*
 * Builds a finished three-question quiz by hand and opens the results screen with it. It checks
 * the score and time shown, then that try again restarts the same quiz class and that home leads
 * to HomeActivity.
 */
package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

import java.time.Duration;

import org.junit.Test;

public class QuizResultsTest extends AppTestSupport
{
	@Test
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public void resultsShowPercentAndTimeThenTryAgainOrHome()
	{
		SessionData data = app().createSessionData( new int[]{ 1, 2, 3 } );
		data.trimForQuiz( 3, (CoreApplication) app() );
		// Two right out of three is 66.67%, shown as "66%", so the percentage is cut rather than
		// rounded.
		data.addAnswer( new Answer( 1, "abbreviation", "H", true ) );
		data.addAnswer( new Answer( 2, "abbreviation", "Li", false ) );
		data.addAnswer( new Answer( 3, "abbreviation", "Li", true ) );
		// Advancing the main looper's clock by 65 seconds before stop() gives the 01:05 asserted
		// below.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 65 ) );
		data.stop();

		// The session goes in as "data" and the quiz screen's class as "QuizActivityType".
		Activity results = open( Utils.createIntent( app(), Action.SHOW_QUIZ_RESULTS, "data", data, "QuizActivityType", FillInBlankQuizActivity.class ) );
		assertEquals( "66% correct", ( (TextView) results.findViewById( R.id.correct_percentage ) ).getText().toString() );
		assertEquals( "Time elapsed: 01:05", ( (TextView) results.findViewById( R.id.time_elapsed ) ).getText().toString() );

		results.findViewById( R.id.try_again ).performClick();
		assertEquals( FillInBlankQuizActivity.class.getName(), started().getComponent().getClassName() );
		assertTrue( results.isFinishing() );
		results.findViewById( R.id.home ).performClick();
		Intent home = started();
		assertEquals( Utils.getAction( app(), Action.SHOW_HOME ), home.getAction() );
		// The home action is resolved through the manifest to check where it leads.
		assertEquals( HomeActivity.class.getName(), app().getPackageManager().resolveActivity( home, 0 ).activityInfo.name );
	}
}
