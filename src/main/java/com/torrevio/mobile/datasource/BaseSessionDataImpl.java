/*
 * Holds a session's position, correct and wrong answer counts, and start and stop times from the
 * elapsed-realtime clock, leaving size and navigation to subclasses.
 */
package com.torrevio.mobile.datasource;

import android.os.SystemClock;

/**
 * Base SessionData implementation.
 */
public abstract class BaseSessionDataImpl implements BaseSessionData {

	private static final long serialVersionUID = -7504663699975863435L;
	
	protected int index;
	
	protected int correctAnswers;
	
	protected int wrongAnswers;
	
	protected long startTime;
	
	private long stopTime;
	
	@Override
	public void start() {
		// Only the first start counts: while startTime is above zero, later calls keep the earlier
		// stamp.
		if (startTime <= 0) {
			startTime = SystemClock.elapsedRealtime();
		}
	}

	@Override
	public void stop() {
		stopTime = SystemClock.elapsedRealtime();
	}

	@Override
	public long getTimeRequired() {
		// Example: started at 1000 and stopped at 4500 gives 3500 milliseconds.
		return stopTime - startTime;
	}

	@Override
	public int getIndex() {
		return index;
	}
	
	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public int getCorrectAnswers() {
		return correctAnswers;
	}

	@Override
	public int getWrongAnswers() {
		return wrongAnswers;
	}
}
