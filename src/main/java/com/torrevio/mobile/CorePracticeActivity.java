/*
 * Runs a quiz over session data, one card per element, on top of the card flipping in
 * CoreDataActivity. The session is trimmed to the configured quiz size. Each answer is recorded
 * both in the session and in the application. When the user must see the outcome, a result panel
 * fades in, and the animation's end or a next button moves to the next element. After every flip,
 * the progress, correct percentage and optional chronometer are refreshed. When no element is
 * left, the quiz-results screen is opened with the session and this activity's class, and the
 * activity finishes.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

import java.util.List;

public abstract class CorePracticeActivity extends CoreDataActivity {
    private static final String TIP_PREFIX = "tip_";

    private TextView progress;
    protected Chronometer chronometer;
    private Animation fadeIn;

    private TextView correctPercent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fade-in runs for twice the platform duration. fillAfter keeps the result panel shown
        // once it ends; resetCard clears that state for the next card.
        fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeIn.setDuration(fadeIn.getDuration() * 2);
        fadeIn.setFillAfter(true);

        correctPercent = (TextView) findViewById(getCorrectPercentElementId());
        progress = (TextView) findViewById(getProgressElementId());

        // The chronometer id may point at the Chronometer itself or at a container. Only the
        // container's direct children are searched, and the first Chronometer found is used.
        View chronometerView = findViewById(getChronometerElementId());
        if (chronometerView != null) {
            if (chronometerView instanceof Chronometer) {
                chronometer = (Chronometer) chronometerView;
            } else {
                ViewGroup chronometerContainer = (ViewGroup) chronometerView;
                View childAt;
                for (int i = 0; i < chronometerContainer.getChildCount(); i++) {
                    childAt = chronometerContainer.getChildAt(i);
                    if (childAt instanceof Chronometer) {
                        chronometer = (Chronometer) childAt;
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected SessionData initSessionData(Bundle savedInstanceState) {
        SessionData result = super.initSessionData(savedInstanceState);
        // Cuts the session down to the quiz size from the settings before any card is shown.
        result.trimForQuiz(Utils.getQuizSize(this), getCoreApp());
        return result;
    }

    @Override
    protected ViewGroup createCard(ViewFlipper flipper, int layout) {
        ViewGroup card = super.createCard(flipper, layout);
        View nextView = card.findViewById(getNextViewId());
        if (nextView != null) {
            nextView.setOnClickListener(this);
        }
        showUsageTip(card);
        return card;
    }

    protected void showUsageTip(ViewGroup card) {
        View usageTip = card.findViewById(getUsageTipId());
        // The tip text comes from a string resource named tip_ followed by the current answer
        // mode.
        if (usageTip != null && (usageTip instanceof TextView)) {
            ((TextView) usageTip).setText(getString(Utils.getStringIdentifier(
                    this, TIP_PREFIX + Utils.getAnswerMode(this))));
        }
    }

    protected abstract int getUsageTipId();

    protected abstract int getNextViewId();

    @Override
    public void onClick(View v) {
        // The next button advances the quiz, and then the base class gets the same click.
        if (v.getId() == getNextViewId()) {
            onNextElement();
        }
        super.onClick(v);
    }

    @Override
    protected void doPostFlipStuff() {
        super.doPostFlipStuff();
        SessionData sessionDataImpl = getSessionData();
        int index = sessionDataImpl.getIndex();
        // Shows a 1-based position; for example, index 4 of a 10-element session shows 5/10.
        progress.setText((index + 1) + "/" + sessionDataImpl.getSize());
        // At index 0 no answers have been counted, so the divisor is forced to 1 to avoid dividing
        // by zero.
        if (index == 0)
            index = 1;
        // Integer percentage of correct answers so far, truncated. For example, 3 correct at index
        // 4 gives 75.
        int correct = sessionDataImpl.getCorrectAnswers() * 100 / index;

        correctPercent.setText(correct + "%");

        if (chronometer != null && Utils.isTimerEnabled(this)) {
            // The session timer is stopped first so getTimeRequired includes the time spent on
            // this card. Setting the base that far in the past makes the chronometer continue from
            // the accumulated total.
            sessionDataImpl.stop();
            chronometer.setBase(SystemClock.elapsedRealtime()
                    - sessionDataImpl.getTimeRequired());
            chronometer.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the session timer that doPostFlipStuff and finishFlip stop.
        getSessionData().start();
        View chronometerView = findViewById(getChronometerElementId());
        if (chronometerView != null) {
            if (Utils.isTimerEnabled(this)) {
                chronometerView.setVisibility(View.VISIBLE);
            } else {
                chronometerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finishFlip(boolean forward) {
        super.finishFlip(forward);
        SessionData sessionData = getSessionData();
        // The time is stopped here so the results screen receives the final total.
        sessionData.stop();
        if (!sessionData.hasNextElement()) {
            Intent quizResultsIntent = new Intent(Utils.getAction(this,
                    Action.SHOW_QUIZ_RESULTS));
            quizResultsIntent.putExtra(Constants.DATASET_DATA, sessionData);
            // The quiz's own class is passed along so the results screen can start the same quiz
            // again.
            quizResultsIntent.putExtra(Constants.QUIZ_ACTIVITY_TYPE, getClass());
            startActivity(quizResultsIntent);
        }
        // The activity finishes after every completed flip, whether or not the results screen was
        // opened.
        finish();
    }

    public void correctAnswer(String answer, CoreField practiceField,
            boolean guessed) {
        getSessionData().addAnswer(
                new Answer(getSessionData().getId(), practiceField.getName(),
                        answer, true));
        storeAnswer(true, practiceField);
        // A guessed answer shows the result panel first; otherwise the quiz advances straight
        // away.
        if (guessed) {
            showResult(true, answer, practiceField);
        } else {
            onNextElement();
        }
    }

    @Override
    protected void fillCardData(View card, Element element, int index,
            List<CoreField> fieldsToShow) {
        fillKnownElementLayout((ViewGroup) card
                .findViewById(getElementLayoutContainerId()), element,
                fieldsToShow);

        SessionData sessionDataImpl = getSessionData();
        // The view tagged with the practice field's name would reveal the answer, so it is hidden
        // but still takes up its space.
        View practiceView = card.findViewWithTag(sessionDataImpl
                .getPracticeField(index).getName());
        if (practiceView != null) {
            practiceView.setVisibility(View.INVISIBLE);
        }
        // The card keeps its practice field in its tag.
        card.setTag(sessionDataImpl.getPracticeField(index));
        resetCard(card);
        listener.onFillCard(card, element);
    }

    /**
     * Puts the answer panel back and hides the result panel. The animations are cleared first so a
     * kept fill-after state from the last card does not linger.
     */
    protected void resetCard(View card) {
        card.findViewById(getAnswerPanelElementId()).setVisibility(View.VISIBLE);
        card.findViewById(getAnswerPanelElementId()).clearAnimation();
        card.findViewById(getAnswerResultsStatusPanelElementId()).clearAnimation();
        card.findViewById(getAnswerResultsStatusPanelElementId()).setVisibility(View.GONE);
    }

    protected void showResult(boolean rightAnswer, String correctAnswer,
            CoreField practiceField) {
        View card = getCurrentCard();
        TextView correctAnswerView = (TextView) card
                .findViewById(getCorrectAnswerElementId());
        View nextView = card.findViewById(getNextViewId());
        // A right answer shows the fixed correct message; a wrong one shows the correct answer
        // itself, each with its own left-hand icon.
        if (rightAnswer) {
            correctAnswerView.setText(getCorrectStringId());
            correctAnswerView.setCompoundDrawablesWithIntrinsicBounds(
                    getCorrectDrawable(), 0, 0, 0);
        } else {
            getSessionData().getPracticeField(getSessionData().getIndex());
            correctAnswerView.setText(correctAnswer);
            correctAnswerView.setCompoundDrawablesWithIntrinsicBounds(
                    getIncorrectDrawable(), 0, 0, 0);
        }
        // fadeIn is shared by all cards, so its listener is set in every branch. With no next
        // button, or after a right answer, the end of the animation advances the quiz. After a
        // wrong answer with a next button, the listener is removed and the user advances by
        // tapping next.
        if (nextView == null) {
            fadeIn.setAnimationListener(this);
        } else if (rightAnswer) {
            fadeIn.setAnimationListener(this);
            nextView.setVisibility(View.GONE);
        } else {
            fadeIn.setAnimationListener(null);
            nextView.setVisibility(View.VISIBLE);
        }

        card.findViewById(getAnswerPanelElementId()).setVisibility(View.GONE);
        View resultStatusPanel = card.findViewById(getAnswerResultsStatusPanelElementId());
        // The panel is made INVISIBLE rather than VISIBLE so the fade-in alone brings it into
        // view.
        resultStatusPanel.setVisibility(View.INVISIBLE);
        resultStatusPanel.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // Only the shared fade-in advances the quiz; other animations pass through to the base
        // class alone.
        if (animation == fadeIn) {
            onNextElement();
        }
    }

    public void wrongAnswer(String wrongAnswer, String correctAnswer,
            CoreField practiceField, boolean guessed) {
        getSessionData().addAnswer(
                new Answer(getSessionData().getId(), practiceField.getName(),
                        wrongAnswer, false));
        storeAnswer(false, practiceField);
        if (guessed) {
            showResult(false, correctAnswer, practiceField);
        } else {
            onNextElement();
        }
        // The vibration follows the result handling whether or not the answer was guessed.
        if (Utils.isVibroMode(this)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(Constants.WRONG_ANSWER_VIBRO_LENGTH);
        }
    }

    private void storeAnswer(boolean rightAnswer, CoreField practiceField) {
        getCoreApp().storeAnswer(getSessionData().getId(), practiceField,
                rightAnswer);
    }

    protected abstract int getCorrectnessIndicatorImageViewId();

    protected abstract int getAnswerPanelElementId();

    protected abstract int getAnswerResultsStatusPanelElementId();

    protected abstract int getCorrectAnswerElementId();

    protected abstract int getCorrectStringId();

    protected abstract int getIncorrectDrawable();

    protected abstract int getCorrectDrawable();

    protected abstract int getProgressElementId();

    protected abstract int getCorrectPercentElementId();

    protected abstract int getChronometerElementId();

}
