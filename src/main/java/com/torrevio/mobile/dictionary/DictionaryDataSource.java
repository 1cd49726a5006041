/*
 * Supplies the dictionary's database helper, its CSV dataset reader and its quiz selection rules.
 * Each answer updates an element's right and wrong counts and a posterior estimate. Session
 * candidates are chosen by comparing posterior against the user level stored in preferences.
 * getIds then samples a quiz-sized random subset of the candidates. Newly committed words get an
 * mp3 media entry registered with the media manager.
 */
package com.torrevio.mobile.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Debug;
import android.util.Log;

import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.datasource.BaseSQLiteDataSource;
import com.torrevio.mobile.datasource.BaseSQLiteOpenHelper;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.ElementReader;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.SimpleMedia;
import com.torrevio.mobile.strict.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class DictionaryDataSource extends BaseSQLiteDataSource implements DataSource {

    private static final String DEFINITIONS_FILENAME = "definitions";
    /**
     * The candidate query fetches up to five times the quiz size, so getIds has a pool to sample
     * from.
     */
    private static final int QUERY_LIMIT_FACTOR = 5;
    private static final String            MEDIA_URL_PREFIX = "http://media.example/words/english/";
    private static BaseSQLiteDataSource INSTANCE;

    private DictionaryDataSource(final Context context) {
        super(context, true);
    }

    public static synchronized BaseSQLiteDataSource getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DictionaryDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    protected BaseSQLiteOpenHelper createHelper(final Context context) {
        return new DictionarySQLiteOpenHelper(context, getDbName(context), null, 15);
    }

    @Override
    protected void onCommit(List<ContentValues> newElements) {
        Media[] medias = new Media[newElements.size()];
        int i = 0;
        for (ContentValues row : newElements) {
            // The media id is the element id and the URL is the prefix plus the word plus .mp3,
            // with the word inserted as it is.
            medias[i++] = new SimpleMedia(row.getAsString(CommonFields.ID.getName()), 2, null, null, MEDIA_URL_PREFIX + row.getAsString(DictionaryField.WORD.getName()) + ".mp3", null);
        }
        app.getMediaManager().addOrUpdateMedias(medias);
    }

    @Override
    protected ContentValues buildAnswerRow(boolean correct, Element previous) {
        int wrong = previous.getInt(DictionaryField.WRONG);
        int right = previous.getInt(DictionaryField.RIGHT);
        if (correct) right++;
        else wrong++;
        double prior = previous.getDouble(DictionaryField.PRIOR);
        // Example: with prior 0.5, a first correct answer gives (0.5 + 1) / (2 + 0 + 1) = 0.5,
        // while a first wrong answer gives 0.5 / 3, about 0.167.
        double posterior = (prior + right) / (2 + wrong + right);
        ContentValues row = new ContentValues();
        row.put(DictionaryField.WRONG.getName(), Integer.valueOf(wrong));
        row.put(DictionaryField.RIGHT.getName(), Integer.valueOf(right));
        row.put(DictionaryField.POSTERIOR.getName(), Double.valueOf(posterior));
        return row;
    }

    
    @Override
    protected Cursor getSessionDataCursor(SQLiteDatabase rdb, String[] columns) {
        int quizSize = Utils.getQuizSize(app);
        int limit = quizSize * QUERY_LIMIT_FACTOR;
        
        // With the default level of 0.7, the first query keeps elements whose posterior is below
        // 0.3.
        float userLevel = Utils.getFloatPreference(Preference.USER_LEVEL, UserLevel.DEFAULT_USER_LEVEL, app);
        Cursor c = rdb.query(helper.getDataTableName(),
                        columns, DictionaryField.POSTERIOR + "<" + (1 - userLevel), null, null, null,
                        DictionaryField.POSTERIOR + " DESC", String.valueOf(limit));
        // If too few elements fall under the threshold, fall back to every element with a positive
        // posterior, lowest first.
        if (c.getCount() < quizSize) {
            c.close();
            c = rdb.query(helper.getDataTableName(), columns,
                            DictionaryField.POSTERIOR + ">0", null, null, null, DictionaryField.POSTERIOR
                            + " ASC", String.valueOf(limit));
        }
        return c;
    }
    
    
    @Override
    protected int[] getIds() {
        int[] all = super.getIds();
        if (Debug.isDebuggerConnected()) Log.i("calcId", out(all));
        int amount = Utils.getQuizSize(app);
        int[] result = new int[amount];
        // Picks random positions until it finds an id not already in result; duplicate ids are
        // redrawn.
        if (all.length > amount) {
            for (int i = 0; i < amount; i++) {
                int id;
                do {
                    id = all[(int) (Math.random() * all.length)];
                } while (hasId(result, id));
                result[i] = id;
            }
            if (Debug.isDebuggerConnected()) Log.i("calcId", out(result));
            return result;
        }
        // When the pool is no larger than the quiz size, all ids are returned as they are,
        // possibly fewer than the quiz size.
        return all;
    }

    private static boolean hasId(int[] ids, int id) {
        boolean result = false;
        for (int i : ids) {
            if (i == id) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Builds a debug string for the log; each id, including the last, is followed by ", ".
     */
    private static final String out(int[] a) {
        StringBuffer out = new StringBuffer();
        out.append('[');
        for (int i : a) {
            out.append(i);
            out.append(", ");
        }
        out.append(']');
        return out.toString();
    }

    @Override
    protected String getDatasetFileName() {
        return DEFINITIONS_FILENAME;
    }

    @Override
    protected ElementReader createElementReader(InputStream inputStream) {
        return new CsvElementReader(new BufferedReader(new InputStreamReader(inputStream)), this);
    }

    @Override
    public SessionData createSessionData(OrderType orderType) {
        return createSessionData();
    }

}
