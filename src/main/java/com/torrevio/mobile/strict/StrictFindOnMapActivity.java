package com.torrevio.mobile.strict;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.torrevio.mobile.ImageMap;
import com.torrevio.mobile.PaintType;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;

import java.util.List;

/**
 * 
 * Presents an image map for a user to tap a "Where is Element X?"
 * question where X is provided by the implementing code.
 * 
 *
 */

public abstract class StrictFindOnMapActivity extends StrictImageMapActivity implements Runnable {

	/**
	 * Time to display final result (with correct area highlighted) before moving to next element.
	 */
	private static final int DELAY_BEFORE_NEXT = 1500;

	/**
	 * Two entries, matching the two areas passed to showAreas in showResult.
	 */
	protected static final PaintType[] DEFAULT_HIGHLIGHT_COLORS = new PaintType[] { ImageMap.PAINT_TYPE_DEFAULT,
					ImageMap.PAINT_TYPE_DEFAULT_RED
	};

	/**
	 * Set by onAreaClicked before grading and read by showResult to highlight the tapped area.
	 */
	protected int lastClickedArea;

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.strict.StrictImageMapActivity#getCardLayout()
	 */
	@Override
	protected int getCardLayout() {

		return Utils.getLayoutIdentifier(this, "find_on_map_card");

	}

	/**
	 * Returns the resource identifier for the 'tap on ...' string.
	 * The found resource is expected to take one parameter - the string identifying
	 * the element for the user to find on the target map.
	 */
	private int getTapOnStringId(){
		// The tap_on string takes one format argument, the element value, and the result goes
		// through Html.fromHtml.
		return Utils.getStringIdentifier(this, "tap_on");
	}

	protected int getQuestionTextId() {

		return Utils.getIdentifier(this, "question_text");
	
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.strict.StrictImageMapActivity#resetCard(android.view.View)
	 */
	@Override
	protected void resetCard(View card) {
		ImageMap map = (ImageMap) card.findViewById(getMapId());
		map.reset();
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreDataSetActivity#showResult(boolean, java.lang.String, com.torrevio.mobile.datasource.CoreField)
	 */
	@Override
	protected void showResult(boolean correct, String userAnswer, CoreField field) {
		ImageMap map = (ImageMap) getCurrentCard().findViewById(getMapId());
		if (correct) {
			// A correct tap means the tapped area is the element's own area, so only that area is
			// shown.
			map.showArea(lastClickedArea);
		} else {
			// It was wrong.  Show the correct and selected areas.
			map.showAreas(new int[]{
					map.getAreaId(getSessionData().getId()),
					lastClickedArea
			}, getHighlightColors());
		}
		// After 1500 ms, run moves on to the next element. It is posted on the map view of the
		// current card.
		map.postDelayed(this, DELAY_BEFORE_NEXT);
	}

	/**
	 * Show the next question.  Called after the result (right or wrong) is shown.
	 */
	@Override
	public void run() {
		onNextElement();
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreDataSetActivity#fillCardData(android.app.Activity, android.view.View, com.torrevio.mobile.datasource.Element, int, java.util.List)
	 */
	@Override
	protected void fillCardData(View card, Element element, int dataIndex,
			List<CoreField> fieldsToShow) {
		super.fillCardData(card, element, dataIndex, fieldsToShow);
		String fieldValue = element.getString(getPracticeField());
		((TextView) card.findViewById(getQuestionTextId())).setText(Html.fromHtml(getString(getTapOnStringId(), fieldValue)));
	}

	
	private String getFieldValue(int id) {
		
		
		// The id must exist in the data source, because the returned element is used without a
		// null check.
		Element element = dataSource.getElement(id);
		 return element.getString(getPracticeField());
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.ImageMapListener#onAreaClicked(int)
	 */
	@Override
	public void onAreaClicked(int areaId) {
		
		// Stored first so that the result display can highlight this area.
		lastClickedArea = areaId;
		
		ImageMap map = (ImageMap) getCurrentCard().findViewById(getMapId());
		
		SessionData sessionData = getSessionData();
		
		int id = sessionData.getId();
	
		// The area is mapped to a data id and compared with the current session element's id.
		int selectedElementId = map.getDataId(areaId);
		
		if (selectedElementId == id) {

			correctAnswer(getFieldValue(id), getPracticeField(), true);
		
		} else {
			
			// For a wrong tap, the tapped element's value is reported as the user's answer.
			wrongAnswer(getFieldValue(selectedElementId),  getFieldValue(id), getPracticeField(), true);
		
		}
	}

	protected abstract CoreField getPracticeField();

	protected abstract PaintType[] getHighlightColors();

}
