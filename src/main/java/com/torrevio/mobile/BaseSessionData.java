package com.torrevio.mobile;

import java.io.Serializable;

/**
 * Ordered list of element ids for one session, with a position, answer counts and timing.
 */
public interface BaseSessionData extends Serializable {

    /**
     * Move the cursor to the next element of the list.
     * @return the id of the next element.
     */
    public int next();

    /**
     * Move the cursor to the previous element of the list.
     * @return the id of the previous element.
     */
    public int previous();

    /**
     * Number of elements in the session.
     */
    int getSize();

    boolean hasNextElement();

    boolean hasPreviousElement();

    /**
     * Call this at the start of a test. Must be called for correctly handling {@link #getTimeRequired()}.
     */
    void start();

    /**
     * Call this at the end of a test. Must be called for correctly handling {@link #getTimeRequired()}.
     */
    void stop();

    /**
     * Get the time required to perform exercises. The time required is computed between calls of
     * {@link #start()} and {@link #stop()}. If {@link #start()} was never called or
     * if {@link #stop()} was never called, the result is not meaningful.
     * @return the time required to perform this session.
     */
    long getTimeRequired();

    /**
     * Current position in the list.
     */
    int getIndex();

    /**
     * Return the start time of this session in milliseconds since boot.
     * @return the start time of this session.
     */
    long getStartTime();

    /**
     * Number of answers counted as correct in this session.
     */
    int getCorrectAnswers();

    int getWrongAnswers();

}
