/*
 * Receives requests to flip the shown content left or right.
 */
package com.torrevio.mobile;

public interface OnFlipListener {
	void flipRight();
	void flipLeft();
}
