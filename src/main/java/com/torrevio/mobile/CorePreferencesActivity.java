/*
 * Shows the app's preference screen with each stored value as its summary. onCreate loads the
 * preference XML and fills the practice-field list from the application's test fields plus a final
 * random choice. It then sets the summaries from the stored shared preferences and registers
 * itself to refresh a summary whenever a value changes.
 */
package com.torrevio.mobile;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.strict.Utils;

import java.util.List;
import java.util.Map;

public abstract class CorePreferencesActivity extends PreferenceActivity
        implements android.preference.Preference.OnPreferenceChangeListener, View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreApplication<?> app = (CoreApplication<?>) getApplicationContext();
        app.trackActivityStart(this);
        setContentView(getActivityLayout());
        addPreferencesFromResource(getPreferencesXml());
        // This must run before the summaries are set, because convertToString reads the list
        // entries it installs.
        preparePracticeField();
        Map<String, ?> prefs = getPreferenceManager().getSharedPreferences()
                .getAll();
        // Only preferences that already have a stored value get a summary and the change listener
        // here.
        for (String preferenceName : prefs.keySet()) {
            android.preference.Preference p = findPreference(preferenceName);
            if (p != null) {
                Object value = prefs.get(preferenceName);
                p.setSummary(convertToString(p, value));
                p.setOnPreferenceChangeListener(this);
            }
        }

        View home = findViewById(R.id.home);
        if (home != null) {
            home.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home) {
            startActivity(Utils.getHomeIntent(this));
        }
    }

    /**
     * Entry values are the test-field names plus one extra random value taken from a string
     * resource. The shown entries are the field labels, and the last entry is that same random
     * string. For example, fields name and capital give values [name, capital, random] and entries
     * [label of name, label of capital, random].
     */
    private void preparePracticeField() {
        ListPreference practiceField = (ListPreference) findPreference(Preference.PRACTICE_FIELD
                .toString());
        if (practiceField == null) {
            return;
        }
        List<CoreField> testFields = ((CoreApplication) getApplicationContext()).getTestFields();
        int length = testFields.size();
        String[] practiceEntryValues = new String[length + 1];
        for (int i = 0; i < practiceEntryValues.length - 1; i++) {
            practiceEntryValues[i] = testFields.get(i).getName();
        }
        Resources resources = getResources();
        practiceEntryValues[length] = resources
                .getString(getRandomPreferenceValueStringId());

        // length is reassigned to the full array size, one more than the number of test fields.
        // The copy fills in the final random entry, and the loop overwrites the others with
        // labels.
        String[] practiceEntries = new String[length = practiceEntryValues.length];
        System.arraycopy(practiceEntryValues, 0, practiceEntries, 0, length);
        for (int i = 0; i < length - 1; i++) {
            practiceEntries[i] = Utils.getFieldLabel(testFields.get(i), this);
        }
        // With no stored value, the first test field becomes the default.
        if (practiceField.getValue() == null) {
            practiceField.setValue(practiceEntryValues[0]);
        }

        practiceField.setEntries(practiceEntries);
        practiceField.setEntryValues(practiceEntryValues);
    }

    /**
     * Boolean preferences keep their existing summary text. List preferences show the entry label
     * for the value, and an unknown value falls back to the first entry. Anything else is shown
     * through String.valueOf.
     */
    private String convertToString(android.preference.Preference preference, Object value) {
        String s;
        if (value instanceof Boolean) {
            s = preference.getSummary().toString();
        } else if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            String stringValue = value.toString();
            int index = listPreference.findIndexOfValue(stringValue);
            if (index < 0) {
                index = 0;
            }
            CharSequence[] entries = listPreference.getEntries();
            s = (String) entries[index];
        } else {
            s = String.valueOf(value);
        }
        return s;
    }

    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        preference.setSummary(convertToString(preference, newValue));
        // Returning true lets the new value be stored.
        return true;
    }

    protected abstract int getActivityLayout();

    protected abstract int getPreferencesXml();

    protected abstract int getPracticeFieldPreferenceKeyStringId();

    protected abstract int getRandomPreferenceValueStringId();

}
