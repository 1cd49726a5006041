/*
 * Shared string keys and fixed numbers used across the quiz and browse screens.
 */
package com.torrevio.mobile;

public final class Constants {
	  @Deprecated 
	  public static final float MULTIPLE_CHOICE_FONT_SIZE = 18;

	  public static final String QUESTIONS = "questions";

	  public static final String DATASET_TESTFIELDS = "testfields";

      public static final String DATASET_SEARCHFIELDS = "searchfields";

      public static final String DATASET_DATAFIELDS = "datafields";

      public static final String MENU_PAGE_KEY = "InformationPage";
      
      public static final String QUIZ_ACTIVITY_TYPE = "QuizActivityType";

      /**
       * Key under which SessionData is stored in saved instance state and passed as an intent
       * extra; CoreDataActivity reads it back under the same name.
       */
      public static final String DATASET_DATA = "data";


      public static final long WRONG_ANSWER_VIBRO_LENGTH = 200;

      public static final int MAX_MULTIPLE_CHOICE_COUNT = 4;
	  

}
