/*
 * A text asset in a draft, typed "text" by its constructor, holding the content with its layout
 * and styling: horizontal and vertical alignment, font color, size, weight and style, and
 * background color. Every style value is a free string except fontSize, and none is checked or
 * defaulted here.
 */
package com.lanmebex.webcommon.model.creative;


/**
 * This same type also serves as an image's caption and description and as a section's title
 * elsewhere in this package.
 */
public class ModelDraftAssetText extends ModelAbstractDraftAsset {

	public ModelDraftAssetText() {
		super("text");
	}

	private String content;
	private String align;
	private String verticalAlign;
	private String fontColor;
	/**
	 * An int, so an unset size reads 0 rather than null and cannot be told apart from an explicit
	 * zero.
	 */
	private int fontSize;
	private String fontWeight;
	private String bgColor;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontWeight() {
		return fontWeight;
	}

	public void setFontWeight(String fontWeight) {
		this.fontWeight = fontWeight;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	private String fontStyle;

	public String getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

}
