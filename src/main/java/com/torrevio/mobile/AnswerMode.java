/*
 * Quiz answer modes; each knows whether to show the practice-field dialog and builds its own
 * start-quiz action string.
 */
package com.torrevio.mobile;

import android.content.Context;

import com.torrevio.mobile.strict.Utils;

public enum AnswerMode {

  FILL_IN_THE_BLANK, FIND_ON_MAP(false), FLASHCARD, MULTIPLE_CHOICE, NAME_THAT(false);

  private boolean showPracticeFieldDialog;

  /**
   * FIND_ON_MAP and NAME_THAT pass false; every other mode comes through here and gets true.
   */
  private AnswerMode() {
    this(true);
  }
  
  private AnswerMode(boolean showPracticeFieldDialog) {
    this.showPracticeFieldDialog = showPracticeFieldDialog;
  }

  public String getAction(Context context) {
    // Appends the constant name, so FLASHCARD yields the START_QUIZ action followed by
    // ".FLASHCARD".
    return Utils.getAction(context, Action.START_QUIZ) + "." + toString();
  }

  public boolean isShowPracticeFieldDialog() {
    return showPracticeFieldDialog;
  }
}
