/*
 * A scrollable horizontal row of image views that marks each position as correct, incorrect or
 * current through image levels. The levels array holds one level per child of the inner row, and
 * setLevel updates both together. reInit rebuilds the children from the array, so it must run
 * after the array changes and before any setter is used. The current position and the levels are
 * kept across state saves through SavedState.
 */
package com.torrevio.mobile.android.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class MultistateProgressIndicator extends HorizontalScrollView {

    /**
     * Image levels set on each child; 0, the value init(int) starts every position with, is none
     * of these.
     */
    public static final int LEVEL_CORRECT = 1;
    public static final int LEVEL_INCORRECT = 2;
    public static final int LEVEL_CURRENT = 3;

    private ViewGroup row;

    /**
     * -1 means no current position.
     */
    private int current = -1;
    private int[] levels = new int[0];

    public MultistateProgressIndicator(Context context) {
        super(context);
        init(null, 0);
    }

    public MultistateProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MultistateProgressIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Starts a fresh row of size positions at level 0, then reapplies the stored current position
     * if it still fits.
     */
    public void init(int size) {
        levels = new int[size];
        reInit();
        setCurrent(current);
    }

    /**
     * Keeps the caller's array itself, so later setters also write into it.
     */
    public void init(int[] levels) {
        this.levels = levels;
        reInit();
    }

    public int[] getLevels() {
        return levels;
    }

    private void reInit() {
        row.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < levels.length; i++) {
            ImageView view = (ImageView) inflater
                    .inflate(R.layout.slib_multistate_progress_indicator_view, row, false);
            view.setImageLevel(levels[i]);
            row.addView(view);
        }
    }

    public void setCorrect(int position) {
        setLevel(position, LEVEL_CORRECT);
    }

    /**
     * Records position even when out of range but marks it only when in range. An earlier current
     * position keeps LEVEL_CURRENT until another setter changes it.
     */
    public void setCurrent(int position) {
        this.current = position;
        if (position < levels.length && position > -1) {
            setLevel(position, LEVEL_CURRENT);
        }
    }

    /**
     * position must be a valid child index of row.
     */
    private void setLevel(int position, int level) {
        ImageView childAt = (ImageView) row.getChildAt(position);
        childAt.setImageLevel(level);
        levels[position] = level;
    }

    public void setIncorrect(int position) {
        setLevel(position, LEVEL_INCORRECT);
    }

    /**
     * Inflated unattached and then added, because a HorizontalScrollView holds only one direct
     * child.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = getLayoutInflater();
        row = (ViewGroup) inflater.inflate(R.layout.slib_multistate_progress_indicator, this, false);
        addView(row);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentItem = current;
        ss.levels = levels;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restores the array first, rebuilds the children from it, then reapplies current so its
        // marker is redrawn.
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        levels = ss.levels;
        current = ss.currentItem;
        reInit();
        setCurrent(current);
        requestLayout();
    }

    private LayoutInflater getLayoutInflater() {
        return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class SavedState extends BaseSavedState {

        int currentItem;
        int[] levels;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the order writeToParcel writes them: current index, then the levels
         * array.
         */
        public SavedState(Parcel parcel) {
            super(parcel);
            currentItem = parcel.readInt();
            levels = parcel.createIntArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentItem);
            dest.writeIntArray(levels);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
