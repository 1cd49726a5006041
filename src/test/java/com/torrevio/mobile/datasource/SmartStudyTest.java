/*
 * Checks the order of the smart study session against answers stored at chosen times. store()
 * writes one answer per call through AnswersDatabaseAdapter, and smartStudy() reads the session
 * ids.
 */
package com.torrevio.mobile.datasource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.chemistry.AppTestSupport;
import com.torrevio.mobile.chemistry.Field;

import java.util.stream.IntStream;

import org.junit.Test;

/** In this package for AnswersDatabaseAdapter's constructor: answers are stored at times the test picks. */
public class SmartStudyTest extends AppTestSupport
{
	@Test
	public void smartStudyShufflesUntilTwoAnswersThenPutsMistakesFirstAndDropsRightOnes()
	{
		// With no answers, every id from 1 to 118 is present. Sorting ignores the shuffled order.
		assertArrayEquals( IntStream.rangeClosed( 1, 118 ).toArray(), sorted( smartStudy() ) );
		store( 1000, 1, true );
		// A single answer is not enough to change anything: all 118 ids still come back shuffled.
		assertArrayEquals( IntStream.rangeClosed( 1, 118 ).toArray(), sorted( smartStudy() ) );

		store( 2000, 20, false );
		store( 3000, 10, true );
		store( 4000, 30, false );
		// With two or more answers, mistakes lead, newest first (30 at 4000 before 20 at 2000).
		// The right answers 1 and 10 are dropped, and the rest follow in ascending order.
		int[] expected = IntStream.concat( IntStream.of( 30, 20 ), IntStream.rangeClosed( 1, 118 ).filter( id -> id != 1 && id != 10 && id != 20 && id != 30 ) ).toArray();
		assertArrayEquals( expected, smartStudy() );
	}

	/** Older answers weigh less: a mistake put right later leaves the quiz, and the latest mistakes come first. */
	@Test
	public void smartStudyWeighsAnswersByHowRecentTheyAre()
	{
		store( 1000, 40, false );
		store( 2000, 80, false );
		store( 3000, 90, false );
		store( 4000, 40, true );
		store( 5000, 60, true );
		// 40 was wrong at 1000 but right at 4000, so it is dropped. 90, the newer mistake, comes
		// before 80.
		int[] expected = IntStream.concat( IntStream.of( 90, 80 ), IntStream.rangeClosed( 1, 118 ).filter( id -> id != 40 && id != 60 && id != 80 && id != 90 ) ).toArray();
		assertArrayEquals( expected, smartStudy() );
	}

	private void store( long time, int id, boolean right )
	{
		AnswersDatabaseAdapter answers = new AnswersDatabaseAdapter( app() );
		answers.openToWrite();
		// A right answer is stored as 1 and a wrong one as -1, both against the name field.
		assertEquals( true, answers.insert( time, id, right ? 1 : -1, Field.name.getName() ) );
		answers.close();
	}

	private int[] smartStudy()
	{
		return app().getDataSource().createSessionData( OrderType.SMART_STUDY ).getData();
	}
}
