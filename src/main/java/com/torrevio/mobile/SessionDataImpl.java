/*
 * Stores the session's ids in data, with the inherited index as the current position. trimForQuiz
 * runs once: it shuffles, keeps up to quizSize ids whose element has the practice field, shuffles
 * again, and records the field for each position. answers and testFields are created only there,
 * so getAnswers, getPracticeField and addAnswer require trimForQuiz to have run first.
 */
package com.torrevio.mobile;

import com.torrevio.mobile.strict.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SessionDataImpl extends BaseSessionDataImpl implements SessionData {
	private static final long serialVersionUID = -1524360740142960551L;

	private Set<Answer> answers;

	private int[] data;
	private CoreField[] testFields;

	private boolean trimmed;
	public SessionDataImpl(int[] data) {
		this.data = data;
	}

	@Override
	public void trimForQuiz(int quizSize, CoreApplication<CoreField> coreApplication) {
		if (!trimmed) {
			Utils.shuffleArray(data);
			final Map<Integer, CoreField> quizData = new HashMap<Integer, CoreField>();
			DataSource dataSource = coreApplication.getDataSource();
			// The loop stops when quizSize ids are kept or data runs out. Given 10 ids, quizSize 5
			// and 3 elements lacking the field, the first 5 qualifying ids in shuffled order are
			// kept. Duplicate ids count once because the map is keyed by id.
			for (int i = 0; i < data.length && quizData.size() < quizSize; i++) {
				Element element = dataSource.getElement( data[i] );
				final CoreField practiceField = Utils.getPracticeField(coreApplication);
				if (element.has( practiceField ) ) {
					quizData.put(data[i], practiceField);
				}
			}
			data = new int[quizData.size()];
			int i = 0;
			for (Integer id : quizData.keySet()) {
				data[i] = id;
				i++;
			}
			// HashMap key order is not random, hence a second shuffle.
			Utils.shuffleArray(data);
			answers = new HashSet<Answer>();
			testFields = new CoreField[data.length];
			for (int j = 0;j < data.length; j++) {
				// testFields[j] is the practice field for data[j], so both arrays stay aligned
				// after the shuffle.
				testFields[j] = quizData.get(data[j]);
			}
			// Later calls leave data and answers untouched.
			trimmed = true;
		}
	}

	@Override
	public int getId() {
		return data[index];
	}

	@Override
	public int getSize() {
		return data.length;
	}

	@Override
	public int next() {
		if (hasNextElement()) {
			index++;
			return data[index];
		}
		return -1;
	}

	@Override
	public int getNextId() {
		// -1 means there is no next id.
		return hasNextElement() ? data[index+1] : -1;
	}

	@Override
	public int previous() {
		if (hasPreviousElement()) {
			index--;
			return data[index];
		}
		return -1;
	}

	@Override
	public int getPreviousId() {
		return hasPreviousElement() ? data[index-1] : -1;
	}
	
	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public boolean hasNextElement() {
		// With empty data this is false, since 0 < -1 fails.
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
	public void addAnswer( Answer answer ) {
		if (answer.isRight()) {
			// The correct and wrong counters are inherited.
			correctAnswers++;
		} else {
			wrongAnswers++;
		}
		answers.add( answer );
	}

	@Override
	public int[] getData() {
		// Returns the internal array itself, so changes made by a caller show in the session.
		return data;
	}

	@Override
	public void setIndex(int i) {
		// Callers keep i between 0 and getSize() - 1, because getId reads data[i] directly.
		this.index = i;
	}

}
