/*
 * Body cells grouped by kind into separate text, image and audio lists, as filled by
 * JsonBodyTextUtil.bodyTextToListItem.
 */
package com.lanmebex.webcommon.model.content.colrjson;

import java.io.Serializable;
import java.util.List;

public class ModelJsonBodyTextListItem implements Serializable {
    /**
     * All three lists stay null until set. bodyTextToListItem leaves them null for an empty body.
     * There is no video list, so video cells are not carried here.
     */
    private List<ModelText> textCells;
    private List<ModelImage> imageCells;
    private List<ModelAudio> audioCells;

    public List<ModelText> getTextCells() {
        return textCells;
    }

    public void setTextCells(List<ModelText> textCells) {
        this.textCells = textCells;
    }

    public List<ModelImage> getImageCells() {
        return imageCells;
    }

    public void setImageCells(List<ModelImage> imageCells) {
        this.imageCells = imageCells;
    }

    public List<ModelAudio> getAudioCells() {
        return audioCells;
    }

    public void setAudioCells(List<ModelAudio> audioCells) {
        this.audioCells = audioCells;
    }
}
