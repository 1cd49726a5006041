/*
 * Preference screen that keeps the numeric user level and its label in step. On creation, the
 * label is recomputed from the stored number. When the user picks a label, the number is set to
 * the midpoint of that level's band. Clicking the home view closes the screen.
 */
package com.torrevio.mobile.dictionary;

import android.os.Bundle;
import android.view.View;

import com.torrevio.mobile.Preference;
import com.torrevio.mobile.R;
import com.torrevio.mobile.strict.StrictPreferencesActivity;
import com.torrevio.mobile.strict.Utils;

public class PreferencesActivity extends StrictPreferencesActivity implements View.OnClickListener {

    private Preference USER_LEVEL = Preference.USER_LEVEL;
    private Preference USER_LEVEL_LABEL = Preference.USER_LEVEL_LABEL;
    private float DEFAULT_USER_LEVEL = UserLevel.DEFAULT_USER_LEVEL;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the default 0.7, getLevel finds no band above it and returns HARD.
        float storedLevel = Utils.getFloatPreference(USER_LEVEL, DEFAULT_USER_LEVEL, this);
        UserLevel userLevel = UserLevel.getLevel(storedLevel);
        Utils.storeStringPreference(USER_LEVEL_LABEL, this, userLevel.toString());
        findViewById(R.id.home).setOnClickListener(this);
    }
    
    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        if (preference.getKey().equals(USER_LEVEL_LABEL.toString())) {
            // The new value must be a UserLevel constant name, otherwise valueOf throws. For
            // example, MEDIUM stores (0.4 + 0.2) / 2 = 0.3.
            Utils.storeFloatPreference(USER_LEVEL, this, UserLevel.valueOf(newValue.toString()).getMediumValue());
        } 
        
        return super.onPreferenceChange(preference, newValue);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
