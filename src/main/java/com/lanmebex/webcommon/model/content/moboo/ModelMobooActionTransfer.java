/*
 * Transfer action with integer start and end coordinates on the X and Y axes, registered under
 * "transfer"; all four values default to 0.
 */
package com.lanmebex.webcommon.model.content.moboo;

public class ModelMobooActionTransfer extends ModelAbstractMobooAction {

  /**
   * X and Y are kept as separate start and end pairs of whole numbers.
   */
  private int startValueX;

  private int endValueX;

  private int startValueY;

  private int endValueY;

  /**
   * Passes "transfer", the same id that ModelMobooAction uses to pick this class when reading
   * JSON.
   */
  public ModelMobooActionTransfer() {
    super("transfer");
  }

  public int getStartValueX() {
    return startValueX;
  }

  public void setStartValueX(int startValueX) {
    this.startValueX = startValueX;
  }

  public int getEndValueX() {
    return endValueX;
  }

  public void setEndValueX(int endValueX) {
    this.endValueX = endValueX;
  }

  public int getStartValueY() {
    return startValueY;
  }

  public void setStartValueY(int startValueY) {
    this.startValueY = startValueY;
  }

  public int getEndValueY() {
    return endValueY;
  }

  public void setEndValueY(int endValueY) {
    this.endValueY = endValueY;
  }
}
