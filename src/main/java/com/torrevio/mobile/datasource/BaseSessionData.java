package com.torrevio.mobile.datasource;

import java.io.Serializable;

/**
 * Interface for the application session data.
 * It holds the whole information needed to perform
 * a round between opening a new question and confirm the answer
 * like the time required between start-stop, correct answers etc.
 */
public interface BaseSessionData extends Serializable {
	int getIndex();
	int getCorrectAnswers();
	int getWrongAnswers();
	int getSize();
	long getStartTime();
	int next();
	int previous();
	boolean hasNextElement();
	boolean hasPreviousElement();
	/**
	 * start and stop bracket the interval that getTimeRequired reports.
	 */
	void start();
	void stop();
	long getTimeRequired();
}
