/*
 * Whole-template configuration for an episode: colors, three button blocks, a number title, a
 * show-more flag, custom form fields, three content flags, and per-item settings kept in insertion
 * order. It is a serializable bean with no logic, so every rule about how these values combine
 * lives in the code that reads it. Object fields start as null, except itemMap, which starts as an
 * empty map.
 */
package com.lanmebex.webcommon.model.content.episode;

import com.lanmebex.webcommon.model.ModelBlockItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelFormField;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class ModelEpisodeTemplateSetting implements Serializable {

  /**
   * 整体内容的背景色
   */
  private String bgColor;

  /**
   * 字体颜色
   */
  private String fontColor;

  /**
   * 实现按钮
   */
  private ModelBlockItem implementBtn;

  /**
   * special模式下的按钮
   */
  private ModelBlockItem specialBtn;

  /**
   * 保存按钮
   */
  private ModelBlockItem saveBtn;

  /**
   * 专有编号标题
   */
  private String specialNo;

  /**
   * 是否显示更多项目按钮
   */
  private boolean showMoreItems;

  /**
   * 自定义表单
   */
  private List<ModelFormField> formFields;

  /**
   * Set to false explicitly, which matches the Java default, so an unconfigured template reports
   * no record, text or image.
   */
  private boolean hasRecord = false;

  private boolean hasText = false;

  private boolean hasImage = false;

  /**
   * 各项内容配置
   */
  private LinkedHashMap<String, ModelEpisodeTemplateItem> itemMap = new LinkedHashMap<>();

  public ModelBlockItem getImplementBtn() {
    return implementBtn;
  }

  public void setImplementBtn(ModelBlockItem implementBtn) {
    this.implementBtn = implementBtn;
  }

  public ModelBlockItem getSpecialBtn() {
    return specialBtn;
  }

  public void setSpecialBtn(ModelBlockItem specialBtn) {
    this.specialBtn = specialBtn;
  }

  public String getSpecialNo() {
    return specialNo;
  }

  public void setSpecialNo(String specialNo) {
    this.specialNo = specialNo;
  }

  public boolean isShowMoreItems() {
    return showMoreItems;
  }

  public void setShowMoreItems(boolean showMoreItems) {
    this.showMoreItems = showMoreItems;
  }

  public String getBgColor() {
    return bgColor;
  }

  public void setBgColor(String bgColor) {
    this.bgColor = bgColor;
  }

  public String getFontColor() {
    return fontColor;
  }

  public void setFontColor(String fontColor) {
    this.fontColor = fontColor;
  }

  public List<ModelFormField> getFormFields() {
    return formFields;
  }

  /**
   * Stores the caller's list itself; null is accepted and is also the initial value.
   */
  public void setFormFields(List<ModelFormField> formFields) {
    this.formFields = formFields;
  }

  public ModelBlockItem getSaveBtn() {
    return saveBtn;
  }

  public void setSaveBtn(ModelBlockItem saveBtn) {
    this.saveBtn = saveBtn;
  }

  /**
   * Returns the live map rather than a copy, so changes made by callers alter this setting.
   * LinkedHashMap keeps entries in insertion order, which Jackson fills in JSON key order.
   */
  public LinkedHashMap<String, ModelEpisodeTemplateItem> getItemMap() {
    return itemMap;
  }

  /**
   * Typed as LinkedHashMap, so callers must supply an ordered map; passing null replaces the
   * initial empty map.
   */
  public void setItemMap(LinkedHashMap<String, ModelEpisodeTemplateItem> itemMap) {
    this.itemMap = itemMap;
  }

  public boolean isHasRecord() {
    return hasRecord;
  }

  public void setHasRecord(boolean hasRecord) {
    this.hasRecord = hasRecord;
  }

  public boolean isHasText() {
    return hasText;
  }

  public void setHasText(boolean hasText) {
    this.hasText = hasText;
  }

  public boolean isHasImage() {
    return hasImage;
  }

  public void setHasImage(boolean hasImage) {
    this.hasImage = hasImage;
  }
}
