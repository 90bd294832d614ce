/*
 * Default complaint payload that carries a set of reason strings and round-trips through
 * JsonBinder. toJson writes the non-null fields, and parse reads them back or returns null.
 */
package com.lanmebex.webcommon.model.content.complain;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.util.JsonBinder;
import com.lanmebex.util.StringUtil;
import com.lanmebex.util.alert.GAlerter;

import java.io.IOException;
import java.util.Set;

public class ModelDefaultComplainData implements ModelComplainData {

  /**
   * Held as a Set, so duplicate reason strings in parsed JSON collapse into one entry.
   */
  private Set<String> complainReasons;

  public Set<String> getComplainReasons() {
    return complainReasons;
  }

  public void setComplainReasons(Set<String> complainReasons) {
    this.complainReasons = complainReasons;
  }

  /**
   * Starts as "default" to match the subtype name registered on ModelComplainData.
   */
  private String type = "default";

  @Override
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public String toJson() {
    return JsonBinder.buildNonNullBinder().toJson(this);
  }

  /**
   * Returns null when StringUtil.isNullOrEmpty accepts the input and when Jackson fails to read
   * it; on failure, the input and the exception are passed to GAlerter.lab.
   */
  public static ModelDefaultComplainData parse(String jsonStr) {
    if (!StringUtil.isNullOrEmpty(jsonStr)) {
      try {
        ModelDefaultComplainData data = JsonBinder.buildNonNullBinder().getMapper().readValue(jsonStr, new TypeReference<ModelDefaultComplainData>() {
        });
        return data;
      } catch (IOException ex) {
        GAlerter.lab("ModelComplainData parse error, jsonStr:" + jsonStr, ex);
      }
    }
    return null;
  }
}
