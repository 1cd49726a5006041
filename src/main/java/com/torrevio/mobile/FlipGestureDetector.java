/*
 * Turns horizontal fling gestures into flip callbacks, ignoring flings that start on registered
 * views. The owner must pass its touch events to onTouchEvent, which feeds the inner
 * GestureDetector, and that detector calls onFling back on this object.
 */
package com.torrevio.mobile;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlipGestureDetector extends GestureDetector.SimpleOnGestureListener {

	private final GestureDetector detector = new GestureDetector(this);
	private final List<View> ignoreFlipViews = new ArrayList<View>();
	private final OnFlipListener listener;

	public FlipGestureDetector(OnFlipListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public void registerIgnoreFlipView(View view) {
		ignoreFlipViews.add(view);
	}

	@Override
	public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
		float dx = up.getRawX() - down.getRawX();
		float dy = up.getRawY() - down.getRawY();
		if (Math.abs(dx) <= Math.abs(dy) || isOnIgnoredView(down)) {
			return false;
		}
		if (dx < 0) {
			listener.flipRight();
		} else {
			listener.flipLeft();
		}
		return true;
	}

	private boolean isOnIgnoredView(MotionEvent event) {
		int[] location = new int[2];
		// The array is refilled for each view, and the first view whose on-screen rectangle holds
		// the point ends the search.
		for (View view : ignoreFlipViews) {
			view.getLocationOnScreen(location);
			Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
			if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				return true;
			}
		}
		return false;
	}
}
