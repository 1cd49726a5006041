/*
 * Holds a session as an array of element ids plus an inherited cursor index that next, previous
 * and setIndex move; getId reads the id at the cursor. trimForQuiz turns the session into a quiz
 * at most once, keeping up to quizSize random elements that have the practice field. answers and
 * testFields are created only there, so getAnswers, addAnswer and getPracticeField depend on it
 * having run.
 */
package com.torrevio.mobile.datasource;

import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.strict.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SessionDataImpl extends BaseSessionDataImpl implements SessionData {
    private static final long serialVersionUID = -1524360740142960551L;
    private Set<Answer> answers;
    private CoreField[] testFields;
    private int[] data;
    private boolean trimmed;

    public SessionDataImpl(int[] data) {
        this.data = data;
    }
    
    @Override
    public void trimForQuiz(int quizSize, CoreApplication<CoreField> app) {
        // A second call leaves the already trimmed data untouched.
        if (trimmed) {
            return;
        }

        Utils.shuffleArray(data);
        Map<Integer, CoreField> quizData = new HashMap<Integer, CoreField>();
        DataSource dataSource = app.getDataSource();
        // Stops once quizSize ids are collected or data runs out; elements lacking the practice
        // field are skipped, so the quiz can be smaller than quizSize. The map is keyed by id, so
        // a repeated id counts once.
        for (int i = 0; i < data.length && quizData.size() < quizSize; i++) {
            Element element = dataSource.getElement(data[i]);
            CoreField practiceField = Utils.getPracticeField(app);
            if (element.has(practiceField)) {
                quizData.put(data[i], practiceField);
            }
        }
        data = new int[quizData.size()];
        int i = 0;
        for (Integer id : quizData.keySet()) {
            data[i++] = id;
        }
        // HashMap iteration order is not random, so the chosen ids are shuffled again.
        Utils.shuffleArray(data);
        
        answers = new HashSet<Answer>();
        testFields = new CoreField[data.length];
        // testFields[j] holds the practice field for the id at data[j].
        for (int j = 0; j < data.length; j++) {
            testFields[j] = quizData.get(data[j]);
        }
        this.trimmed = true;
    }

    @Override
    public int getId() {
        // There is no bounds check, so an empty data array or an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return data[index];
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public int next() {
        int i;
        // At the last element, next returns -1 and leaves the index unchanged.
        if (hasNextElement()) {
            index++;
            i = data[index];
        } else {
            i = -1;
        }
        return i;
    }

    @Override
    public int getNextId() {
        return hasNextElement() ? data[index + 1] : -1;
    }

    @Override
    public int previous() {
        int i;
        if (hasPreviousElement()) {
            index--;
            i = data[index];
        } else {
            i = -1;
        }
        return i;
    }

    @Override
    public int getPreviousId() {
        return hasPreviousElement() ? data[index - 1] : -1;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public boolean hasNextElement() {
        return index < data.length - 1;
    }

    @Override
    public boolean hasPreviousElement() {
        return index > 0;
    }

    @Override
    public Set<Answer> getAnswers() {
        return Collections.unmodifiableSet(answers);
    }

    @Override
    public CoreField getPracticeField(int index) {
        return testFields[index];
    }

    @Override
    public void addAnswer(Answer answer) {
        // Updates the inherited right and wrong counters before recording the answer.
        if (answer.isRight()) {
            correctAnswers++;
        } else {
            wrongAnswers++;
        }
        answers.add(answer);
    }

    @Override
    public int[] getData() {
        // Returns the internal array itself, so changes to it alter the session.
        return data;
    }

    @Override
    public void setIndex(int index) {
        // The index is not range-checked; a bad value surfaces only on a later getId.
        this.index = index;
    }
}
