/*
 * Holds a data set's element ids in memory and turns them into study sessions. getIds narrows the
 * ids to the group saved in preferences, and createSessionData puts them in plain order, shuffles
 * them, or weights them by past answers. Answers are written and read through one
 * AnswersDatabaseAdapter, created on first use and shared by storeAnswer and setupSmartStudy; each
 * use opens it and closes it in a finally block. Subclasses supply the elements and the
 * application context, and getElement needs ids sorted ascending and in the same order as the list
 * getElements returns.
 */
package com.torrevio.mobile;

import android.app.ProgressDialog;
import android.database.Cursor;

import com.torrevio.mobile.strict.Utils;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractInMemoryDataSource extends BaseDataSource implements DataSource {
    /**
     * Filled by subclasses; getSize, getIds and getElement all read it, and binary search in
     * getElement relies on it being sorted.
     */
    protected int[] ids;
    /**
     * Built on the first getElement call and then kept, so it keeps the elements as they were at
     * that moment.
     */
    private Element[] readCache;
    /**
     * Caps the text search: once this many matches are found, the search stops scanning.
     */
    private static final int FILTERED_RESULT_MAX_SIZE = 100;
    private AnswersDatabaseAdapter dbAdapter;

    /**
     * With no group set, this returns a copy of ids, so a caller that shuffles the result leaves
     * ids untouched. With a group, it returns the ids of elements whose group field text equals
     * the saved value.
     */
    protected int[] getIds() {
        CoreApplication<CoreField> app = getApplicationContext();
        String group = Utils.getStringPreference(Preference.GROUP, app);
        int[] result;
        if (Utils.isBlank(group)) {
            result = new int[ids.length];
            System.arraycopy(ids, 0, result, 0, ids.length);
        } else {
            result = filterElements(app.getGroupField(), group);
        }
        return result;
    }

    @Override
    public Iterator<Element> getElements(final CoreField sortField) {
        final List<Element> result = getElements();
        if (sortField != null) {
            Collections.sort(result, new Comparator<Element>() {
                private Boolean intField;

                @Override
                public int compare(Element el0, Element el1) {
                    // The field type is looked up once, on the first comparison, and reused for
                    // the rest of the sort.
                    if (intField == null) intField = sortField.getType() == FieldType.INT;
                    int result;
                    if (intField) {
                        Integer el0field = el0.getInt(sortField);
                        Integer el1field = el1.getInt(sortField);
                        result = el0field.compareTo(el1field);
                    } else {
                        String el0field = el0.getString(sortField);
                        String el1field = el1.getString(sortField);
                        result = el0field.compareTo(el1field);
                    }
                    return result;
                }
            });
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

        for (Element element : elements) {
            if (value.equals(element.getString(field))) {
                result.put(element.getInt(CommonFields.id));
            }
        }

        // position() is the number of matches written, so 3 matches in 10 elements give an array
        // of length 3; rewinding to 0 lets get copy from the first match.
        int[] r = new int[result.position()];
        ((Buffer) result).position(0);
        result.get(r);
        return r;
    }

    @Override
    public int[] filterElements(String query, List<CoreField> searchFields, ProgressDialog dialog) {
        int progress = 0;
        IntBuffer filtered = IntBuffer.allocate(FILTERED_RESULT_MAX_SIZE);
        for (final Element datum : getElements()) {
            dialog.setProgress(progress);
            progress++;
            StringBuilder builder = new StringBuilder();
            for (CoreField key : searchFields) {
                if (datum.has(key)) {
                    builder.append(datum.getString(key)).append(" ");
                }
            }
            if (Utils.isContainsSimilarWords(builder.toString(), query)) {
                filtered.put(datum.getInt(CommonFields.id));
                // Without this break, the next put into a full buffer would throw
                // BufferOverflowException.
                if (!filtered.hasRemaining()) break;
            }
        }
        int[] result = new int[filtered.position()];
        ((Buffer) filtered).position(0);
        filtered.get(result, 0, result.length);
        return result;
    }


    @Override
    public void storeAnswer(int elementId, CoreField practiceField, boolean correctAnswer) {
        AnswersDatabaseAdapter adapter = getDBAdapter();
        try {
            boolean adapterOpened = adapter.openToWrite();
            if (adapterOpened) {
                adapter.insert(
                        System.currentTimeMillis(),
                        elementId,
                        correctAnswer ? 1 : -1,
                        practiceField.getName());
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
        return createSessionData(Utils.getExaminationOrder(getApplicationContext()));
    }

    @Override
    public SessionData createSessionData(OrderType orderType) {
        CoreApplication<CoreField> app = getApplicationContext();
        SessionData data;
        switch (orderType) {
            case Shuffle:
                data = app.createSessionData(setupShuffle());
                break;
            case SmartStudy:
                data = app.createSessionData(setupSmartStudy());
                break;
            default:
                data = app.createSessionData(getIds());
                break;
        }
        return data;
    }

    private int[] setupShuffle() {
        int[] data = getIds();
        Utils.shuffleArray(data);
        return data;
    }

    /**
     * Orders the current ids by weights built from stored answers, leaving out questions whose
     * total weight is above 0.5. Any failure, including a null cursor from getAllAnswers, which
     * makes getCount throw, lands in the catch block and falls back to a shuffle.
     */
    private int[] setupSmartStudy() {
        int[] data;
        Cursor answers = null;
        try {
            getDBAdapter().openToRead();
            answers = getDBAdapter().getAllAnswers();
            int answersCount = answers.getCount();
            // With zero or one stored answer there is no history to weight, so a plain shuffle is
            // used.
            if (answersCount < 2) {
                data = setupShuffle();
            } else {
                AnswerWithWeight[] answerArray = new AnswerWithWeight[answersCount];
                answers.moveToFirst();
                int answerArrayLength = answerArray.length;
                for (int i = 0; i < answerArrayLength; i++) {
                    answerArray[i] = new AnswerWithWeight(answers);
                    answers.moveToNext();
                }
                answers.close();
                // Sorting by time ascending puts the oldest answer first and the newest last; both
                // timestamps go to setWeight for every answer.
                Arrays.sort(answerArray, new Comparator<AnswerWithWeight>() {
                    @Override
                    public int compare(AnswerWithWeight o1, AnswerWithWeight o2) {
                        return Long.valueOf(o1.time).compareTo(o2.time);
                    }
                });
                long firstTime = answerArray[0].time;
                long lastTime = answerArray[answerArrayLength - 1].time;
                data = getIds();
                // One Question per id in the current set; answers for ids outside it find no entry
                // and are skipped.
                HashMap<Integer, Question> qs = new HashMap<Integer, Question>();
                for (int i = 0, dataLength = data.length; i < dataLength; i++) {
                    qs.put(data[i], new Question(data[i]));
                }
                for (AnswerWithWeight answer : answerArray) {
                    answer.setWeight(firstTime, lastTime);
                    Question question = qs.get(answer.dataId);
                    if (question != null) {
                        question.weight += answer.weight;
                    }
                }
                Collection<Question> questions = qs.values();
                // Questions with enough accumulated weight are left out of the session
                for (Iterator<Question> iterator = questions.iterator(); iterator.hasNext(); ) {
                    Question next = iterator.next();
                    // Removing through the values iterator also removes the entry from the map.
                    if (next.weight > 0.5) iterator.remove();
                }
                Question[] sortedQuestions = questions.toArray(new Question[]{});
                // Lowest total weight first, so the questions with the least accumulated weight
                // open the session.
                Arrays.sort(sortedQuestions, new Comparator<Question>() {
                    @Override
                    public int compare(Question o1, Question o2) {
                        return Double.valueOf(o1.weight).compareTo(o2.weight);
                    }
                });

                data = new int[sortedQuestions.length];
                int i = 0;
                for (Question question : sortedQuestions) data[i++] = question.dataId;
                // If every question was removed, the whole set is shuffled so the session is never
                // empty.
                if (data.length == 0) data = setupShuffle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            data = setupShuffle();
        } finally {
            if (answers != null) answers.close();
            getDBAdapter().close();
        }
        return data;
    }

    @Override
    public Element getElement(int id) {
        if (readCache == null) {
            readCache = getElements().toArray(new Element[getSize()]);
        }
        return readCache[Arrays.binarySearch(ids, id)];
    }

    /**
     * Must return the elements in the same order as ids, because getElement maps a position in ids
     * to the same position in this list.
     */
    abstract protected List<Element> getElements();

    abstract protected CoreApplication<CoreField> getApplicationContext();

}
