/*
 * Action holding the ModelMobooAssetAudio to play, registered as "playaudio".
 */
package com.lanmebex.webcommon.model.content.moboo;

public class ModelMobooActionPlayAudio extends ModelAbstractMobooAction {

  private ModelMobooAssetAudio audio;

  /**
   * This string must match the "playaudio" subtype name.
   */
  public ModelMobooActionPlayAudio() {
    super("playaudio");
  }

  public ModelMobooAssetAudio getAudio() {
    return audio;
  }

  public void setAudio(ModelMobooAssetAudio audio) {
    this.audio = audio;
  }

}
