/*
 * Base type for moboo assets. Jackson reads the "type" property to choose among audio, image, text
 * and video, and it omits null fields when writing.
 */
package com.lanmebex.webcommon.model.content.moboo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
use = JsonTypeInfo.Id.NAME,
include = JsonTypeInfo.As.PROPERTY,
property = "type")
@JsonSubTypes({
  @JsonSubTypes.Type(value = ModelMobooAssetAudio.class, name = "audio"),
  @JsonSubTypes.Type(value = ModelMobooAssetImage.class, name = "image"),
  @JsonSubTypes.Type(value = ModelMobooAssetText.class, name = "text"),
  @JsonSubTypes.Type(value = ModelMobooAssetVideo.class, name = "video")})
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ModelMobooAsset extends ModelMobooNode {

  // Ignored on output, so the only "type" property written is the type id that Jackson takes from
  // the subtype name.
  @JsonIgnore
  public String getType();
}
