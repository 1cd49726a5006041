/*
 * Card browser that moves through session elements with prev, next and home controls, and
 * optionally with left and right swipes. A launching data URI can narrow the session to one
 * element id or to the elements whose named field matches a value. Running past either end, or
 * pressing home, returns to the home screen.
 */
package com.torrevio.mobile;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.FieldType;
import com.torrevio.mobile.datasource.SessionData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class CoreBrowseActivity extends CoreDataActivity {

  private FlipGestureDetector flipDetector;
  
  @Override
  public void finishFlip(boolean direction) {
    super.finishFlip(direction);
    // go back to home.activity
    startActivity(getHomeIntent());
    finish();
  }

  protected SessionData initSessionData(Bundle savedInstanceState) {
    final String dataString = getIntent().getDataString();
    // This applies only on a fresh start; after recreation savedInstanceState is set, and the
    // superclass restores the saved session instead.
    if (dataString != null && savedInstanceState == null) {
      // if activity started with a data URI
      // <scheme>://show/<element_id> => show element by id
      // <scheme>://<field_name>=<value> => search by field name

      String actionType = dataString.substring(dataString.indexOf("://") + 3);
      if (actionType.startsWith("show/")) {
        int id;
        try {
          // Parses the text after the last slash, so "show/42" yields id 42; a non-numeric tail
          // falls back to the default session.
          id = Integer.parseInt(actionType.substring(actionType.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
          return super.initSessionData(savedInstanceState);
        }
        return getCoreApp().createSessionData(new int[] { id });
      } else if (actionType.indexOf('=') > 0) {
        // The '=' must not be the first character, so the name is never empty; "color=dark%20red"
        // gives the name "color" and, after decoding, the value "dark red".
        final String name = actionType.substring(0, actionType.indexOf('='));
        String value = actionType.substring(actionType.indexOf('=') + 1);
        try {
          // Every Java platform supports UTF-8, so the first catch would only keep the value
          // undecoded in theory. A malformed percent escape throws IllegalArgumentException and
          // falls back to the default session.
          value = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
          return super.initSessionData(savedInstanceState);
        }
        // Throwaway text field that carries the name from the URI, so filterElements can be called
        // with it.
        CoreField fakeField = new CoreField() {

          @Override
          public String getName() {
            return name;
          }

          @Override
          public FieldType getType() {
            return FieldType.TEXT;
          }

          @Override
          public boolean isLabelless() {
            return false;
          }
        };
        int[] filterElements = getDataSource().filterElements(fakeField, value);
        // The filtered ids may be empty, and this overload does not reject an empty array.
        return getCoreApp().createSessionData(filterElements);
      }
    }
    // Reached when there is no data URI, when the instance was restored, or when the URI matches
    // neither form.
    return super.initSessionData(savedInstanceState);
  }

  @Override
  public void onClick(View v) {
    // super forwards the click to the application listener before the control ids are checked.
    super.onClick(v);
    int id = v.getId();
    if (id == getPrevControlElementId()) {
      onPrevElement();
    } else if (id == getNextControlElementId()) {
      onNextElement();
    } else if (id == getHomeControlElementId()) {
      finishFlip(true);
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View prev = findViewById(getPrevControlElementId());
    if(prev != null){
      prev.setOnClickListener(this);
    }
    View next = findViewById(getNextControlElementId());
    if(next != null){
      next.setOnClickListener(this);
    }
    View home = findViewById(getHomeControlElementId());
    if(home != null){
      home.setOnClickListener(this);
    }
    // Without gestures flipDetector stays null, and dispatchTouchEvent and registerIgnoreFlipView
    // then do nothing extra.
    if(getCoreApp().isGesturesEnabled()){
      flipDetector = new FlipGestureDetector(new OnFlipListener() {
        
        @Override
        public void flipRight() {
          // A right flip moves forward and a left flip moves back, through the same handlers the
          // buttons use.
          onNextElement();
        }
        
        @Override
        public void flipLeft() {
          onPrevElement();
        }
      });
    }

  }

  protected abstract int getHomeControlElementId();

  protected abstract int getNextControlElementId();

  protected abstract int getPrevControlElementId();

  public boolean dispatchTouchEvent(MotionEvent ev) {
    if(flipDetector != null){
      // The detector sees every touch first, but its result is ignored, so the event still reaches
      // the views as usual.
      flipDetector.onTouchEvent(ev);      
    }
    return super.dispatchTouchEvent(ev);
  }
  
  protected void registerIgnoreFlipView(View view){
    if(flipDetector != null){
      flipDetector.registerIgnoreFlipView(view);
    }
  }
}
