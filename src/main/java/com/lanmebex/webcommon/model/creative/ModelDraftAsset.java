/*
 * Polymorphic contract for draft assets that mirrors the action interface: the "type" property
 * chooses among four registered classes (audio, image, text and video) when Jackson reads or
 * writes an asset.
 */
package com.lanmebex.webcommon.model.creative;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
		use = JsonTypeInfo.Id.NAME,
		include = JsonTypeInfo.As.PROPERTY,
		property = "type")
@JsonSubTypes({
	@JsonSubTypes.Type(value = ModelDraftAssetAudio.class, name = "audio"),
	@JsonSubTypes.Type(value = ModelDraftAssetImage.class, name = "image"),
	@JsonSubTypes.Type(value = ModelDraftAssetText.class, name = "text"),
	@JsonSubTypes.Type(value = ModelDraftAssetVideo.class, name = "video")
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ModelDraftAsset extends ModelDraftNode {

	// Ignored so that the name is emitted once, through the type id.
	@JsonIgnore
	String getType();
}
