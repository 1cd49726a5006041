package com.torrevio.mobile.strict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;

import java.util.List;

/**
 * 
 * Implementation for a user interface that requires a user to hit the 'reveal' button
 * to see the back of the flashcard and self assess their correct answer as either correct or wrong
 * before proceeding to the next question.
 * 
 */

public class StrictFlashcardQuizActivity extends StrictPracticeActivity {

	@Override
	protected ViewGroup createCard(ViewFlipper flipper, int layout) {

		// Self-assessed flashcard: the usage tip reveals the answer, then right and wrong buttons
		// grade it.
		ViewGroup card = super.createCard(flipper, layout);
		
		View answerView = card.findViewById(getAnswerPanelElementId());
		
		// The answer panel must be a ViewGroup, because the flashcard layout is inflated into it.
		inflater.inflate(getFlashCardLayout(), (ViewGroup) answerView, true);
		
		View usageTip = card.findViewById(getUsageTipId());
		usageTip.setOnClickListener(this);
		
		View wrong = card.findViewById(getWrongId());
		wrong.setOnClickListener(this);
		
		View right = card.findViewById(getRightId());
		right.setOnClickListener(this);
		
		showUsageTip(card);
		
		return card;
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreDataSetActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		View card = getCurrentCard();
		
		CoreField practiceField = (CoreField) card.getTag();
		
		// Looked up on every click, including clicks that are not grading.
		String correctAnswer = dataSource.getElement(getSessionData().getId()).getString(practiceField);
		
		// Reveal shows the decision module with the answer and hides the tip.
		if (id == getUsageTipId()) {
			
			ViewGroup answerView = (ViewGroup) card.findViewById(getAnswerPanelElementId());
			
			View decisionModule = answerView.findViewById(getDecisionModuleId());
			
			decisionModule.setVisibility(View.VISIBLE);
			
			card.findViewById(getUsageTipId()).setVisibility(View.GONE);
			
			TextView answerText = (TextView) decisionModule.findViewById(getAnswerTextId());
			
			answerText.setText(correctAnswer);
			
		} else if (id == getWrongId()) {
		
			// The user typed nothing, so the user answer is empty. The false flag differs from the
			// typed quizzes, which pass true.
			wrongAnswer("", correctAnswer, practiceField, false);
		
		} else if (id == getRightId()) {       
				
			correctAnswer(correctAnswer, practiceField, false);
		
		} 
		
		// The base click handling runs for every click after the local handling.
		super.onClick(v);
	}

	/* (non-Javadoc)
	 * @see com.torrevio.mobile.CoreDataSetActivity#fillCardData(android.app.Activity, android.view.View, com.torrevio.mobile.datasource.Element, int, java.util.List)
	 */
	@Override
	protected void fillCardData(View card, Element element, int dataIndex, List<CoreField> fieldsToShow) {
		super.fillCardData(card, element, dataIndex, fieldsToShow);
		// Each new element starts with the answer hidden and the tip visible.
		card.findViewById(getAnswerPanelElementId()).findViewById(getDecisionModuleId()).setVisibility(View.GONE);
		card.findViewById(getUsageTipId()).setVisibility(View.VISIBLE);
	}

	/**
	 * A hook for the layout resource ID expected in getAnswerPanelElementID
	 * 
	 * @return the resource layout ID for the 'flash-cards' question layout.
	 */

	protected int getFlashCardLayout(){
		// The hooks below can be overridden to use other resources.
		return R.layout.flashcard;
	}

	/**
	 * A hook for the ID of the decision module that enables self-correction of correct answers after
	 * revealing the element on the back of the flashcard.
	 * 
	 * @return
	 */
	protected int getDecisionModuleId(){
		return R.id.flashcard_decision_module;
	}

	/**
	 * A hook for the resource ID for the question module button allowing user to
	 * assess their response as correct
	 * 
	 * @return
	 */
	protected int getRightId(){
		return R.id.right;
	}

	/**
	 * A hook for the resource ID for the question module button allowing user to
	 * assess their response as wrong.
	 * 
	 * @return
	 */
	protected int getWrongId(){
		return R.id.wrong;
	}

	protected int getAnswerTextId(){
		return R.id.answer_text;
	}

}
