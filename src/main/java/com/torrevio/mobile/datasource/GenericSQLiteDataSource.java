/*
 * Backs the dataset with an SQLite table named DATA, supplying the raw resource name "data" and a
 * JSON reader for it, and imports media descriptions from the raw resource "media". Answers go
 * through a lazily created AnswersDatabaseAdapter, and that answer history also drives smart-study
 * ordering. createSessionData turns an OrderType into an array of element ids: ascending id,
 * shuffled, or smart-study. In smart-study, questions whose summed answer weight exceeds 0.5 are
 * dropped and the rest are sorted by weight. getInstance hands out one shared instance held in a
 * static field.
 */
package com.torrevio.mobile.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevio.mobile.AnswerWithWeight;
import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.Question;
import com.torrevio.mobile.media.ElementMedia;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaField;
import com.torrevio.mobile.strict.Utils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericSQLiteDataSource extends BaseSQLiteDataSource {
    private static final String DATA_JSON_FILENAME = "data";
    private static final String MEDIA_JSON_FILENAME = "media";
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static GenericSQLiteDataSource instance;
    private static final String DATA_TABLE_NAME = "DATA";

    /**
     * Created lazily by getAnswersAdapter and shared by storeAnswer and setupSmartStudy, each of
     * which opens it and closes it again in a finally block.
     */
    private AnswersDatabaseAdapter answersAdapter;

    protected GenericSQLiteDataSource(Context ctx) {
        super(ctx, false);
    }

    @Override
    protected Cursor getSessionDataCursor(SQLiteDatabase db, String[] columns) {
        String whereClause = null;
        String[] whereArgs = null;
        // With a blank group preference there is no where clause and every row is returned;
        // otherwise only rows whose group-field column equals the stored group match. Rows always
        // come back in ascending id order.
        String group = Utils.getStringPreference(Preference.GROUP, app);
        if (!Utils.isBlank(group)) {
            whereClause = app.getGroupField().getName() + "=?";
            whereArgs = new String[] { group };
        }
        return db.query(helper.getDataTableName(), columns, whereClause, whereArgs, null, null, CommonFields.ID.getName() + " ASC");
    }

    @Override
    protected ContentValues buildAnswerRow(boolean correctAnswer, Element element) {
        // Always throws IllegalStateException; answers of this class are written by storeAnswer
        // through AnswersDatabaseAdapter.
        throw new IllegalStateException("Unreachable code.");
    }

    @Override
    protected BaseSQLiteOpenHelper createHelper(Context ctx) {
        // The anonymous helper only fixes the table name to DATA; the database name comes from
        // getDbName and the version from datasetVersion.
        return new BaseSQLiteOpenHelper(ctx, getDbName(ctx), null, datasetVersion) {
            @Override
            public String getDataTableName() {
                return DATA_TABLE_NAME;
            }
        };
    }

    @Override
    protected String getDatasetFileName() {
        return DATA_JSON_FILENAME;
    }

    @Override
    protected ElementReader createElementReader(InputStream is) {
        try {
            // The reader receives every data field of the app, and a JSONException from parsing is
            // rethrown unchecked as IllegalStateException.
            return new JSONElementReader(app, is, app.getDataFields().toArray(new CoreField[0]));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void importMedias() {
        JSONObject jsonDataset = Utils.getJSONObject(Utils.readRawResource(app, MEDIA_JSON_FILENAME));
        JSONArray mediaElements = Utils.getJSONArray(jsonDataset, CommonFields.MEDIA);
        // The prefix is optional and defaults to empty, so URLs then stay unchanged.
        String urlPrefix = jsonDataset.optString(CommonFields.URL_PREFIX.getName(), "");

        Media[] medias = new Media[mediaElements.length()];
        for (int i = 0; i < mediaElements.length(); i++) {
            JSONObject jsonObject = Utils.getJSONObject(mediaElements, i);
            try {
                // The prefixed URL replaces the original, e.g. prefix "img/" and url "a.png" give
                // "img/a.png". If an entry has no url key, get throws JSONException, which is
                // rethrown as IllegalStateException.
                jsonObject.putOpt(MediaField.URL.getName(), urlPrefix + jsonObject.get(MediaField.URL.getName()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            medias[i] = new ElementMedia(new JSONElement(jsonObject));
        }
        // All media are handed to the media manager in a single call.
        app.getMediaManager().addOrUpdateMedias(medias);
    }

    @Override
    public void storeAnswer(int elementId, CoreField practiceField, boolean correctAnswer) {
        AnswersDatabaseAdapter dbAdapter = getAnswersAdapter();
        try {
            // A row is inserted only when openToWrite succeeds, and it stores the time in
            // milliseconds, +1 for a correct answer or -1 for a wrong one, and the practice field
            // name. close runs in every case.
            if (dbAdapter.openToWrite()) {
                dbAdapter.insert(System.currentTimeMillis(), elementId, correctAnswer ? 1 : -1, practiceField.getName());
            }
        } finally {
            dbAdapter.close();
        }
    }

    private AnswersDatabaseAdapter getAnswersAdapter() {
        if (answersAdapter == null) {
            answersAdapter = new AnswersDatabaseAdapter(app);
        }

        return answersAdapter;
    }

    @Override
    public SessionData createSessionData() {
        // Uses the order stored in preferences via Utils.getExaminationOrder.
        return createSessionData(Utils.getExaminationOrder(app));
    }

    @Override
    public SessionData createSessionData(OrderType orderType) {
        SessionData data;
        // STUDY_IN_ORDER and any other value keep getIds order; a null orderType throws
        // NullPointerException at this switch.
        switch (orderType) {
        case SHUFFLE:
            data = app.createSessionData(setupShuffle());
            break;
        case SMART_STUDY:
            data = app.createSessionData(setupSmartStudy());
            break;
        case STUDY_IN_ORDER:
        default:
            data = app.createSessionData(getIds());
            break;
        }
        return data;
    }

    private int[] setupShuffle() {
        int[] data = getIds();
        // Shuffles in place the array returned by getIds.
        Utils.shuffleArray(data);
        return data;
    }

    /**
     * Falls back to a shuffled order when there are fewer than two answers, when no question
     * survives the weight filter, or when any exception is thrown.
     */
    private int[] setupSmartStudy() {
        int[] data;
        Cursor answers = null;
        try {
            getAnswersAdapter().openToRead();
            answers = getAnswersAdapter().getAllAnswers();

            int answersCount = answers.getCount();
            if (answersCount < 2) {
                return setupShuffle();
            }

            AnswerWithWeight[] answerWeights = new AnswerWithWeight[answersCount];
            // Each AnswerWithWeight is built from the cursor's current row, and the cursor is then
            // advanced to the next row.
            answers.moveToFirst();
            for (int j = 0; j < answerWeights.length; j++) {
                answerWeights[j] = new AnswerWithWeight(answers);
                answers.moveToNext();
            }
            answers.close();

            // Ascending time puts the oldest answer at index 0 and the newest at the end, giving
            // the t1..tn range passed to setWeight.
            Arrays.sort(answerWeights, new Comparator<AnswerWithWeight>() {
                @Override
                public int compare(AnswerWithWeight object1, AnswerWithWeight object2) {
                    return Long.valueOf(object1.time).compareTo(Long.valueOf(object2.time));
                }
            });

            long t1 = answerWeights[0].time;
            long tn = answerWeights[answerWeights.length - 1].time;

            int[] ids = getIds();
            // Every current id gets a Question, so ids that were never answered are still
            // candidates.
            HashMap<Integer, Question> questions = new HashMap<Integer, Question>();
            for (int id : ids) {
                questions.put(id, new Question(id));
            }

            for (AnswerWithWeight answer : answerWeights) {
                answer.setWeight(t1, tn);
                // Answers whose id is not among the current ids, such as rows outside the group
                // filter, are ignored.
                Question question = questions.get(answer.dataId);
                if (question != null) {
                    question.weight += answer.weight;
                }
            }

            // values() is a view of the map, so iterator.remove deletes from the map. Only a total
            // above 0.5 is dropped: answers weighing 0.3 and 0.3 sum to 0.6 and are removed, while
            // exactly 0.5 stays.
            Collection<Question> questionValues = questions.values();
            for (Iterator<Question> iterator = questionValues.iterator(); iterator.hasNext();) {
                Question question = iterator.next();
                if (question.weight > 0.5) {
                    iterator.remove();
                }
            }
            Question[] res = questionValues.toArray(new Question[0]);

            // Ascending weight puts the lowest-weighted questions first in the session.
            Arrays.sort(res, new Comparator<Question>() {
                @Override
                public int compare(Question object1, Question object2) {
                    return Double.valueOf(object1.weight).compareTo(Double.valueOf(object2.weight));
                }
            });

            data = new int[res.length];
            int i = 0;
            for (Question question : res) {
                data[i] = question.dataId;
                i++;
            }

            // Not enough data for smart study:
            if (data.length == 0) {
                data = setupShuffle();
            }
        } catch (Exception e) {
            // Any failure while reading or weighting answers degrades to a shuffled order instead
            // of propagating.
            e.printStackTrace();
            data = setupShuffle();
        } finally {
            // Runs on every path, including the early return for fewer than two answers.
            if (answers != null) answers.close();
            getAnswersAdapter().close();
        }
        return data;
    }

    /**
     * synchronized so concurrent first calls build only one instance; the ctx passed to later
     * calls is ignored.
     */
    public synchronized static DataSource getInstance(Context ctx) {
        if (instance != null) {
            return instance;
        }
        instance = new GenericSQLiteDataSource(ctx);
        return instance;
    }
}
