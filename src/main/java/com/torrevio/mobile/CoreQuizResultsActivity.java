/*
 * Shows the outcome of a finished quiz from the session data passed in the intent: the elapsed
 * time, the correct percentage, and optional home, try-again and review controls. Try again
 * restarts the quiz activity class that came with the intent. Review builds a new session holding
 * only the wrongly answered elements and opens the data view for it. Every handled click also
 * closes this screen.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrevio.mobile.datasource.BaseSessionData;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Set;

public abstract class CoreQuizResultsActivity extends CoreActivity implements
        View.OnClickListener {
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == getTryAgainViewId()) {
            // The extra holds the class of the quiz activity that launched this screen, so the
            // same quiz starts fresh.
            Intent intent = new Intent(this, (Class<?>) getIntent()
                    .getExtras().get(Constants.QUIZ_ACTIVITY_TYPE));
            startActivity(intent);
        } else if (id == getReviewViewId()) {
            Set<Answer> answers = ((SessionData) getSessionData()).getAnswers();
            // The buffer is sized for every answer, but only the ids of wrong ones are written.
            // Afterwards its position equals the count; for example, 5 answers with 2 wrong leave
            // position 2.
            IntBuffer filtered = IntBuffer.allocate(answers.size());
            for (Answer answer : answers) {
                if (!answer.isRight()) {
                    filtered.put(answer.getElementId());
                }
            }
            int position = filtered.position();
            ((Buffer) filtered).position(0);
            int[] dataIds = new int[position];
            filtered.get(dataIds, 0, position);
            SessionData review = getCoreApp().createSessionData(dataIds);
            Intent intent = new Intent(
                    Utils.getAction(this, Action.SHOW_DATA));
            intent.putExtra(Constants.DATASET_DATA, review);
            startActivity(intent);
        } else if (id == getHomeViewId()) {
            startActivity(getHomeIntent());
        }
        finish();
    }

    protected abstract int getActivityLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getActivityLayout());

        TextView timerView = (TextView) findViewById(getTimeTextViewId());
        BaseSessionData sessionDataImpl = getSessionData();
        int correctCount = sessionDataImpl.getCorrectAnswers();
        int incorrectCount = sessionDataImpl.getWrongAnswers();
        // Milliseconds become whole seconds, which are shown as zero-padded minutes and seconds.
        // For example, 125000 ms gives 125 s, shown as 02:05. Minutes are not wrapped into hours,
        // so 3700 s shows as 61:40.
        long examTime = sessionDataImpl.getTimeRequired() / 1000;

        StringBuilder time = new StringBuilder();
        time.append(getString(getTimeRequiredStringId())).append(" ")
                .append(examTime / 60 > 9 ? "" : "0").append(examTime / 60)
                .append(":").append(examTime % 60 > 9 ? "" : "0")
                .append(examTime % 60);
        timerView.setText(time.toString());

        // Integer percentage of correct answers; for example, 7 correct and 3 wrong give 70.
        String text = correctCount * 100 / (correctCount + incorrectCount) + getPercentPostfix();
        TextView correctPercentageView = (TextView) findViewById(getCorrectPercentageTextViewId());
        correctPercentageView.setText(text);
        View home = findViewById(getHomeViewId());
        if (home != null) {
            home.setOnClickListener(this);
        }
        View tryAgain = findViewById(getTryAgainViewId());
        if (tryAgain != null) {
            tryAgain.setOnClickListener(this);
        }
        View review = findViewById(getReviewViewId());
        if (review != null) {
            // Review only makes sense with at least one wrong answer; otherwise the control is
            // removed from the layout.
            if (incorrectCount > 0) {
                review.setOnClickListener(this);
            } else {
                review.setVisibility(View.GONE);
            }
        }
        // The ad view is found by its resource name, and the application fills it only if the
        // layout has one.
        View adView = findViewById(Utils.getIdentifier(this, "adview"));
        if (adView != null) {
            getCoreApp().showAds(adView);
        }
    }

    protected String getPercentPostfix() {
        return getString(R.string.correct_percent_postfix);
    }

    protected BaseSessionData getSessionData() {
        return (BaseSessionData) getIntent().getExtras().get(Constants.DATASET_DATA);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View timerViewContainer = findViewById(getTimeElapsedRowId());
        if (timerViewContainer != null) {
            // The time row follows the timer setting each time the screen starts.
            if (Utils.isTimerEnabled(this)) {
                timerViewContainer.setVisibility(View.VISIBLE);
            } else {
                timerViewContainer.setVisibility(View.GONE);
            }
        }
    }

    protected abstract int getTimeTextViewId();

    protected abstract int getTimeElapsedRowId();

    protected abstract int getTimeRequiredStringId();

    protected abstract int getCorrectPercentageTextViewId();

    protected abstract int getTryAgainViewId();

    protected abstract int getReviewViewId();

    protected abstract int getHomeViewId();
}
