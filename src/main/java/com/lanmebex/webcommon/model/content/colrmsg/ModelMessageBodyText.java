/*
 * Holds message body text as an ordered list of paragraphs, each made of spans, and flattens it to
 * plain text by joining the span contents in order. Jackson omits null fields when this object is
 * serialized.
 */
package com.lanmebex.webcommon.model.content.colrmsg;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelMessageBodyText implements Serializable {

  /**
   * Named values for font weight and alignment; nothing in this class reads them.
   */
  public static final String WEIGHT_NORMAL = "normal";
  public static final String WEIGHT_BOLD = "bold";
  public static final String ALIGIN_LEFT = "left";
  public static final String ALIGIN_CENTER = "center";
  public static final String ALIGIN_RIGHT = "right";

  /**
   * Starts as an empty list, so a new instance yields an empty string from toPlain.
   */
  private List<ModelParagraph> paragraphs = new ArrayList<>();

  public List<ModelParagraph> getParagraphs() {
    return paragraphs;
  }

  public void setParagraphs(List<ModelParagraph> paragraphs) {
    this.paragraphs = paragraphs;
  }

  /**
   * Joins span contents with no separator, even across paragraphs: spans holding "Hi" and "there"
   * in two paragraphs give "Hithere".
   */
  public String toPlain() {
    StringBuilder sb = new StringBuilder();
    for (ModelParagraph paragraph : paragraphs) {
      for (ModelSpan span : paragraph.getSpans()) {
        sb.append(span.getContent());
      }
    }
    return sb.toString();
  }

}
