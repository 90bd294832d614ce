/*
 * Base type for moboo actions, which share the ModelMobooNode marker. Jackson chooses the concrete
 * class from the "type" property among eleven registered names, from "blur" to "transfer". By
 * default, a name missing from this list fails deserialization.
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
  @JsonSubTypes.Type(value = ModelMobooActionBlur.class, name = "blur"),
  @JsonSubTypes.Type(value = ModelMobooActionBrightness.class, name = "brightness"),
  @JsonSubTypes.Type(value = ModelMobooActionGray.class, name = "gray"),
  @JsonSubTypes.Type(value = ModelMobooActionGrayscale.class, name = "grayscale"),
  @JsonSubTypes.Type(value = ModelMobooActionMosaic.class, name = "mosaic"),
  @JsonSubTypes.Type(value = ModelMobooActionNoise.class, name = "noise"),
  @JsonSubTypes.Type(value = ModelMobooActionOpacity.class, name = "opacity"),
  @JsonSubTypes.Type(value = ModelMobooActionPlayAudio.class, name = "playaudio"),
  @JsonSubTypes.Type(value = ModelMobooActionRotate.class, name = "rotate"),
  @JsonSubTypes.Type(value = ModelMobooActionScale.class, name = "scale"),
  @JsonSubTypes.Type(value = ModelMobooActionTransfer.class, name = "transfer")})
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ModelMobooAction extends ModelMobooNode {

  // Ignored on output, so this getter does not add a second "type" property beside the type id
  // that Jackson writes from the subtype name. Gray, PlayAudio and Transfer pass their registered
  // names to the ModelAbstractMobooAction constructor.
  @JsonIgnore
  public String getType();
}
