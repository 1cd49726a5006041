/*
 * Serves an in-memory element set addressed by integer ids: subclasses supply the application
 * context and the element list, and ids holds the matching ids. getIds narrows ids to the group
 * chosen in preferences. createSessionData turns that list into a session in stored order,
 * shuffled, or ranked from past answers. storeAnswer writes each answer through a lazily created
 * AnswersDatabaseAdapter, and setupSmartStudy reads those answers back to weight and order
 * questions. Both searches scan the full element list and return the ids of matching elements.
 */
package com.torrevio.mobile.datasource;

import android.app.ProgressDialog;
import android.database.Cursor;

import com.torrevio.mobile.AnswerWithWeight;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.Question;
import com.torrevio.mobile.strict.Utils;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@Deprecated
public abstract class AbstractInMemoryDataSource extends BaseDataSource implements DataSource {
	/**
	 * Cap on ids returned by free-text search; the scan stops once this many matches are
	 * collected.
	 */
	private static final int FILTERED_RESULT_MAX_SIZE = 100;
	/**
	 * getElement binary-searches this array, so it must be sorted ascending and index-aligned with
	 * the list returned by getElements().
	 */
	protected int ids[];
	/**
	 * Array copy of getElements(), indexed like ids; filled on the first getElement call and
	 * reused after that.
	 */
	private Element readCache[];
	private AnswersDatabaseAdapter dbAdapter;

	public AbstractInMemoryDataSource() {
		super();
	}

	/**
	 * With no group preference, returns a fresh copy of all ids, so callers such as setupShuffle
	 * can reorder it without touching ids; otherwise returns the ids whose group field equals the
	 * preference value.
	 */
	protected int[] getIds() {
		CoreApplication<CoreField> app = getApplicationContext();
		String group = Utils.getStringPreference(Preference.GROUP, app);
		if (Utils.isBlank(group)) {
			int copyIds[] = new int[ids.length];
			System.arraycopy(ids, 0, copyIds, 0, ids.length);
			return copyIds;
		}
		return filterElements(app.getGroupField(), group);
	}

	@Override
	public Iterator<Element> getElements(final CoreField sortField) {
		List<Element> result = getElements();
		if (sortField != null) {
			Collections.sort(result, new Comparator<Element>() {
				private Boolean intField;

				@Override
				public int compare(Element el0, Element el1) {
					if (intField == null) {
						intField = sortField.getType() == FieldType.INT;
					}
					if (intField) {
						Integer el0field = el0.getInt(sortField);
						Integer el1field = el1.getInt(sortField);
						return el0field.compareTo(el1field);
					} else {
						String el0field = el0.getString(sortField);
						String el1field = el1.getString(sortField);
						return el0field.compareTo(el1field);
					}
				}});
		}
		return result.iterator();
	}

	@Override
	public int getSize() {
		return ids.length;
	}

	@Override
	public int[] filterElements(CoreField field, String value) {
		int length = getSize();
		List<Element> elements = getElements();
		IntBuffer result = IntBuffer.allocate(length);
		for (Element e : elements) {
			if (value.equals(e.getString(field))) {
				result.put(e.getInt(CommonFields.ID));
			}
		}
		int[] match = new int[result.position()];
		result.position(0);
		result.get(match);
		return match;
	}

	/**
	 * For each element, joins its values for the search fields it has into one space-separated
	 * string and tests it with Utils.isContainsSimilarWords. The dialog shows the index of the
	 * element being checked. Stopping at FILTERED_RESULT_MAX_SIZE matches keeps put from
	 * overflowing the fixed buffer.
	 */
	@Override
	public int[] filterElements(String valueToSearch,
			List<CoreField> searchFields, ProgressDialog searchProgressDialog) {
		IntBuffer res = IntBuffer.allocate(FILTERED_RESULT_MAX_SIZE);
		List<Element> elements = getElements();
		int progress = 0;
		for (Element e : elements) {
			searchProgressDialog.setProgress(progress);
			progress++;
			StringBuilder buf = new StringBuilder();
			for (CoreField field : searchFields) {
				if (e.has(field)) {
					buf.append(e.getString(field)).append(" ");
				}
			}
			if (Utils.isContainsSimilarWords(buf.toString(), valueToSearch)) {
				res.put(e.getInt(CommonFields.ID));
				if (res.hasRemaining() == false) {
					break;
				}
			}
		}
		int length = res.position();
		res.position(0);
		int[] result = new int[length];
		res.get(result, 0, length);
		return result;
	}

	/**
	 * Records the current time, 1 for a correct answer or -1 for a wrong one, and the practised
	 * field's name. The adapter is closed even when opening fails or the insert throws.
	 */
	@Override
	public void storeAnswer(int id, CoreField practiceField,
			boolean isCorrectAnswer) {
		AnswersDatabaseAdapter adapter = getDBAdapter();
		try {
			if (adapter.openToWrite()) {
				adapter.insert(System.currentTimeMillis(), id, isCorrectAnswer ? 1
						: -1, practiceField.getName());
			}
		} finally {
			adapter.close();
		}
	}

	private AnswersDatabaseAdapter getDBAdapter() {
		if (dbAdapter == null) {
			dbAdapter = new AnswersDatabaseAdapter(getApplicationContext());
		}
		return dbAdapter;
	}

	@Override
	public SessionData createSessionData() {
		OrderType order = Utils.getExaminationOrder(getApplicationContext());
		return createSessionData(order);
	}

	@Override
	public SessionData createSessionData(OrderType order) {
		SessionData sessionData;
		CoreApplication<CoreField> app = getApplicationContext();
		switch (order) {
		case SHUFFLE:
			sessionData = app.createSessionData(setupShuffle());
			break;
		case SMART_STUDY:
			sessionData = app.createSessionData(setupSmartStudy());
			break;
		default:
			sessionData = app.createSessionData(getIds());
		}
		return sessionData;
	}

	private int[] setupShuffle() {
		int[] copyIds = getIds();
		Utils.shuffleArray(copyIds);
		return copyIds;
	}

	/**
	 * Gives each stored answer a weight through setWeight, using the oldest and newest answer
	 * times, and sums the weights per question id. Questions above 0.5 are dropped and the rest
	 * are ordered lowest weight first. Falls back to a shuffle on fewer than two answers, when
	 * nothing remains, or on any exception, including a null cursor from getAllAnswers.
	 */
	private int[] setupSmartStudy() {
		int[] data;
		Cursor c = null;

		try {
			getDBAdapter().openToRead();
			c = getDBAdapter().getAllAnswers();
			int count = c.getCount();
			if (count < 2) {
				return setupShuffle();
			}
			AnswerWithWeight array[] = new AnswerWithWeight[count];
			c.moveToFirst();
			for (int i = 0; i < array.length; i++, c.moveToNext()) {
				array[i] = new AnswerWithWeight(c);
			}
			c.close();

			// sort by answering time from oldest to newest
			Arrays.sort(array, new Comparator<AnswerWithWeight>() {
				@Override
				public int compare(AnswerWithWeight object1,
						AnswerWithWeight object2) {
					return Long.valueOf(object1.time).compareTo(object2.time);
				}
			});
			// After the sort these are the oldest and newest times, passed to every setWeight
			// call.
			long start = array[0].time;
			long end = array[array.length - 1].time;

			int ids[] = getIds();
			HashMap<Integer, Question> questions = new HashMap<Integer, Question>();
			// Only ids in the current group get an entry; answers for any other id are skipped
			// below.
			for (int i = 0; i < ids.length; i++) {
				questions.put(ids[i], new Question(ids[i]));
			}
			for (AnswerWithWeight aw : array) {
				aw.setWeight(start, end);
				Question question = questions.get(aw.dataId);
				if (question != null) {
					question.weight += aw.weight;
				}
			}
			// drop questions whose accumulated weight exceeds 0.5
			Collection<Question> questionsSet = questions.values();
			for (Iterator<Question> iter = questionsSet.iterator(); iter
					.hasNext();) {
				Question qw = iter.next();
				// Removing through the values view's iterator also removes the entry from the map.
				if (qw.weight > 0.5) {
					iter.remove();
				}
			}
			// sort by weight, lowest weight first
			Question res[] = questionsSet.toArray(new Question[0]);
			Arrays.sort(res, new Comparator<Question>() {

				@Override
				public int compare(Question object1, Question object2) {
					return Double.valueOf(object1.weight).compareTo(
							object2.weight);
				}
			});
			data = new int[res.length];
			int i = 0;
			for (Question question : res) {
				data[i] = question.dataId;
				i++;
			}
			// If every question was dropped, shuffle instead of returning an empty session.
			if (data.length == 0) {
				data = setupShuffle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = setupShuffle();
		} finally {
			// Closing here releases the cursor also when reading rows throws before the earlier
			// close.
			if (c != null) c.close();
			getDBAdapter().close();
		}
		return data;
	}

	@Override
	public Element getElement(int id) {
		if (readCache == null) {
			readCache = getElements().toArray(new Element[getSize()]);
		}
		// Maps the id to its position in the sorted ids array; an id missing from ids gives a
		// negative index and an ArrayIndexOutOfBoundsException.
		return readCache[Arrays.binarySearch(ids, id)];

	}

	protected abstract CoreApplication<CoreField> getApplicationContext();

	protected abstract List<Element> getElements();
}
