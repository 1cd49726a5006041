/*
 * Base for quizzes that highlight the current session element's area on an image map while the
 * user types its name. Each card's answer box sends key events to this activity. After every flip,
 * the area is shown and the box focused. Enter hides the soft keyboard and compares the typed text
 * case-insensitively with the element's string for the subclass's practice field.
 */
package com.torrevio.mobile.strict;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.torrevio.mobile.ImageMap;
import com.torrevio.mobile.datasource.CoreField;

/**
 * Base implementation of Name That*-quiz.
 * 
 */
public abstract class StrictNameThatActivity extends StrictImageMapActivity implements View.OnKeyListener {

    /**
     * Fetched once in onCreate and used in onKey to dismiss the soft keyboard once an answer is
     * submitted.
     */
    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void resetCard(View view) {
        // Clears the typed text and the map highlight so the card shows no earlier answer or area.
        super.resetCard(view);
        ((EditText) view.findViewById(getAnswerBoxId())).setText("");
        ImageMap map = (ImageMap) view.findViewById(getMapId());
        map.reset();
    }

    private int getAnswerBoxId() {
    	return Utils.getIdentifier(StrictNameThatActivity.this, "answer_box");
	}

	@Override
    protected void doPostFlipStuff() {
        super.doPostFlipStuff();
        View shownView = getCurrentCard();
        updateMap(shownView);
        EditText answerBox = (EditText) shownView.findViewById(getAnswerBoxId());
        answerBox.requestFocus();
    }

    protected void updateMap(View shownView) {
        ImageMap map = (ImageMap) (shownView.findViewById(getMapId()));
        // The session id is translated to the map's own area id before that area is shown.
        map.showArea(map.getAreaId(getSessionData().getId()));
    }

    @Override
    protected ViewGroup createCard(ViewFlipper flipper, int layout) {
        ViewGroup card = super.createCard(flipper, layout);
        final EditText editText = (EditText) card.findViewById(getAnswerBoxId());
        editText.setOnKeyListener(this);
        return card;
    }

    @Override
    protected int getCardLayout() {
    	return Utils.getLayoutIdentifier(StrictNameThatActivity.this, "name_that_card");
    }

    /**
     * Map taps are ignored; answers come only from the answer box.
     */
    @Override
    public void onAreaClicked(int areaId) {
        // NOOP
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns true only for an Enter key-down, which consumes it; every other key event,
        // including the Enter release, returns false so the EditText handles it normally.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Reads the box on the currently shown card, not the view the event came from.
            EditText answerBox = (EditText) getCurrentCard().findViewById(getAnswerBoxId());
            inputMethodManager.hideSoftInputFromWindow(answerBox.getWindowToken(), 0); // dismiss the keyboard
            String userAnswer = answerBox.getText().toString();
            String correctAnswer = dataSource
                    .getElement(getSessionData().getId()).getString(getPracticeField());
            if (correctAnswer.toLowerCase().equals(userAnswer.toLowerCase())) {
                correctAnswer(correctAnswer, getPracticeField(), true);
            } else {
                wrongAnswer(userAnswer, correctAnswer, getPracticeField(), true);
            }
        } else {
            result = false;
        }

        return result;
    }

    protected abstract CoreField getPracticeField();
}
