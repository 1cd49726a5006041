package com.torrevio.mobile;

public class Question {
  
  public int dataId;
  /**
   * The constructor leaves this unset, so every new question starts at 0.0.
   */
  public double weight;
  
  /**
   * @param dataId identifier of the data item this question refers to.
   */
  public Question(int dataId) {
    this.dataId = dataId;
  }
}
