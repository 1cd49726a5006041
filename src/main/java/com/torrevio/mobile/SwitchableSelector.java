/*
 * Compound view that cycles through a list of values with next and prev buttons, showing each
 * value's label in a TextSwitcher with slide animations. The constructor reads layout attributes
 * to pick the horizontal or vertical layout and animations, an optional text color, and
 * string-array resources for the values and their display entries. A single counter, selected,
 * moves by one per click and is wrapped into range by getIndex, so browsing loops past either end.
 * The counter and both lists go into a SavedState parcel so the choice survives view state
 * restoration.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwitchableSelector extends FrameLayout implements ViewSwitcher.ViewFactory, View.OnClickListener {

	private static final String ATTR_VALUES = "values";
	private static final String HORIZONTAL = "horizontal";
	private static final String VERTICAL = "vertical";
	private static final String ATTR_ORIENTATION = "orientation";
	private static final String ATTR_TEXT_COLOR = "text_color";
	private static final String ATTR_ENTRIES = "entries";

	/**
	 * Parcel factory for SavedState; the nested CREATOR field points here, and that field is what
	 * the platform looks up when unparcelling SavedState.
	 */
	public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
		@Override
		public SavedState createFromParcel(Parcel in) {
			return new SavedState(in);
		}

		@Override
		public SavedState[] newArray(int size) {
			return new SavedState[size];
		}
	};

	private TextSwitcher switcher;

	/**
	 * Unbounded counter changed by one per click; it may go negative or past the list size, and
	 * only getIndex turns it into a valid position.
	 */
	private int selected;
	/**
	 * Display labels paired by position with values; it may be shorter than values, and then the
	 * value's toString is shown instead.
	 */
	private List<String> entries;
	private Animation slideInNext;
	private Animation slideOutNext;
	private Animation slideInPrev;
	private Animation slideOutPrev;
	private List<Object> values;
	/**
	 * 0 means no color attribute was given, and makeView then leaves the TextView's default color.
	 */
	private int textColor;

	public SwitchableSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read without a namespace; a missing or unlisted orientation falls back to
		// index 0, the horizontal layout.
		int orientation = attrs.getAttributeListValue(null, ATTR_ORIENTATION, new String[] { HORIZONTAL, VERTICAL }, 0);
		if (orientation == 0) {
			inflate(context, R.layout.switchable_selector, this);
			slideInNext = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
			slideOutNext = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
			slideInPrev = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
			slideOutPrev = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
		} else {
			inflate(context, R.layout.switchable_selector_vertical, this);
			slideInNext = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
			slideOutNext = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
			slideInPrev = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
			slideOutPrev = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
		}
		// Color.parseColor throws IllegalArgumentException for text it cannot parse, so a bad
		// attribute fails construction.
		String color = attrs.getAttributeValue(null, ATTR_TEXT_COLOR);
		if (color != null && color.length() != 0) {
			textColor = Color.parseColor(attrs.getAttributeValue(null, ATTR_TEXT_COLOR));
		}

		switcher = (TextSwitcher) findViewById(R.id.switchable_selector_label);
		// The factory must be set before showCurrent runs, since the TextSwitcher builds its child
		// TextViews through makeView.
		switcher.setFactory(this);
		int valuesId = attrs.getAttributeResourceValue(null, ATTR_VALUES, 0);
		if (valuesId != 0) {
			// Copied into an ArrayList so the list stays mutable; without a values attribute a
			// single placeholder keeps the list non-empty, which getIndex needs.
			values = new ArrayList<Object>(Arrays.asList(getResources().getStringArray(valuesId)));
		} else {
			values = new ArrayList<Object>();
			values.add("no_values_specified");
		}
		int entriesId = attrs.getAttributeResourceValue(null, ATTR_ENTRIES, 0);
		if (entriesId != 0) {
			entries = Arrays.asList(getResources().getStringArray(entriesId));
		} else {
			entries = new ArrayList<String>();
		}
		showCurrent();
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.prev).setOnClickListener(this);
	}

	private CharSequence getCurrentLabel() {
		int index = getIndex();
		return index < entries.size() ? entries.get(index) : values.get(index).toString();
	}

	public void setSelected(Object value) {
		// indexOf returns -1 for a value not in the list, which getIndex wraps to the last
		// position: with 3 values, -1 becomes 2.
		selected = values.indexOf(value);
		showCurrent();
	}

	private void showCurrent() {
		switcher.setCurrentText(getCurrentLabel());
	}

	/**
	 * The passed list is used directly, not copied, and must not be empty because getIndex divides
	 * by its size; selected is kept, so the shown item is the old counter wrapped into the new
	 * size.
	 */
	public void setValues(List<? extends Object> values, List<String> entries) {
		this.values = (List<Object>) values;
		this.entries = entries;
		showCurrent();
	}

	private int getIndex() {
		// Wraps selected into 0..size-1 even when negative: with 3 values, selected -1 gives (-1 +
		// 3) % 3 = 2 and selected 4 gives (1 + 3) % 3 = 1.
		return (selected % values.size() + values.size()) % values.size();
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER);
		if (textColor != 0) {
			textView.setTextColor(textColor);
		}
		return textView;
	}

	@Override
	public void onClick(View v) {
		// A click from any other view leaves selected unchanged but still animates in the next
		// direction.
		boolean direction = true;
		if (v.getId() == R.id.next) {
			selected += 1;
		} else if (v.getId() == R.id.prev) {
			direction = false;
			selected -= 1;
		}

		// Animations are set before setText so the change slides in the direction of travel;
		// showCurrent uses setCurrentText instead, which does not animate.
		switcher.setInAnimation(getInAnimation(direction));
		switcher.setOutAnimation(getOutAnimation(direction));
		switcher.setText(getCurrentLabel());
	}

	private Animation getOutAnimation(boolean direction) {
		return direction ? slideOutNext : slideOutPrev;
	}

	private Animation getInAnimation(boolean direction) {
		return direction ? slideInNext : slideInPrev;
	}

	public Object getSelectedValue() {
		return values.get(getIndex());
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Both lists are put in by reference and written later by writeToParcel, so values must
		// hold types that Parcel.writeList supports.
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.stateToSave = selected;
		ss.values = values;
		ss.entries = entries;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		} else {
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());
			// Restored lists replace whatever the constructor or setValues put in place, then the
			// label is refreshed without animation.
			selected = ss.stateToSave;
			entries = ss.entries;
			values = ss.values;
			showCurrent();
		}
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = SwitchableSelector.CREATOR;

		int stateToSave;
		List<Object> values;
		List<String> entries;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Fields must be read in the exact order writeToParcel wrote them: the int counter, then
		 * values, then entries.
		 */
		private SavedState(Parcel in) {
			super(in);
			stateToSave = in.readInt();
			values = new ArrayList<Object>();
			entries = new ArrayList<String>();
			in.readList(values, null);
			in.readList(entries, null);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(stateToSave);
			out.writeList(values);
			out.writeList(entries);
		}
	}
}
