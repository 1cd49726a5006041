/*
 * Application object that gives the activities the data source, the field lists, value formatting
 * and card filling. Every image-map query goes to one lazily built cache backed by an XML map
 * parser. Values are wrapped in HTML with a grey label unless the field is labelless. On practice
 * screens the practiced field is masked with "?" and the question text is set. Every card's square
 * is colored by the element's collective name.
 */
package com.torrevio.mobile.chemistry;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.torrevio.mobile.ActivityTracker;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.CorePracticeActivity;
import com.torrevio.mobile.GoogleAnalyticsActivityTracker;
import com.torrevio.mobile.ImageMapResourcesCache;
import com.torrevio.mobile.PaintType;
import com.torrevio.mobile.SimpleResourceCache;
import com.torrevio.mobile.XmlMapParser;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.GenericSQLiteDataSource;
import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * CHEM Application object maintains global static state.
 */
public class PeriodicTable extends CoreApplication<Field> implements ImageMapResourcesCache
{
	private static final int SELECTION_COLOR = 0xffff0000;
	/**
	 * STROKE outlines the selected area in opaque red instead of filling it.
	 */
	public static final PaintType SELECTION_FILL_PAINT_TYPE = new PaintType( Paint.Style.STROKE, SELECTION_COLOR );
	
	private ActivityTracker activityTracker;
	ImageMapResourcesCache resourceCache;

	
	/**
	 * Built on first use and then reused, so all map lookups and getAreaGroups share one cache
	 * instance.
	 */
	private ImageMapResourcesCache getResourceCache()
	{
		if( resourceCache == null ) resourceCache = new SimpleResourceCache( new XmlMapParser() );
		return resourceCache;
	}
	
	public Path[] getAreaPaths( Context context, Integer mapResource )
	{
		return getResourceCache().getAreaPaths( context, mapResource );
	}

	public int getAreaId( Context context, Integer mapResource, Integer dataId, Integer target )
	{
		return getResourceCache().getAreaId( context, mapResource, dataId, target );
	}
	
	public int getDataId( Context context, Integer mapResource, Integer areaId )
	{
		return getResourceCache().getDataId( context, mapResource, areaId );
	}
	
	public int getAreaId( Context context, Integer mapResource, Integer dataId )
	{
		return getResourceCache().getAreaId( context, mapResource, dataId );
	}

	@Override
	protected void initApplicationData()
	{
		// Force initialization of the data source.
		getDataSource();
	}
	
	protected ActivityTracker getActivityTracker()
	{
		if( activityTracker == null ) activityTracker = new GoogleAnalyticsActivityTracker( this );
		return activityTracker;
	}
	
	@Override
	public CharSequence getFormattedFieldValue( CoreField field, Element element, boolean includeLabel )
	{
		StringBuilder result = new StringBuilder();
		
		String label = Utils.getFieldLabel( field, this );
		// With includeLabel set, atomic_weight gets a grey "label: " prefix; name, being
		// labelless, gets only its value.
		if( includeLabel && !field.isLabelless() ) result.append( "<font color='#777777'>" ).append( label ).append( ": " ).append( "</font>" );
		// Passing false stops the superclass from adding a second label.
		result.append( super.getFormattedFieldValue( field, element, false ) );
		
		return Html.fromHtml( result.toString() );
	}
	
    @Override
	public void onFillCard( View card, Element element )
    {
		super.onFillCard( card, element );

		// Mask the practiced field with a question mark.
		if( card.getContext() instanceof CorePracticeActivity )
		{
			// On practice screens the card's tag must be the practiced CoreField, or this cast
			// fails.
			CoreField practiceField = (CoreField)card.getTag();
			View dataView = card.findViewById( R.id.element_layout );
			TextView dataTextView = (TextView)dataView.findViewWithTag( practiceField.getName() );
	    	// Only a field with a tagged view in the layout is masked; the question text is set
	    	// either way.
	    	if( dataTextView != null )
	    	{
				dataTextView.setText( "?" );
	    		dataTextView.setVisibility( View.VISIBLE );
	    	}
			
			TextView question = (TextView)card.findViewById( R.id.question_text );
	    	// The whole formatted question is lowercased, including the field label.
	    	question.setText( getString( R.string.what_is, Utils.getFieldLabel( practiceField, this ) ).toLowerCase() );
		}
			
    	// The stored collective_name must match a constant name exactly, such as NobleGas, or
    	// valueOf throws.
    	CollectiveName name = CollectiveName.valueOf( element.getString( Field.collective_name ) );
    	card.findViewById( R.id.square ).setBackgroundColor( name.getColor() );
    }
    
	@Override
	public List<Field> getDataFields()
	{
		return Field.DATA_FIELDS;
	}
	
	@Override
	public List<Field> getSearchFields()
	{
		return Field.SEARCH_FIELDS;
	}
	
	@Override
	public List<Field> getTestFields()
	{
		return Field.TEST_FIELDS;
	}
	
	@Override
	public ArrayList<Integer> getAreaGroups( Context context, Integer mapResource, Integer dataId )
	{
		return getResourceCache().getAreaGroups( context, mapResource, dataId );
	}
	
	@Override
	public boolean isGesturesEnabled()
	{
		return true;
	}

	@Override
	public DataSource getDataSource()
	{
		// Each call goes through getInstance, so initApplicationData and the activities get the
		// data source the same way.
		return GenericSQLiteDataSource.getInstance( this );
	}
}
