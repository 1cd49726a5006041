/*
 * Holds the session position, answer counts and timing shared by session data implementations;
 * times come from SystemClock.elapsedRealtime in milliseconds.
 */
package com.torrevio.mobile;

import android.os.SystemClock;

public abstract class BaseSessionDataImpl implements BaseSessionData {

    private static final long serialVersionUID = -7504663699975863435L;
    protected int index;
    protected long startTime;
    private long stopTime;
    protected int correctAnswers;
    protected int wrongAnswers;

    public void start() {
        // Only the first start sets the time, so a restarted session keeps its original start.
        if (startTime <= 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        // Each stop overwrites the previous stop time.
        this.stopTime = SystemClock.elapsedRealtime();
    }

    public long getTimeRequired() {
        return stopTime - startTime;
    }

    public int getIndex() {
        return index;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

}
