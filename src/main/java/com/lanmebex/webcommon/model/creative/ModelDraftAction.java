/*
 * Defines the polymorphic contract for draft actions. Jackson reads a "type" property and maps
 * each of eleven registered names, such as "blur" or "playaudio", to a concrete action class, and
 * writes that name back when serializing. Because this interface extends ModelDraftNode, every
 * action is also Serializable.
 */
package com.lanmebex.webcommon.model.creative;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Example: {"type":"transfer","startValueX":0} reads as ModelDraftActionTransfer; under Jackson's
 * default settings an unregistered or absent "type" is rejected.
 */
@JsonTypeInfo(
		use = JsonTypeInfo.Id.NAME,
		include = JsonTypeInfo.As.PROPERTY,
		property = "type")
@JsonSubTypes({
	@JsonSubTypes.Type(value = ModelDraftActionBlur.class, name = "blur"),
	@JsonSubTypes.Type(value = ModelDraftActionPlayAudio.class, name = "playaudio"),
	@JsonSubTypes.Type(value = ModelDraftActionBrightness.class, name = "brightness"),
	@JsonSubTypes.Type(value = ModelDraftActionGray.class, name = "gray"),
	@JsonSubTypes.Type(value = ModelDraftActionGrayscale.class, name = "grayscale"),
	@JsonSubTypes.Type(value = ModelDraftActionMosaic.class, name = "mosaic"),
	@JsonSubTypes.Type(value = ModelDraftActionNoise.class, name = "noise"),
	@JsonSubTypes.Type(value = ModelDraftActionOpacity.class, name = "opacity"),
	@JsonSubTypes.Type(value = ModelDraftActionRotate.class, name = "rotate"),
	@JsonSubTypes.Type(value = ModelDraftActionScale.class, name = "scale"),
	@JsonSubTypes.Type(value = ModelDraftActionTransfer.class, name = "transfer")
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ModelDraftAction extends ModelDraftNode {

	// Ignored by Jackson so the name appears only once, through the type id, and never as a second
	// plain property.
	@JsonIgnore
	String getType();
}
