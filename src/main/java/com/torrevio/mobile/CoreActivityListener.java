/*
 * Callbacks an activity makes when it is created or destroyed, on a click, and when a card view is
 * created or filled with an element.
 */
package com.torrevio.mobile;

import android.view.View;

import com.torrevio.mobile.datasource.Element;

public interface CoreActivityListener {
  
  void onCreate(CoreActivity activity);
  
  void onDestroy(CoreActivity activity);
  
  void onClick(CoreActivity activity, View v);
  
  void onFillCard(View card, Element element);

  void onCreateCard(CoreActivity activity, View card);
}
