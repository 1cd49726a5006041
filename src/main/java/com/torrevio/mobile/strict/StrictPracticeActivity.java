package com.torrevio.mobile.strict;

import com.torrevio.mobile.CorePracticeActivity;
import com.torrevio.mobile.R;

/**
 * Supplies resource ids for the practice screen; subclasses override these to swap layouts and
 * views.
 */
public class StrictPracticeActivity extends CorePracticeActivity {

	/**
	 * @return the layout id for main practice screen
	 * @see #getElementLayout()
	 */
	protected int getActivityLayout() {
		// A layout named practice_activity is used if one resolves to a positive id. Otherwise the
		// screen falls back to data_activity.
		int layoutId = R.layout.data_activity;
		int practiceLayoutId = Utils.getLayoutIdentifier(this, "practice_activity");
		if (practiceLayoutId > 0) {
			layoutId = practiceLayoutId;
		}
		return layoutId ;
	}

	/**
	 * @return the id of panel where answer input elements are put
	 */
	protected int getAnswerPanelElementId() {
		return R.id.answer_panel;
	}

	/**
	 * @return the id of answer results status panel
	 */
	protected int getAnswerResultsStatusPanelElementId() {
		return R.id.answer_result_status_panel;
	}

	/**
	 * @return layout id of practise card element. Inside of practice card must be these elements {@link #getChronometerElementId()},
	 *         {@link #getProgressElementId()}, {@link #getElementLayoutContainerId()}
	 * @see #getElementLayout()
	 */
	protected int getCardLayout() {
		return R.layout.quiz_card;
	}

	/**
	 * @return the id of element which displays time elapsed per card
	 * @see #getCardLayout()
	 */
	protected int getChronometerElementId() {
		// Looked up by name at runtime, as are the indicator icon and its drawables, unlike the
		// ids taken from R.
		return Utils.getIdentifier(this, "chronometer");
	}

	/**
	 * @return the id of {@link TextView} which display correct answer
	 */
	protected int getCorrectAnswerElementId() {
		return R.id.correct_answer;
	}

	/**
	 * @return the id of {@link Drawable} which indicates correct answer
	 */
	protected int getCorrectDrawable() {
		// Resolved by name, so the drawable must be named exactly correct.
		return Utils.getDrawableIdentifier(this, "correct");
	}

	/**
	 * @return the id of {@link ImageView} which will used for showing icon. Can shows correct or incorrect answer
	 * @see #getCorrectDrawable()
	 * @see #getIncorrectDrawable()
	 */
	protected int getCorrectnessIndicatorImageViewId() {
		return Utils.getIdentifier(this, "right_wrong_icon");
	}

	/**
	 * @return correct answer percents statistics view
	 */
	protected int getCorrectPercentElementId() {
		return R.id.correct_percent;
	}

	/**
	 * @return string which is shown with progress
	 */
	protected int getCorrectStringId() {
		return R.string.correct;
	}

	/**
	 * @return the layout id for practice element.
	 * @see #getActivityLayout()
	 */
	protected int getElementLayout() {
		return R.layout.practice_element_layout;
	}

	/**
	 * @return the id of layout container where practice element view will be inflated
	 */
	protected int getElementLayoutContainerId() {
		return R.id.element_layout;
	}

	/**
	 * @return the id of flipper which flips between practice card
	 * @see #getCurrentCard()
	 */
	protected int getFlipperElementId() {
		return R.id.data_flipper;
	}

	protected int getHeaderElementContainerId() {
		return R.id.header;
	}

	protected int getHeaderLayout() {
		return R.layout.practice_header;
	}

	/**
	 * @return the id of {@link Drawable} which indicates incorrect answer
	 */
	protected int getIncorrectDrawable() {
		// Resolved by name, so the drawable must be named exactly incorrect.
		return Utils.getDrawableIdentifier(this, "incorrect");
	}

	/**
	 * @return id of progress string view in practice screen
	 */
	protected int getProgressElementId() {
		return R.id.progress;
	}

	/**
	 * @return the id of view with a usage hint
	 */
	protected int getUsageTipId() {
		return R.id.usage_tip;
	}

    protected int getNextViewId() {
        return R.id.next;
    }

}
