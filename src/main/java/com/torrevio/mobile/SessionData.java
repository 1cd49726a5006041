/*
 * Describes a session over an ordered list of element ids, with a movable position, a practice
 * field per position, and recorded answers.
 */
package com.torrevio.mobile;

import java.util.Set;

public interface SessionData extends BaseSessionData{

	public abstract int getId();

	public abstract int getNextId();
	public abstract int getPreviousId();

	public Set<Answer> getAnswers();

	public CoreField getPracticeField(int index);
	public void addAnswer(Answer answer);

	int[] getData();

	void setIndex(int i);

	void trimForQuiz(int quizSize, CoreApplication<CoreField> coreApplication);
}
