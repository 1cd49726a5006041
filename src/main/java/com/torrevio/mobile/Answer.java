/*
 * Serializable record of one answer: the element id, the missing field's name, the text given and
 * whether it was right, all set once in the constructor and read only through getters.
 */
package com.torrevio.mobile;

import java.io.Serializable;

public class Answer implements Serializable{

  /**
   * Fixed so that instances serialized earlier still deserialize after compatible changes to the
   * class.
   */
  private static final long serialVersionUID = -1218383964097358420L;
  
  private int elementId;
  private String missingField;
  private String answer;
  private boolean right;
  
  public Answer(int elementId, String missingField, String answer, boolean right) {
    this.elementId = elementId;
    this.missingField = missingField;
    this.answer = answer;
    this.right = right;
  }
  
  /**
   * @return the elementId
   */
  public int getElementId() {
    return elementId;
  }
  
  /**
   * @return the missingField
   */
  public String getMissingField() {
    return missingField;
  }
  
  /**
   * @return the answer
   */
  public String getAnswer() {
    return answer;
  }
  
  /**
   * @return the right
   */
  public boolean isRight() {
    return right;
  }

}
