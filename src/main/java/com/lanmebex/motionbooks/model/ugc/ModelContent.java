/*
 * Serializable text formatting and body for a text asset, aliased "content" for XStream and held
 * by ModelAsset. Font, size, colour and both alignments are XStream attributes, while the body
 * carries @XStreamContainedType instead of an attribute mark. Accessors only store and return
 * fields.
 */
package com.lanmebex.motionbooks.model.ugc;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamContainedType;

import java.io.Serializable;

/**
 * Content Model
 */
@XStreamAlias("content")
public class ModelContent implements Serializable {

    //字体
    @XStreamAsAttribute
    private String font;

    //字号
    @XStreamAsAttribute
    private int fontSize;

    //字色
    @XStreamAsAttribute
    private String fontColor;

    //文本横向对齐方式
    @XStreamAsAttribute
    private String align;

    //文本纵向对齐方式
    /**
     * verticalAlign: top, middle, bottom
     */
    @XStreamAsAttribute
    private String verticalAlign;

    //文本内容
    @XStreamContainedType
    private String body;

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    /**
     * An int that defaults to 0 until set.
     */
    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * The horizontal and vertical alignment are both free strings; per its note the vertical one
     * takes top, middle or bottom, but nothing here checks the value.
     */
    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    /**
     * Unlike the other five fields, this is not an XStream attribute.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
