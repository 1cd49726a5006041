/*
 * Callbacks a CoreDataActivity makes at creation, card creation and filling, clicks, flips and
 * destruction.
 */
package com.torrevio.mobile;

import android.view.View;

import com.torrevio.mobile.datasource.Element;

public interface DataActivityListener {
   void onCreate(CoreDataActivity activity);

   void onCreateCard(CoreDataActivity activity, View view);

   void onFillCard(View view, Element element);

   void onClick(CoreDataActivity activity, View view);

   void onDestroy(CoreDataActivity activity);

   void onDoPostFlipStuff(CoreDataActivity activity);
}
