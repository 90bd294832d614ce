/*
 * Polymorphic complaint payload. Jackson reads the "type" property to choose the concrete class,
 * and the only registered name is "default", which maps to ModelDefaultComplainData.
 */
package com.lanmebex.webcommon.model.content.complain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
use = JsonTypeInfo.Id.NAME,
include = JsonTypeInfo.As.PROPERTY,
property = "type")
@JsonSubTypes({
  @JsonSubTypes.Type(value = ModelDefaultComplainData.class, name = "default")})
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ModelComplainData {

  String getType();

  String toJson();
}
