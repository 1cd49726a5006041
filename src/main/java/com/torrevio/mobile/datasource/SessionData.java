/*
 * Session state for stepping through an ordered array of element ids, with quiz trimming, a
 * practice field per position, and the answers given.
 */
package com.torrevio.mobile.datasource;

import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreApplication;

import java.util.Set;

public interface SessionData extends BaseSessionData {
    void setIndex(int index);
    
    void trimForQuiz(int quizSize, CoreApplication<CoreField> app);

    Set<Answer> getAnswers();

    CoreField getPracticeField(int index);

    void addAnswer(Answer answer);

    int[] getData();

    int getId();

    int getNextId();

    int getPreviousId();
}
