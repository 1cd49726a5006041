/*
 * Home menu screen. While the layout is set up, the data source is reinitialized on a separate
 * thread; each menu view is then paired by index with an action, which its tag keeps and a click
 * starts.
 */
package com.torrevio.mobile;

import android.os.Bundle;
import android.view.View;

/**
 * Base home activity with basic menu.
 * 
 */
public abstract class CoreHomeActivity extends CoreActivity implements View.OnClickListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Nothing waits for this thread, so reinitIfNeeded may still be running when a menu item is
    // tapped.
    new Thread(new Runnable() {
      
      @Override
      public void run() {
        getCoreApp().getDataSource().reinitIfNeeded();        
      }
    }).start();
    setContentView(getActivityLayout());
    int[] mainMenuItems = getMenuViews();
    CoreAction[] mainMenuItemsActions = getMenuActions();
    // The loop follows the actions array, so getMenuViews needs at least as many ids; views
    // missing from the layout are skipped.
    for(int i=0;i< mainMenuItemsActions.length;i++){
      View view = findViewById(mainMenuItems[i]);
      if(view != null){
        view.setOnClickListener(this);
        view.setTag(mainMenuItemsActions[i]);
      }
    }
  }

  @Override
  public void onClick(View v) {
    startActivity((CoreAction)v.getTag());
  }

  protected abstract int[] getMenuViews();

  protected abstract CoreAction[] getMenuActions();

  protected abstract int getActivityLayout();
}
