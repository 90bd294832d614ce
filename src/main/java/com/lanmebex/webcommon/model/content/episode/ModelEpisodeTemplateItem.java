/*
 * Configuration for one item within an episode template: an identifier, an asset type code and
 * four ModelBlockItem slots. It is a plain serializable bean with no logic;
 * ModelEpisodeTemplateSetting stores these items in its itemMap under string keys.
 */
package com.lanmebex.webcommon.model.content.episode;

import com.lanmebex.webcommon.model.ModelBlockItem;

import java.io.Serializable;

public class ModelEpisodeTemplateItem implements Serializable {

  /**
   * Every field starts as null, and this class sets none of them itself, so readers must handle
   * missing slots.
   */
  private String uniqueId;
  private String assetTypeCode;
  private ModelBlockItem tips;
  private ModelBlockItem displayTips;
  private ModelBlockItem refer;
  private ModelBlockItem original;

  public String getUniqueId() {
    return uniqueId;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public String getAssetTypeCode() {
    return assetTypeCode;
  }

  public void setAssetTypeCode(String assetTypeCode) {
    this.assetTypeCode = assetTypeCode;
  }

  public ModelBlockItem getTips() {
    return tips;
  }

  public void setTips(ModelBlockItem tips) {
    this.tips = tips;
  }

  public ModelBlockItem getDisplayTips() {
    return displayTips;
  }

  public void setDisplayTips(ModelBlockItem displayTips) {
    this.displayTips = displayTips;
  }

  public ModelBlockItem getRefer() {
    return refer;
  }

  public void setRefer(ModelBlockItem refer) {
    this.refer = refer;
  }

  public ModelBlockItem getOriginal() {
    return original;
  }

  public void setOriginal(ModelBlockItem original) {
    this.original = original;
  }

}
