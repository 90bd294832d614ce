/*
 * Holds the data of a speech bubble cell, extending ModelAbstractCell: a target cell number, its
 * text, a style string, a size, the center of its text and a target point. Fields are plain values
 * read and written through getters and setters with no checks.
 */
package com.lanmebex.webcommon.model.content.colrjson;

public class ModelBubble extends ModelAbstractCell {

    public ModelBubble() {
    }

    /**
     * Kept as a string rather than a number type; nothing here checks that it names an existing
     * cell.
     */
    private String targetCellNo;

    public String getTargetCellNo() {
        return targetCellNo;
    }

    public void setTargetCellNo(String targetCellNo) {
        this.targetCellNo = targetCellNo;
    }

    private ModelText textContent;

    public ModelText getTextContent() {
        return textContent;
    }

    public void setTextContent(ModelText textContent) {
        this.textContent = textContent;
    }

    private String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Width and height default to 0 until set, and negative values are stored as given.
     */
    private float width;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private float height;

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * The text center is kept as separate X and Y floats, both 0 until set.
     */
    private float textCenterX;

    /**
     * center point of text.
     */
    public float getTextCenterX() {
        return textCenterX;
    }

    /**
     * center point of text.
     */
    public void setTextCenterX(float textCenterX) {
        this.textCenterX = textCenterX;
    }

    private float textCenterY;

    /**
     * center point of text.
     */
    public float getTextCenterY() {
        return textCenterY;
    }

    /**
     * center point of text.
     */
    public void setTextCenterY(float textCenterY) {
        this.textCenterY = textCenterY;
    }

    /**
     * Target point coordinates are stored apart from targetCellNo, and nothing here keeps the two
     * in step.
     */
    private float targetPointX;

    public float getTargetPointX() {
        return targetPointX;
    }

    public void setTargetPointX(float targetPointX) {
        this.targetPointX = targetPointX;
    }

    private float targetPointY;

    public float getTargetPointY() {
        return targetPointY;
    }

    public void setTargetPointY(float targetPointY) {
        this.targetPointY = targetPointY;
    }

}
