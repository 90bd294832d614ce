package com.lanmebex.webcommon.model.content.moboo;

public class ModelMobooActionGray extends ModelAbstractMobooAction {

  private float startValue;

  private float endValue;

  /**
   * Passes "gray", the name registered for this class on ModelMobooAction.
   */
  public ModelMobooActionGray() {
    super("gray");
  }

}
