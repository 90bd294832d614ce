/*
 * Common interface for body cells, plus the Jackson setup that maps a "type" JSON property to one
 * of four registered subclasses for both reading and writing. The constants give the same four
 * names that JsonBodyTextUtil compares against.
 */
package com.lanmebex.webcommon.model.content.colrjson;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        // These names must stay equal to the CELL_TYPE constants, or the utility comparisons and
        // the JSON type ids drift apart.
        @JsonSubTypes.Type(value = ModelAudio.class, name = "audio"),
        @JsonSubTypes.Type(value = ModelImage.class, name = "image"),
        @JsonSubTypes.Type(value = ModelText.class, name = "text"),
        @JsonSubTypes.Type(value = ModelVideo.class, name = "video")
})
public interface ModelCell extends Serializable {

    // Compared by equals in JsonBodyTextUtil.
    public static final String CELL_TYPE_AUDIO = "audio";
    public static final String CELL_TYPE_IMAGE = "image";
    public static final String CELL_TYPE_TEXT = "text";
    public static final String CELL_TYPE_VIDEO = "video";

    // Ignored so the getter does not emit a second "type" property beside the type id. On read,
    // the subclass constructor supplies this value.
    @JsonIgnore
    public String getType();

    public String getCellNo();
}
