/*
 * Extends the strict browse screen, which shows one element card at a time. Filling a card starts
 * a media fetch for the element's ID and adds a Wikipedia link built from the element's name.
 * After each flip, the play button is disabled and the current element's media is requested. When
 * the callback's ID still matches the session's current element, the shared audio player is
 * replaced and play is re-enabled. That player is the only state shared between methods: it is
 * released when replaced, on moving to the next element, and on destroy.
 */
package com.torrevio.mobile.chemistry;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaCallback;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.strict.StrictBrowseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Displays data for a single element.
 */
public final class BrowseActivity extends StrictBrowseActivity
implements android.view.View.OnClickListener
{
	/**
	 * Audio for the current element; null until its media arrives and again after onNextElement
	 * releases it.
	 */
	private MediaPlayer audioPlayer;

	@Override
	protected void fillCardData( View card, Element element, int index, List<CoreField> orderedFields )
	{
		super.fillCardData( card, element, index, orderedFields );
		
		// Start fetching the media.
		getCoreApp().getMediaManager().fetchMedias( Arrays.asList( new String[]{ element.getString( CommonFields.ID ) } ) );
		
		TextView wiki = (TextView) card.findViewById( R.id.wiki );
		// The text is HTML so that Html.fromHtml turns the anchor into a link; for an element
		// named Iron the href ends in /wiki/Iron.
		String wikiString = getString( R.string.wiki_find_more_info_on ) + 
			" <a href='" + 
			"http://en.m.wikipedia.org/wiki/" + 
			element.getString( Field.name ) + 
			"'>" + 
			getString( R.string.wiki_wikipedia ) + 
			"</a>.";
		wiki.setText( Html.fromHtml( wikiString ) );
	}

	/**
	 * Hides every tagged field first, lets the superclass fill the layout, then shows only the
	 * fields this element actually has.
	 */
	@Override
	protected void fillKnownElementLayout( ViewGroup elementLayout, Element element, List<CoreField> orderedFields )
	{
		// Hide all of them first before showing just the ones we want.
		for( CoreField field : orderedFields )
		{
			View view = elementLayout.findViewWithTag( field.getName() );
			if( view != null )
			{
				// The parent is hidden instead of the view, so the whole container holding the
				// value disappears with it.
				View parent = (View)view.getParent();
				parent.setVisibility( View.GONE );
			}
		}
				
		super.fillKnownElementLayout( elementLayout, element, orderedFields );
		
		// Detect which views to display, based on what fields ended up in the filter.
		for( CoreField field : orderedFields )
		{
			if( !element.has( field ) ) continue;
			
			View view = elementLayout.findViewWithTag( field.getName() );
			if( view != null )
			{
				((View)view.getParent()).setVisibility( View.VISIBLE );
			}
		}
	}
	
	@Override
	protected ViewGroup createCard( ViewFlipper flipper, int layout )
	{
		ViewGroup card = super.createCard( flipper, layout );
		// Set on every card as it is created, so clicks on any card in the flipper reach onClick
		// below.
		card.findViewById( R.id.play ).setOnClickListener( this );
		card.findViewById( R.id.wiki ).setOnClickListener( this );
		return card;
	}

	@Override
	protected void doPostFlipStuff()
	{
		super.doPostFlipStuff();		
		// Play stays disabled until the callback below has built a player for this element.
		getCurrentCard().findViewById( R.id.play ).setEnabled( false );
		
		MediaManager mediaManager = getCoreApp().getMediaManager();
		mediaManager.getMedia( String.valueOf( getSessionData().getId() ), new MediaCallback()
		{
			public void onMediaFailure( Media media, Exception exception )
			{
			}
			
			public void onMediaAvailable( Media media, boolean isFreshCopy )
			{
				// The callback can arrive after the user has flipped again; comparing the media ID
				// with the current session ID drops media for another element.
				if( getSessionData().getId() == Integer.parseInt( media.getId() ) )
				{
					// The old player is released before replacement; MediaPlayer.create returns
					// null if creation fails, which the null check in onClick covers.
					if( audioPlayer != null ) audioPlayer.release();
					audioPlayer = MediaPlayer.create( BrowseActivity.this, Uri.fromFile( new File( media.getFile() ) ) );
					getCurrentCard().findViewById( R.id.play ).setEnabled( true );
				}
			}
		} );
	}
	
	@Override
	protected void onNextElement()
	{
		// Cleared so the next card cannot play this element's audio before its own media arrives.
		if( audioPlayer != null )
		{
			audioPlayer.release();
			audioPlayer = null;
		}
		
		super.onNextElement();
	}

	@Override
	protected void onDestroy()
	{
		if( audioPlayer != null ) audioPlayer.release();
		super.onDestroy();
	}
	
	// android.view.View.OnClickListener.
	public void onClick( View v )
	{
		// The superclass handles its own clicks first; this switch acts only on play and wiki.
		super.onClick( v );
		
		switch( v.getId() )
		{
			case R.id.play:
				if( audioPlayer != null ) audioPlayer.start();
				break;
			case R.id.wiki:
				// The element comes from the session's current ID, matching the card currently
				// shown.
				Element element = dataSource.getElement( getSessionData().getId() );
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( "http://en.m.wikipedia.org/wiki/" + element.getString( Field.name ) ) );
				startActivity(intent);
				break;
		}
	}
}
