/*
 * Keeps the app's dataset in a SQLite table named DATA and builds study sessions from it. Rows are
 * parsed from JSON by JSONElementReader, and media come from the "media" raw resource and go to
 * the media manager. Answers are recorded in a separate AnswersDatabaseAdapter, which smart study
 * reads back to choose and order questions. Session ids come in id order, shuffled, or smart-study
 * order. Instances are normally obtained through the synchronized getInstance singleton.
 */
package com.torrevio.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

	private static final String MEDIA_JSON_FILENAME = "media";
	private static final String DATA_JSON_FILENAME = "data";
	private static final String DATA_TABLE_NAME = "DATA";
	private static GenericSQLiteDataSource instance;
	private AnswersDatabaseAdapter answersAdapter;
	
	/**
	 * Protected so callers go through getInstance; the false flag is passed to the base class
	 * unchanged.
	 */
	protected GenericSQLiteDataSource(Context context) {
		super( context, false );
	}

	@Override
	protected Cursor getSessionDataCursor(SQLiteDatabase db, String[] ids) {
		// When a group preference is set, only rows whose group column equals it are returned; a
		// blank group returns every row, always ordered by ascending id.
		String group = Utils.getStringPreference(Preference.GROUP, app);
		String selection = null;
		String[] selectionArgs = null;
		if (!Utils.isBlank(group)) {
			selection = app.getGroupField().getName() + "=?";
			selectionArgs = new String[] { group };
		}
		return db.query(helper.getDataTableName(), ids, selection, selectionArgs, null,
				null, CommonFields.id.getName() + " ASC");

	}

	@Override
	protected ContentValues buildAnswerRow(boolean correctAnswer,
			Element element) {
		// Answers are written by storeAnswer into the answers database instead, so this base hook
		// throws if it is ever called.
		throw new IllegalStateException("Unreachable code.");
	}

	@Override
	protected BaseSQLiteOpenHelper createHelper(Context context) {
		// The anonymous helper only overrides the table name; the database name comes from
		// getDbName and the schema version from the inherited datasetVersion.
		return new BaseSQLiteOpenHelper(context, getDbName(context), null, datasetVersion) {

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
			// The columns read are the application's data fields; a parse error is rethrown
			// unchecked.
			return new JSONElementReader(app, is, app.getDataFields().toArray(new CoreField[0]));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void importMedias() {
		String raw = Utils.readRawResource(app, MEDIA_JSON_FILENAME);
		JSONObject jsonMedia = Utils.getJSONObject(raw);
		final JSONArray mediaElements = Utils.getJSONArray(jsonMedia, CommonFields.media);
		// A missing url_prefix defaults to "", leaving urls unchanged. With prefix "img/", a url
		// of "a.png" becomes "img/a.png". A media entry with no url makes get throw, and that
		// surfaces as IllegalStateException.
		String urlPrefix = jsonMedia.optString(CommonFields.url_prefix.getName(), "");
		Media[] medias = new Media[mediaElements.length()];
		for (int i = 0; i < mediaElements.length(); i++) {
			JSONObject jsonObject = Utils.getJSONObject(mediaElements, i);
			try {
				jsonObject.putOpt(MediaField.url.getName(), urlPrefix + jsonObject.get(MediaField.url.getName()));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			medias[i] = new ElementMedia(new JSONElement(jsonObject));
		}
		// All media go to the manager in a single batch, after every entry has been built.
		app.getMediaManager().addOrUpdateMedias( medias );
	}

	@Override
	public void storeAnswer(int id, CoreField practiceField,
			boolean correctAnswer) {
		// Each answer is stored as a timestamp, the element id, +1 for right or -1 for wrong, and
		// the practice field name. If openToWrite returns false, nothing is stored. The finally
		// block closes the adapter on every path.
		AnswersDatabaseAdapter dbAdapter = getAnswersAdapter();
		try {
			if (dbAdapter.openToWrite() ) {
				dbAdapter.insert(System.currentTimeMillis(),
						id,
						(correctAnswer ? 1 : -1),
						practiceField.getName());
			}
		} finally {
			dbAdapter.close();
		}
	}

	/**
	 * Lazily creates one adapter that storeAnswer and setupSmartStudy share; each caller opens and
	 * closes it around its own use.
	 */
	private AnswersDatabaseAdapter getAnswersAdapter() {
		if (answersAdapter == null) {
			answersAdapter = new AnswersDatabaseAdapter(app);
		}
		return answersAdapter;
	}
	
	@Override
	public SessionData createSessionData() {
		// The order type is read from the examination-order preference.
		return createSessionData(Utils.getExaminationOrder(app));
	}

	@Override
	public SessionData createSessionData(OrderType orderType) {
		SessionData data;
		// Any order type other than Shuffle and SmartStudy uses the ids in the order getIds
		// returns them.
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
		// Shuffles in place the array that getIds returned.
		Utils.shuffleArray (data);
		return data;
	}

	/**
	 * Turns stored answers into a question order, and falls back to a shuffle whenever it cannot
	 * produce one.
	 */
	private int[] setupSmartStudy() {
		int[] data;
		Cursor answers = null;
		try {
			getAnswersAdapter().openToRead();
			answers = getAnswersAdapter().getAllAnswers();
			int answersCount = answers.getCount();
			// At least two answers are needed so the oldest and newest times passed to setWeight
			// come from separate rows; the early return still runs the finally block.
			if (answersCount < 2) {
				return setupShuffle();
			}

			AnswerWithWeight[] answerWeights = new AnswerWithWeight[answersCount];
			answers.moveToFirst();
			for (int i = 0, l = answerWeights.length; i < l; i++) {
				answerWeights[i] = new AnswerWithWeight(answers);
				answers.moveToNext();
			}
			// Closed as soon as its rows are copied; the finally block closes it again on every
			// path.
			answers.close();
			Arrays.sort(answerWeights, new Comparator<AnswerWithWeight>() {

				@Override
				public int compare(AnswerWithWeight object1,
						AnswerWithWeight object2) {
					// Ascending time puts the oldest answer at index 0 and the newest at the end.
					return Long.valueOf(object1.time).compareTo( object2.time );
				}
			});

			long timeFirst = answerWeights[0].time;
			long timeLast = answerWeights[answerWeights.length-1].time;

			data = getIds();
			HashMap<Integer,Question> questions = new HashMap<Integer, Question>();

			for (int id : data) {
				questions.put( id, new Question(id));
			}

			// Each answer's weight is computed from the oldest and newest times and added to its
			// question. Answers whose id is no longer among getIds are skipped.
			for (AnswerWithWeight answer : answerWeights) {
				answer.setWeight(timeFirst, timeLast);
				
				Question question = questions.get(answer.dataId);
				if (question != null) {
					question.weight += answer.weight;
				}
			}
			
			Collection<Question> questionValues = questions.values();
			Iterator<Question> iterator = questionValues.iterator();
			while (iterator.hasNext()) {
				Question next = iterator.next();
				// Removing through the values() iterator also removes the entry from the map. For
				// example, answers weighted 0.3 and 0.4 add 0.7 to a question, which pushes it
				// past 0.5.
				if (next.weight > 0.5) {
					iterator.remove();
				}
			}
			Question[] sortedQuestions = questionValues.toArray(new Question[0]);
			// Ascending weight puts the lowest-weighted questions first in the session.
			Arrays.sort(sortedQuestions, new Comparator<Question>() {

				@Override
				public int compare(Question object1, Question object2) {
					return Double.valueOf(object1.weight).compareTo(object2.weight);
				}
			});
			
			data = new int[sortedQuestions.length];
			int index = 0;
			for (Question question : sortedQuestions) {
				data[index] = question.dataId;
				index++;
			}
			
			// If every question was removed, a shuffled full list is used instead of an empty
			// session.
			if (data.length == 0) {
				data = setupShuffle();
			}
		} catch (Exception ex) {
			// Any failure, such as a cursor error, is logged and the session falls back to a
			// shuffle.
			ex.printStackTrace();
			data = setupShuffle();
		} finally{
			if (answers != null) answers.close();
			getAnswersAdapter().close();
		}
		return data;
	}
	/**
	 * Returns the first instance ever created; a context passed on later calls is ignored.
	 */
	public synchronized static DataSource getInstance(Context context) {
		if (instance != null ) {
			return instance;
		} 
		
		instance = new GenericSQLiteDataSource(context);
		
		return instance;
	}
	
}
