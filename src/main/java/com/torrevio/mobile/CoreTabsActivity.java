/*
 * Base tab screen. It adds one tab per Action from getTabActions; each tab launches an intent for
 * that action, and its label and icon are resources looked up under the action's lowercased name.
 * It then opens the first tab and restyles the tab strip.
 */
package com.torrevio.mobile;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torrevio.mobile.strict.Utils;

public abstract class CoreTabsActivity extends TabActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      TabHost tabHost = getTabHost();

      Action[] tabActions = getTabActions();
      for (Action action : tabActions) {
         Intent intent = new Intent(Utils.getAction(this, action));
         // For an action SHOW_DATA, the tab tag and the string and drawable lookups all use
         // show_data.
         String name = action.toString().toLowerCase();
         tabHost.addTab(tabHost.newTabSpec(name).setIndicator(getString(Utils.getStringIdentifier(this, name)),   //
               getResources().getDrawable(Utils.getDrawableIdentifier(this, name))).  //
            setContent(intent));
      }

      tabHost.setCurrentTab(0);
      TabWidget tabWidget = getTabWidget();
      tabWidget.setBackgroundColor(0xff42596b);
      int count = tabWidget.getChildCount();
      for (int i = 0; i < count; i++) {
         View view = tabWidget.getChildAt(i);
         // Each indicator's standard title TextView is turned white; the loop covers every tab
         // added above.
         TextView title = (TextView) view.findViewById(android.R.id.title);
         title.setTextColor(Color.WHITE);
      }
      tabWidget.setPadding(0, 4, 0, 0);
   }

   protected abstract Action[] getTabActions();

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // Returns false for every key-up, so this activity handles none of them itself.
      return false;
   }
}
