package com.torrevio.mobile.strict;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;

import java.util.List;

/**
 * Quiz where the user types the answer and presses Enter to submit it.
 */
public class StrictFillInBlankQuizActivity extends StrictPracticeActivity implements View.OnKeyListener {
	
	
	@Override
	protected ViewGroup createCard(ViewFlipper flipper, int layout) {
		ViewGroup card = super.createCard(flipper, layout);
		
		// The answer panel must be a ViewGroup, because the fill-in-blank layout is inflated into
		// it.
		View answerView = card.findViewById(getAnswerPanelId());
		
		// attachToRoot is true, so the panel is added to answerView and the answer box can be
		// found below.
		inflater.inflate(getAnswerPanelLayout(), (ViewGroup) answerView, true);
	
		EditText answerText = (EditText) answerView.findViewById(getAnswerBoxId());
		// Each card has its own answer box, so the key listener is set once per card.
		answerText.setOnKeyListener(this);
		showUsageTip(card);
		
		return card;
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreDataSetActivity#fillCardData(android.app.Activity, android.view.View, com.torrevio.mobile.datasource.Element, int, java.util.List)
	 */
	@Override
	protected void fillCardData(View card, Element element, int dataIndex,List<CoreField> fieldsToShow) {
		super.fillCardData(card, element, dataIndex, fieldsToShow);
		EditText answerBox = (EditText) card.findViewById(getAnswerBoxId());
		// Clears the answer typed for the previous element when the card shows a new one.
		answerBox.setText("");
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreDataSetActivity#doPostFlipStuff()
	 */
	@Override
	protected void doPostFlipStuff() {
		super.doPostFlipStuff();
		View currentCard = getCurrentCard();
        EditText answerBox = (EditText) currentCard.findViewById(getAnswerBoxId());
        // Focuses the box on the card just shown so that typing goes there.
        answerBox.requestFocus();
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        
		boolean enterKeyIsPressed = false;
        
        // Only the key-down of Enter submits, so one press is graded once.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
        	
            handleInput();
            
            enterKeyIsPressed = true;
            
        }
        
        // Returning true consumes the Enter press so the EditText does not also handle it.
        return enterKeyIsPressed;
    }
	
	
	//TODO:
	//if case sensitive exact match
	//else if case insensitive exact match
	//else if case sensitive exact match allowing start of word match within answer
	//else if case insensitive exact match allowing start of word match within answer
	//else if contains case sensitive anywhere in answer
	//else contains case insensitive anywhere in answer

	protected void handleInput() {
		
		 EditText answerText = (EditText) getCurrentCard().findViewById(getAnswerBoxId());
	     // Leading and trailing whitespace are ignored.
	     String answer = answerText.getText().toString().trim();
	     
	     CoreField practiceField = (CoreField) getCurrentCard().getTag();
	     
		Element element = dataSource.getElement(getSessionData().getId());
		 
		String correctAnswer = getCoreApp().getFormattedFieldValue(practiceField, element, false).toString();
		 
		// Case-insensitive exact match: typing " paris " matches "Paris".
		if(correctAnswer.toLowerCase().equals(answer.toLowerCase())) {
			
			correctAnswer(correctAnswer, practiceField, true);
		}
		else {

			wrongAnswer(answer, correctAnswer, practiceField, true);
		}
		
	}

	/**
	 * Returns the resource identifier for the answer panel layout
	 */
	private int getAnswerPanelLayout(){
		return Utils.getLayoutIdentifier(this, Constants.FILL_IN_BLANK);
	}

	/**
	 * Returns android identifier in context of this application's resources
	 */
	private int getAnswerPanelId(){
		return Utils.getIdentifier(this, Constants.ANSWER_PANEL);
	}

	/**
	 * Returns android identifier in context of this application's resources
	 */
	private int getAnswerBoxId() {
		return Utils.getIdentifier(this, Constants.ANSWER_BOX);
	}

}
