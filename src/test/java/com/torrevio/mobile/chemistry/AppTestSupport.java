package com.torrevio.mobile.chemistry;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.torrevio.mobile.datasource.GenericSQLiteDataSource;

import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the application from the manifest, screens opened from the intents the code
 * builds (resolved through the package manager, as Android does), and the singleton data source dropped
 * after each test, since each test gets a new application and new files.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class AppTestSupport
{
	protected PeriodicTable app()
	{
		return (PeriodicTable) RuntimeEnvironment.getApplication();
	}

	/** Opens the activity that the manifest maps the intent to, and takes it to the resumed state. */
	@SuppressWarnings( "unchecked" )
	protected <T extends Activity> T open( Intent intent )
	{
		ResolveInfo info = app().getPackageManager().resolveActivity( intent, 0 );
		// This fails with the intent in the message when the manifest maps nothing to it.
		assertNotNull( "No activity for " + intent, info );
		try
		{
			Class<T> type = (Class<T>) Class.forName( info.activityInfo.name );
			// setup() takes the activity through create, start and resume to visible. idle() then
			// runs what those steps posted.
			T activity = Robolectric.buildActivity( type, intent ).setup().get();
			idle();
			return activity;
		}
		catch( ClassNotFoundException e )
		{
			throw new AssertionError( e );
		}
	}

	/** Opens the home screen the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
	protected HomeActivity openHome()
	{
		// setPackage keeps resolution inside this app, even if other installed apps declare a
		// launcher activity.
		return open( new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ).setPackage( app().getPackageName() ) );
	}

	/** The next intent the app handed to startActivity. */
	protected Intent started()
	{
		return shadowOf( app() ).getNextStartedActivity();
	}

	protected void idle()
	{
		// This runs only the tasks that are already due. Delayed ones, such as animations, wait
		// for settle().
		shadowOf( Looper.getMainLooper() ).idle();
	}

	/** Runs the main looper two seconds on: layout, card flips and the quiz's result fade-in end. */
	protected void settle()
	{
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 2 ) );
	}

	/** Gives the app's background threads ten milliseconds, then runs what they posted to the main looper. */
	protected void pause() throws InterruptedException
	{
		// This is a real sleep because background threads run outside the paused main looper, and
		// only their posted results wait for idle().
		Thread.sleep( 10 );
		idle();
	}

	protected static String text( Object view )
	{
		return ( (TextView) view ).getText().toString();
	}

	protected static int[] sorted( int[] ids )
	{
		// The array is cloned, so the caller's array keeps its own order.
		int[] copy = ids.clone();
		Arrays.sort( copy );
		return copy;
	}

	/** Lets this application's background tasks (the data import among them) end before its files go. */
	@After
	public void dropDataSource() throws Exception
	{
		// A no-op task on the serial executor can only finish after every task queued before it,
		// so waiting on it drains the queue. After 30 seconds, get throws TimeoutException and the
		// test fails.
		FutureTask<Void> drained = new FutureTask<Void>( () -> null );
		AsyncTask.SERIAL_EXECUTOR.execute( drained );
		drained.get( 30, TimeUnit.SECONDS );
		forgetDataSource();
	}

	/** The next getDataSource() makes a new data source, as a new process would. */
	protected static void forgetDataSource() throws Exception
	{
		// The static field is found by its name "instance". If it is renamed, this throws
		// NoSuchFieldException in every test's teardown.
		Field instance = GenericSQLiteDataSource.class.getDeclaredField( "instance" );
		instance.setAccessible( true );
		instance.set( null, null );
	}
}
