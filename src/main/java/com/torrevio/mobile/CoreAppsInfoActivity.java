/*
 * Opens the app listing from Utils.getMarketListIntent and finishes right away, so this activity
 * shows no screen of its own.
 */
package com.torrevio.mobile;

import android.os.Bundle;

import com.torrevio.mobile.strict.Utils;

public abstract class CoreAppsInfoActivity extends CoreActivity {

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(Utils.getMarketListIntent(CoreAppsInfoActivity.this));
    finish();
  }
}
