package com.torrevio.mobile.chemistry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.torrevio.mobile.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the application from the manifest, then the launcher activity,
 * and prints the home screen's menu and the number of elements imported.
 * Run by the README's start command; the test command leaves it out.
 */
@RunWith( RobolectricTestRunner.class )
public class StartApp
{
	@Test
	@SuppressWarnings( "unchecked" )
	public void start() throws Exception
	{
		CoreApplication<?> app = (CoreApplication<?>) RuntimeEnvironment.getApplication();
		Intent launcher = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ).setPackage( app.getPackageName() );
		// The app must declare a launcher activity in its own package, or info is null and the
		// next line fails.
		ResolveInfo info = app.getPackageManager().resolveActivity( launcher, 0 );
		// Made explicit so the activity receives the same intent a launcher would send.
		launcher.setClassName( app, info.activityInfo.name );
		// setup drives the activity through create, start and resume, as a real launch does.
		Activity home = Robolectric.buildActivity( (Class<Activity>) Class.forName( info.activityInfo.name ), launcher ).setup().get();

		System.out.println( app.getString( R.string.app_name ) + ": " + home.getClass().getSimpleName() );
		// The launcher activity must be a HomeActivity.
		for( int id : ( (HomeActivity) home ).getMenuViews() )
		{
			System.out.println( "  " + ( (TextView) home.findViewById( id ) ).getText() );
		}
		System.out.println( "Elements: " + app.getDataSource().getSize() );
	}
}
