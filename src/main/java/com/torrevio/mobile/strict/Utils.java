/*
 * Static helpers for an Android quiz app. They look up resources by name and read and write the
 * default shared preferences, taking defaults for order type, answer mode, quiz size and booleans
 * from string resources. They also fuzzy-match query words against text, shuffle arrays in place,
 * pull values out of JSON and build intents for store links, sharing and app actions. Every
 * preference helper goes through PreferenceManager's default preferences, so values written here
 * are read back under the same Preference.toString() keys. RGEN is one Random shared by the
 * shuffles and the random practice-field pick. JSON and stream failures become
 * IllegalStateException, except where a method returns an empty fallback instead.
 */
package com.torrevio.mobile.strict;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.AnswerMode;
import com.torrevio.mobile.CoreAction;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.OrderType;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.StringDecorator;
import com.torrevio.mobile.datasource.CoreField;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	
	/**
	 * Build.MANUFACTURER value that switches both market-link builders to web URLs for a different
	 * store instead of the market: scheme.
	 */
	private static final String AMAZON = "Amazon";
	/**
	 * Allowed edit distance as a percentage of the text word's length; integer division rounds
	 * down, so words under four characters must match exactly.
	 */
	private static final int WORDS_SIMILARITY_FACTOR_PERCENT = 25;
	/**
	 * Characters that splitToWords turns into spaces before splitting.
	 */
	private static final char[] DELIMITERS = { ',', '.', ':', ';', '-', '=',
			'_', '+', '\\', '|', '/', '?', '!', '#', '`', '(', ')', '[', ']',
			'{', '}' };

	/**
	 * Shared by the three shuffleArray overloads and getPracticeField.
	 */
	public static final Random RGEN = new Random();
	
	/**
	 * Resources.getIdentifier returns 0 for an unknown name, and passing that 0 to getString
	 * throws Resources.NotFoundException in the callers below.
	 */
	public static int getStringIdentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
	
	/**
	 * Case-insensitive check that every query word either occurs as a substring of the whole text
	 * or is within the allowed edit distance of some text word; an empty query word passes because
	 * contains("") is true.
	 */
	public static boolean isContainsSimilarWords(String text, String query) {
		// Check if text contains all query words
		text = text.toLowerCase();
		query = query.toLowerCase();
		String[] textWords = splitToWords(text);
		String[] queryWords = splitToWords(query);
		queryLoop:
		for (String queryWord : queryWords) {
			// Substring match against the full text, not per word, so "cat" is found in
			// "concatenate" without any distance check.
			if (text.contains(queryWord)) {
				continue;
			}
			// Check if text contains at least one word similar to query word
			for (String textWord : textWords) {
				// Example: an 8-character text word allows 8*25/100 = 2 edits, so query "quizes"
				// still matches text word "quizzes" at distance 1.
				int maxLevDist = textWord.length()
						* WORDS_SIMILARITY_FACTOR_PERCENT / 100;
				if (levenshteinDistance(textWord, queryWord) <= maxLevDist) {
					continue queryLoop;
				}
			}
			// No text word was close enough for this query word, so one unmatched word fails the
			// whole query.
			return false;
		}
		return true;
	}

	/**
	 * Repeated delimiters or spaces leave empty strings in the result; callers treat those as
	 * ordinary words.
	 */
	private static String[] splitToWords(String text) {
		String processedText = text;
		for (char c : DELIMITERS) {
			processedText = processedText.replace(c, ' ');
		}
		return processedText.split(" ");
	}

	/**
	 * Classic edit distance counting single-character inserts, deletes and substitutions, e.g.
	 * "kitten" to "sitting" gives 3.
	 */
	static public int levenshteinDistance(String s, String t) {
		int n = s.length();
		int m = t.length();

		if (n == 0) {
			return m;
		} else if (m == 0) {
			return n;
		}

		// Only the previous and current rows of the distance matrix are kept
		int p[] = new int[n + 1];
		int d[] = new int[n + 1];
		int _d[];

		int i;
		int j;

		char t_j;

		int cost;

		for (i = 0; i <= n; i++) {
			// Row for the empty prefix of t: turning the first i chars of s into nothing costs i
			// deletions.
			p[i] = i;
		}

		for (j = 1; j <= m; j++) {
			t_j = t.charAt(j - 1);
			// Cost of building the first j chars of t from an empty s is j insertions.
			d[0] = j;

			for (i = 1; i <= n; i++) {
				cost = s.charAt(i - 1) == t_j ? 0 : 1;
				// Minimum of insertion (left cell), deletion (cell above) and substitution or
				// match (diagonal).
				d[i] = Math.min(Math.min(d[i - 1] + 1, p[i] + 1), p[i - 1]
						+ cost);
			}

			// Swap the row buffers instead of allocating a new row, so after the loop p holds the
			// last computed row.
			_d = p;
			p = d;
			d = _d;
		}

		return p[n];
	}
	
	public static int getArrayIdentifier(Context context, String name) {
		return getIdentifier(context, "array", name);
	}
	
	public static int getMenuIdentifier(Context context, String name) {
		return getIdentifier(context, "menu", name);
	}
	
	public static int getDrawableIdentifier(Context context, String name) {
		return getIdentifier(context, "drawable", name);
	}
	
	public static int getXmlIdentifier(Context context, String name) {
		return getIdentifier(context, "xml", name);
	}
	
	public static int getRawIdentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}

	public static int getLayoutIdentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	
	public static int getIdentifier(Context context, String name) {
		return getIdentifier(context, "id", name);
	}
	
	private static int getIdentifier(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	/**
	 * Reads the stored order name and maps it to OrderType; an unparsable stored value falls back
	 * to the resource default, and an invalid default makes valueOf throw.
	 */
	public static OrderType getExaminationOrder(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String orderDefault = context.getString(getStringIdentifier(context, Preference.ORDER_TYPE.getDefaultKey()));
		String storedOrder = prefs.getString(Preference.ORDER_TYPE.toString(), orderDefault);
		OrderType result = null;
		try {
			result = OrderType.valueOf(storedOrder);
		} catch (Exception e) {
			result = OrderType.valueOf(orderDefault);
		}
		return result;
	}

	/**
	 * Same pattern as getExaminationOrder: stored enum name first, resource default on any parse
	 * failure.
	 */
	public static AnswerMode getAnswerMode(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Resources resources = context.getResources();
		
		String defaultAnswerMode = resources.getString(getStringIdentifier(context, Preference.ANSWER_MODE.getDefaultKey()));
		String storedAnswerMode = prefs.getString(Preference.ANSWER_MODE.toString(), defaultAnswerMode);
		
		AnswerMode result = null;
		try {
			result = AnswerMode.valueOf(storedAnswerMode);
		} catch (Exception e) {
			result = AnswerMode.valueOf(defaultAnswerMode);
		}
		
		return result;
	}

	/**
	 * "All" means the full data-source size; any other value must be an integer string, or
	 * parseInt throws NumberFormatException.
	 */
	public static int getQuizSize(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Resources resources = context.getResources();
		String pref = prefs.getString(Preference.QUIZ_SIZE.toString(), resources.getString(getStringIdentifier(context, Preference.QUIZ_SIZE.getDefaultKey())));
		int size = 0;
		if (pref.equals("All")) {
			// Assumes the application object is a CoreApplication; the cast is unchecked.
			CoreApplication<CoreField> app = (CoreApplication<CoreField>) context.getApplicationContext();
			size = app.getDataSource().getSize();
		} else {
			size = Integer.parseInt(pref);
		}
		return size;

	}

	/**
	 * Defaults to true unless a string resource named TIMER's key plus "_DEFAULT" overrides it in
	 * getBooleanPreference.
	 */
	public static boolean isTimerEnabled(Context context) {
		return getBooleanPreference(Preference.TIMER.toString(), context.getApplicationContext(), true);
	}
	
	/**
	 * Returns the stored practice field, or a random entry from the application's test fields when
	 * none is stored or the name is unknown; nextInt throws if that list is empty.
	 */
	public static CoreField getPracticeField(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Resources resources = context.getResources();
		
		CoreApplication<CoreField> application = (CoreApplication<CoreField>) context.getApplicationContext();
		String fieldName = preferences.getString(Preference.PRACTICE_FIELD.toString(), null);
		CoreField practiceField = application.getTestField(fieldName);
		
		boolean randomPracticeField = practiceField == null || resources.getString(getStringIdentifier(context, "random_preference_value")).equals(practiceField);
		if (randomPracticeField) {
			List<CoreField> testFields = application.getTestFields();
			practiceField = testFields.get(RGEN.nextInt(testFields.size()));
		}
		
		return practiceField;
	}
	
	/**
	 * Applies the same condition getPracticeField uses to decide on a random pick, without
	 * choosing one.
	 */
	public static boolean isRandomPracticeField(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Resources resources = context.getResources();
		
		CoreApplication<CoreField> application = (CoreApplication<CoreField>) context.getApplicationContext();
		String fieldName = preferences.getString(Preference.PRACTICE_FIELD.toString(), null);
		CoreField practiceField = application.getTestField(fieldName);
		
		return practiceField == null || resources.getString(getStringIdentifier(context, "random_preference_value")).equals(practiceField);
	}
		
	public static boolean isVibroMode(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(Preference.VIBRATE_MODE.toString(), false);
	}

	public static boolean isAskForQuizField(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Preference.ASK_FOR_QUIZ_FIELD.toString(), true);
	}
	
	/**
	 * Null, empty and whitespace-only sequences all count as blank, as judged by
	 * Character.isWhitespace.
	 */
	public static boolean isBlank(final CharSequence str) {
		final int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * In-place shuffle: step i swaps element i with a random index in 0..i, which gives every
	 * permutation equal probability; the char[] and Object[] overloads below use the same loop.
	 */
	public static void shuffleArray(int[] data) {
		int N = data.length;
		for (int i = 0; i < N; i++) {
			int r = RGEN.nextInt(i + 1);
			int swap = data[r];
			data[r] = data[i];
			data[i] = swap;
		}
	}

	public static void shuffleArray(char[] data) {
		int N = data.length;
		for (int i = 0; i < N; i++) {
			int r = RGEN.nextInt(i + 1);
			char swap = data[r];
			data[r] = data[i];
			data[i] = swap;
		}
	}
	
	public static void shuffleArray(Object[] data) {
		int N = data.length;
		for (int i = 0; i < N; i++) {
			int r = RGEN.nextInt(i + 1);
			Object swap = data[r];
			data[r] = data[i];
			data[i] = swap;
		}
	}
	
	/**
	 * A missing key yields "" rather than an exception; a JSONException is printed and also yields
	 * "".
	 */
	public static String getJSONString(JSONObject element, CoreField field) {
		String result = "";
		
		try {
			if (element.has(field.getName())) {
				result = element.getString(field.getName());	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String getJSONString(JSONArray array, int index) {
		try {
			return array.getString(index);
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to get string value.", e);
		}
	}
	
	/**
	 * A missing key yields a new empty array, but a key holding a non-array value throws
	 * IllegalStateException.
	 */
	public static JSONArray getJSONArray(JSONObject element, CoreField field) {
		try {
			return element.has(field.getName()) ? element.getJSONArray(field.getName()) : new JSONArray();
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to get JSONArray for field '" + field + "'", e);
		}
	}
	
	/**
	 * Unlike the string and array helpers, a missing key here throws.
	 */
	public static JSONObject getJSONObject(JSONObject element, CoreField field) {
		try {
			return element.getJSONObject(field.getName());
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. JSON object doesn't contain field '" + field + "'", e);
		}
	}
	
	public static JSONObject getJSONObject(String jsonString) {
		try {
			return new JSONObject(jsonString);
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption.Failed to create JSONObject for string '" + jsonString + "'", e);
		}
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		try {
			return array.getJSONObject(index);
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to create JSONObject.", e);
		}
	}
	
	public static int getJSONInt(JSONObject element, CoreField field) {
		try {
			return element.getInt(field.getName());
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to get int value for field '" + field + "'.", e);
		}
	}

	public static double getJSONDouble(JSONObject element, CoreField field) {
		try {
			return element.getDouble(field.getName());
		} catch (JSONException e) {
			throw new IllegalStateException("Data corruption. Failed to get double value for field '" + field + "'.", e);
		}
	}

	/**
	 * Each view must be non-null; the same visibility constant is applied to all of them.
	 */
	public static void setVisibility(int visibility, View... views) {
		for (View view : views) {
			view.setVisibility(visibility);
		}
	}
	
	public static String readRawResource(Context context, String name) {
		InputStream stream = context.getResources().openRawResource(getRawIdentifier(context, name));
		return streamToString(stream);
	}

	/**
	 * Reads line by line and appends '\n' after each line, so "a\r\nb" becomes "a\nb\n", with a
	 * trailing newline even if the input had none.
	 */
	public static String streamToString(InputStream stream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder builder = new StringBuilder();
		try {
			for (;;) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				builder.append(line).append('\n');
			}
			// Closes both the reader and the stream on success; callers must not reuse the stream
			// afterwards.
			reader.close();
			stream.close();
		} catch (IOException e) {
			throw new IllegalStateException("Failed to read raw resource.", e);
		}
		return builder.toString();
	}
	
	/**
	 * Builds a store link for one package, choosing the URL form by device manufacturer.
	 */
	public static Intent getMarketIntent(String packageName) {
		String manufacturer = Build.MANUFACTURER;
		String uri;
		if (AMAZON.equals(manufacturer)) {
			uri = "http://www.amazon.com/gp/mas/dl/android/" + packageName;
		} else {
			uri = "market://details?id=" + packageName;
		}
		
		return createIntent(uri);
	}

	public static Intent getMarketListIntent(Context context) {
		String manufacturer = Build.MANUFACTURER;
		boolean amazonDevice = AMAZON.equals(manufacturer);
		String uri;
		if (amazonDevice) {
			uri = "http://www.amazon.com/gp/mas/dl/android/?p=" + context.getPackageName() + "&showAll=1";
		} else {
			uri = "market://search?q=pub:\"Sample Apps Ltd\"";
		}
		
		// On non-matching devices, if no activity handles the market: URI, falls back to the
		// store's web page so a browser can open it.
		Intent marketIntent = createIntent(uri);
		ResolveInfo activity = context.getPackageManager().resolveActivity(marketIntent, 0);
		if (activity == null && !amazonDevice) {
			marketIntent = createIntent("https://play.google.com/store/apps/developer?id=Sample+Apps+Ltd");
		}
		return marketIntent;
	}

	private static Intent createIntent(String uri) {
		Uri marketUri = Uri.parse(uri);
		return new Intent(Intent.ACTION_VIEW).setData(marketUri);
	}
	
	/**
	 * Splits on single spaces and appends a space after every word, so the result ends with one.
	 * Example: word "cat", text "Cat, dog" gives decorate("Cat") + "," + " dog ".
	 */
	public static String decorateWord(String word, CharSequence text, StringDecorator decorator) {
		String[] words = text.toString().split(" ");
		StringBuilder result = new StringBuilder();
		String lword = word.toLowerCase();
		for (String w : words) {
			String lw = w.toLowerCase();
			if (w.equalsIgnoreCase(word)) {
				result.append(decorator.decorate(w));
			} else if (lw.startsWith(lword) && lw.matches(Pattern.quote(lword) + "\\p{Punct}")) {
				String decorated = decorator.decorate(w.substring(0, word.length()));
				result.append(decorated + w.substring(word.length()));
			} else {
				result.append(w);
			}
			result.append(" ");
		}
		return result.toString();
	}
	
	/**
	 * Action string is package + "." + action name; START_QUIZ also gets "." + the current answer
	 * mode, so each mode maps to its own action.
	 */
	public static String getAction(Context context, CoreAction action) {
		return action == Action.START_QUIZ ? context.getPackageName() + "." + action.getName() + "." + getAnswerMode(context) : context.getPackageName() + "." + action.getName();
	}
	
	public static Intent createIntent(Context context, CoreAction action, Serializable... parameters) {
		Intent intent = new Intent(getAction(context, action));
		// Parameters are given as key/value pairs
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			intent.putExtra(parameters[i].toString(), parameters[i + 1]);
		}
		return intent;
	}
	
	/**
	 * An interrupt ends the sleep early and is swallowed without restoring the thread's interrupt
	 * flag.
	 */
	public static void pause(int duration) {
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
		}
	}

	public static String getFieldLabel(CoreField field, Context context) {
		return context.getString(getStringIdentifier(context, field.getName()));
	}
	
	/**
	 * True whenever getInt can produce an int for the key, so org.json's coercion rules decide; a
	 * missing key gives false.
	 */
	public static boolean isInt(JSONObject object, String key) {
		boolean found = false;
		try {
			object.getInt(key);
			found = true;
		} catch (JSONException e) {
		}
		return found;
	}

	public static void storeStringPreference(String preference, Context context, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit() writes synchronously before returning; the other store helpers here do the
		// same.
		prefs.edit().putString(preference, value).commit();
	}
	
	public static void storeStringPreference(Preference preference, Context context, String value) {
		storeStringPreference(preference.toString(), context, value);
	}
	
	public static String getStringPreference(Preference preference, Context context) {
		return getStringPreference(preference, context, null);
	}

	public static String getStringPreference(String preference, Context context, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(preference, defaultValue);
	}

	public static String getStringPreference(Preference preference, Context context, String defaultValue) {
		return getStringPreference(preference.toString(), context, defaultValue);
	}

	public static float getFloatPreference(Preference preference, Context context) {
		return getFloatPreference(preference, 0, context);
	}

	public static float getFloatPreference(Preference preference, float defaultValue, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat(preference.toString(), defaultValue);
	}

	public static void storeFloatPreference(Preference preference, Context context, float value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(preference.toString(), value).commit();
	}

	public static int getIntPreference(Preference preference, Context context) {
		return getIntPreference(preference, context, 0);
	}

	public static int getIntPreference(Preference preference, Context context, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(preference.toString(), defaultValue);
	}

	public static void storeIntPreference(Preference preference, Context context, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(preference.toString(), value).commit();
	}

	/**
	 * Default is false, but a matching "_DEFAULT" string resource still overrides it.
	 */
	public static boolean getBooleanPreference(String preferenceName, CoreApplication<? extends CoreField> context) {
		return getBooleanPreference(preferenceName, context, false);
	}

	public static boolean getBooleanPreference(String preferenceName, Context context, boolean defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A string resource named preference + "_DEFAULT" overrides the caller's default when
		// present (identifier non-zero); Boolean.valueOf treats anything but "true", in any case,
		// as false.
		int defaultValueIdentifier = getStringIdentifier(context, preferenceName + "_DEFAULT");
		if (defaultValueIdentifier > 0) {
			defaultValue = Boolean.valueOf(context.getString(defaultValueIdentifier));
		}
		return prefs.getBoolean(preferenceName, defaultValue);
	}
	
	public static boolean getBooleanPreference(Preference preference, Context context, boolean defaultValue) {
		return getBooleanPreference(preference.toString(), context, defaultValue);	
	}

	public static void storeBooleanPreference(String preferenceName, Context context, Boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(preferenceName, value).commit();
	}

	public static void storeBooleanPreference(Preference preference, Context context, boolean value) {
		storeBooleanPreference(preference.toString(), context, value);
	}

	/**
	 * Lowercases, turns spaces, parentheses and hyphens into underscores, then drops dots, e.g.
	 * "My Item (v1.2)" becomes "my_item__v12_".
	 */
	public static String toRawName(CharSequence string) {
		return string.toString().toLowerCase().replaceAll("[ \\(\\)-]", "_").replaceAll("[.]", "");
	}
	
	/**
	 * A missing file returns ""; other read errors surface as IllegalStateException from
	 * streamToString.
	 */
	public static String readFile(File file) {
		String s = "";
		try {
			 s = streamToString(new FileInputStream(file));
		} catch (FileNotFoundException e) {
		}
		return s;
	}
	
	public static Intent createShareIntent(String subject, String text) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, text);
		// Wrapped in a chooser so the user picks the target app each time.
		return Intent.createChooser(i, "Select a way to share");
	}
	
	public static Intent getHomeIntent(Context context) {
		Intent intent = new Intent(Utils.getAction(context, Action.SHOW_HOME));
		// CLEAR_TOP finishes activities above an existing home activity instead of stacking a new
		// copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Every id must exist under parent, or findViewById returns null and setting the listener
	 * throws.
	 */
	public static void setOnClickListener(android.view.View.OnClickListener onClickListener, ViewGroup parent, int... buttonIds) {
		for (int button : buttonIds) {
			parent.findViewById(button).setOnClickListener(onClickListener);
		}
	}

	/**
	 * Hashes the string's bytes in the platform default charset and renders the 16-byte digest as
	 * 32 lowercase hex characters.
	 */
	public static String md5(String string) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF keeps negative bytes from sign-extending, so byte -1 prints as
				// "ff" rather than a longer value.
				hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
	
}
