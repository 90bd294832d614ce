/*
 * Holds one theme option: a code plus four colour values, for the option, the background, the
 * section background and the font.
 */
package com.lanmebex.webcommon.model.creative;

import java.io.Serializable;

public class ModelMobooThemeOption implements Serializable{

	private String code;
	
	/**
	 * Colours are kept as plain strings exactly as set, and no format is checked or converted.
	 */
	private String optionColor;

	private String bgColor;
	
	private String sectionBgColor;

	private String fontColor;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOptionColor() {
		return optionColor;
	}

	public void setOptionColor(String optionColor) {
		this.optionColor = optionColor;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getSectionBgColor() {
		return sectionBgColor;
	}

	public void setSectionBgColor(String sectionBgColor) {
		this.sectionBgColor = sectionBgColor;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	
}
