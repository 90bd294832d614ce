/*
 * Top of a draft: holds the ordered sections, the background music list, child node numbers, and
 * draft-wide settings such as theme, colors, alignment, font style, narrate type code and sync
 * status. Sections nest components, and components nest actions and assets, so the whole draft is
 * one tree under this object.
 */
package com.lanmebex.webcommon.model.creative;

import java.util.ArrayList;

import java.util.List;
import java.io.Serializable;


public class ModelDraftRoot implements Serializable {

	/**
	 * sections starts as an empty ArrayList, so a fresh root can be appended to at once.
	 */
	private List<ModelDraftSection> sections = new ArrayList<>();
	/**
	 * bgMusics starts null, so getBgMusics().add on a fresh root throws NullPointerException until
	 * a list is set.
	 */
	private List<ModelDraftBGMusic> bgMusics;
	private String themeCode;
	private String bgColor;
	/**
	 * Like sections, childNodeNos starts empty rather than null, so it can be appended to at once.
	 */
	private List<String> childNodeNos = new ArrayList<>();
	private String sectionBgColor;
	private String fontColor;
	private String narrateTypeCode;
	/**
	 * syncStatus is a plain string with no allowed values enforced here.
	 */
	private String syncStatus;
	/**
	 * align, verticalAlign and fontStyle repeat field names of ModelDraftAssetText; this class
	 * does not pass them on to its texts.
	 */
	private String align;
	private String verticalAlign;
	private String fontStyle;

	public List<ModelDraftSection> getSections() {
		return sections;
	}

	/**
	 * Replaces the list outright, so passing null here undoes the empty default.
	 */
	public void setSections(List<ModelDraftSection> sections) {
		this.sections = sections;
	}

	public List<ModelDraftBGMusic> getBgMusics() {
		return bgMusics;
	}

	public void setBgMusics(List<ModelDraftBGMusic> bgMusics) {
		this.bgMusics = bgMusics;
	}

	public String getThemeCode() {
		return themeCode;
	}

	public void setThemeCode(String themeCode) {
		this.themeCode = themeCode;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public List<String> getChildNodeNos() {
		return childNodeNos;
	}

	public void setChildNodeNos(List<String> childNodeNos) {
		this.childNodeNos = childNodeNos;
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

	public String getNarrateTypeCode() {
		return narrateTypeCode;
	}

	public void setNarrateTypeCode(String narrateTypeCode) {
		this.narrateTypeCode = narrateTypeCode;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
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

	public String getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

}
