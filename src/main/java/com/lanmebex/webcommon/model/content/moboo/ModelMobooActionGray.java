/*
 * Gray action with start and end float values, registered under "gray".
 */
package com.lanmebex.webcommon.model.content.moboo;

public class ModelMobooActionGray extends ModelAbstractMobooAction {

  private float startValue;

  private float endValue;

  /**
   * Passes "gray", matching its entry in the ModelMobooAction subtype list; both values default to
   * 0.0.
   */
  public ModelMobooActionGray() {
    super("gray");
  }

  public float getStartValue() {
    return startValue;
  }

  public void setStartValue(float startValue) {
    this.startValue = startValue;
  }

  public float getEndValue() {
    return endValue;
  }

  public void setEndValue(float endValue) {
    this.endValue = endValue;
  }

}
