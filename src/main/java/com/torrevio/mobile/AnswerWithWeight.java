/*
 * One answer row read from a cursor, weighted exponentially by where its time falls between t1 and
 * tn.
 */
package com.torrevio.mobile;

import android.database.Cursor;

public class AnswerWithWeight {

  public long time;

  public int dataId;

  public int answer;

  public double weight;

  /**
   * The cursor must already sit on a row whose columns 0, 1 and 2 hold the time, data id and
   * answer.
   */
  public AnswerWithWeight(Cursor answers) {
    time = answers.getLong(0);
    dataId = answers.getInt(1);
    answer = answers.getInt(2);
    weight = 0;
  }

  public void setWeight(long t1, long tn) {
    // k is 0 when time equals t1 and 1 when it equals tn; for example, t1 = 100, tn = 0 and time =
    // 50 give k = 0.5 and weight = answer × 1.65.
    double k = (double) (t1 - time) / (t1 - tn);
    weight = answer * Math.exp(k);
  }
}
