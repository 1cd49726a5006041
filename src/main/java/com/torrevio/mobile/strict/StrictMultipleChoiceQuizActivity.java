/*
 * Turns each practice card into a multiple-choice question. An extra layout goes into the card's
 * answer panel and is filled with the correct formatted value plus distinct distractors drawn from
 * other session elements. The choices are laid out as rows of buttons sized from the widest
 * choice. One listener built in onCreate serves every button; on tap it recomputes the correct
 * answer from the session's current index and id, then calls correctAnswer or wrongAnswer.
 */
package com.torrevio.mobile.strict;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevio.mobile.Constants;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Generic way to play multiple choice quiz.
 * 
 */
public class StrictMultipleChoiceQuizActivity extends StrictPracticeActivity {

    private View.OnClickListener choiceClickListener;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        choiceClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionData sessionData = getSessionData();
                CoreField field = sessionData.getPracticeField(sessionData.getIndex());
                Element element = dataSource.getElement(sessionData.getId());
                String correctAnswer = String.valueOf(getCoreApp().getFormattedFieldValue(field, element, false));
                TextView choiceElement = (TextView) v;
                // The tag holds the exact choice string set when the button was built, so an equal
                // tag means this button shows the correct formatted value.
                if (correctAnswer.equals(choiceElement.getTag())) {
                    correctAnswer(correctAnswer, field, true);
                } else {
                    wrongAnswer(String.valueOf(choiceElement.getText()), correctAnswer, field, true);
                }
            }
        };
    }

    @Override
    protected ViewGroup createCard(ViewFlipper flipper, int layout) {
        ViewGroup card = super.createCard(flipper, layout);
        ViewGroup answerPanel = (ViewGroup) card.findViewById(getAnswerPanelElementId());
        // attachToRoot is true, so the choice layout becomes a child of the answer panel itself.
        inflater.inflate(getMultipleChoiceLayoutId(), answerPanel, true);
        showUsageTip(card);
        return card;
    }

	private int getMultipleChoiceLayoutId() {
		return R.layout.multiple_choice;
	}

    @Override
    protected void fillCardData(View card, Element element, int index, List<CoreField> practiceFields) {
        super.fillCardData(card, element, index, practiceFields);
        // Expects the card's tag to hold the CoreField being practised after the super call; the
        // cast fails if it holds anything else.
        CoreField practiceField = (CoreField) card.getTag();
        String[] questionElements = getPossibleAnswers(element, practiceField);
        putChoicesOnMultipleChoicePanel(card, questionElements, element, practiceField);
    }

    private void putChoicesOnMultipleChoicePanel(View card, String[] questionElements, Element element,
            CoreField practiceField) {
        LinearLayout multipleAnswersPanel = (LinearLayout) card.findViewById(getDecisionModuleId());
        // Clearing first keeps a refilled card from stacking new choice rows below earlier ones.
        multipleAnswersPanel.removeAllViews();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int targetWidth = metrics.widthPixels;
        if (metrics.widthPixels > metrics.heightPixels) {
            targetWidth /= 2; // in landscape the answers get half of the screen width
        }
        int limit = questionElements.length;
        int answerPerRowsCount = getAnswerPerRowCount(questionElements, targetWidth, limit);
        LinearLayout.LayoutParams choiceLayoutParams = getChoiceElementLayoutParams();
        LinearLayout.LayoutParams layoutParams = getChoiceRowLayoutParams();

        // i advances only in the inner loop, so each outer pass builds one row of up to
        // answerPerRowsCount buttons; 5 choices at 2 per row give rows of 2, 2 and 1.
        for (int i = 0; i < limit;) {
            LinearLayout answersRow = new LinearLayout(this);
            for (int j = 0; j < answerPerRowsCount && i < limit; j++, i++) {
                TextView choiceElement = (TextView) inflater.inflate(
                        getMultipleChoiceButtonLayout(practiceField), null);
                String title = questionElements[i];
                choiceElement.setTag(title);
                choiceElement.setText(title);
                choiceElement.setOnClickListener(choiceClickListener);
                answersRow.addView(choiceElement, choiceLayoutParams);
            }
            multipleAnswersPanel.addView(answersRow, layoutParams);
        }
    }

    protected LinearLayout.LayoutParams getChoiceRowLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        return layoutParams;
    }

    protected LinearLayout.LayoutParams getChoiceElementLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(1, 1, 1, 1);
        return layoutParams;
    }

    /**
     * Divides the target width by the widest choice, with a floor of 1. It then drops one per row
     * when that makes the rows come out even. For 6 choices, a 400 px target and a 100 px widest
     * choice, this gives 4; 6 % 4 is 2 but 6 % 3 is 0, so it returns 3. For 5 choices at 2 per
     * row, 5 % 1 is 0, so it returns 1.
     */
    protected int getAnswerPerRowCount(String[] questionElements, int targetWidth, int limit) {
        int answerPerRowsCount = targetWidth / computeMaxAnswerWidth(questionElements);
        if (answerPerRowsCount == 0) {
            answerPerRowsCount = 1;
        }
        // When the count is 1, limit % 1 is 0, so short-circuiting keeps limit % 0 from being
        // evaluated.
        if (limit % answerPerRowsCount != 0 && limit % (answerPerRowsCount - 1) == 0) {
            answerPerRowsCount = answerPerRowsCount - 1;
        }
        return answerPerRowsCount;
    }

    private int getDecisionModuleId() {
    	return R.id.multiple_choice_decision_module;
	}

    protected int getMultipleChoiceButtonLayout(CoreField practiceField) {
		return R.layout.multiple_choice_button;
	}

	private int getChoiceCount() {
        return Math.min(Constants.MAX_MULTIPLE_CHOICE_COUNT, getSessionData().getSize());
    }

    /**
     * Slot 0 gets the correct formatted value. Each later slot draws random session elements until
     * one formats to a value not yet used. If every index has been tried without a new value, the
     * array is cut to the slots filled so far, so fewer choices are offered rather than
     * duplicates.
     */
    private String[] getPossibleAnswers(Element element, CoreField practiceField) {
        int choiceCount = getChoiceCount();
        String[] questionElements = new String[choiceCount];
        questionElements[0] = getCoreApp().getFormattedFieldValue(practiceField, element, false).toString();
        HashSet<String> noRepeats = new HashSet<String>();
        noRepeats.add(questionElements[0]);
        int[] allQuestionIds = getAllPossibleAnswersIds(element);
        int allElementsCount = allQuestionIds.length;
        for (int i = 1, c = Math.min(choiceCount, allElementsCount); i < c; i++) {
            boolean reset = true;
            String fieldValue = null;
            HashSet<Integer> tried = new HashSet<Integer>();
            // Indices are drawn with replacement; tried counts only distinct indices, so the loop
            // stops once every index has come up at least once.
            while (reset && tried.size() < allElementsCount) {
                int index = Utils.RGEN.nextInt(allElementsCount);
                tried.add(index);
                Element noise = dataSource.getElement(allQuestionIds[index]);
                fieldValue = getCoreApp().getFormattedFieldValue(practiceField, noise, false).toString();
                reset = noRepeats.contains(fieldValue);
            }
            if (reset) { // fewer distinct values than choices: offer only those found
                questionElements = Arrays.copyOf(questionElements, i);
                break;
            }
            questionElements[i] = fieldValue;
            noRepeats.add(fieldValue);
        }
        Utils.shuffleArray(questionElements);
        return questionElements;
    }

    /**
     * The default pool is every element id in the session; being protected, a subclass can return
     * a different pool for the given element.
     */
    protected int[] getAllPossibleAnswersIds(Element element) {
        return getSessionData().getData();
    }

    /**
     * Picks the longest choice by character count, not by measured width, measures it at text size
     * 18 and adds 30. The result is at least 30, so getAnswerPerRowCount never divides by zero.
     */
    private int computeMaxAnswerWidth(String[] questionElements) {
        String maxLengthStr = "";
        for (String question : questionElements) {
            if (maxLengthStr.length() < question.length()) {
                maxLengthStr = question;
            }
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(18);
        Rect bounds = new Rect();
        paint.getTextBounds(maxLengthStr, 0, maxLengthStr.length(), bounds);
        return bounds.width() + 30;
    }

}
