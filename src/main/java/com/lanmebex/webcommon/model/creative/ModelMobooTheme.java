/*
 * Serializable description of a theme. It holds an identity and text, two cover images, background
 * music with its own name and cover, and a set of colour options. The default option is held apart
 * from the option list, and no code here ensures that it is one of that list's entries.
 */
package com.lanmebex.webcommon.model.creative;

import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.io.Serializable;
import java.util.List;

public class ModelMobooTheme implements Serializable{

	private String code;
	
	/**
	 * An explicit null is the same as the default for a reference field, so name, desc and
	 * themeOptions start null like the other fields.
	 */
	private String name = null;
	
	private String desc = null;
	
	private ModelGenericImage webCover;
	
	private ModelGenericImage appCover;
	
	/**
	 * Music media, music name and music cover are three independent fields, and setting one does
	 * not fill in the others.
	 */
	private ModelGenericMedia bgMusic;
	
	private String bgMusicName;

	private ModelGenericImage bgMusicCover;
	
	private String optionsName;
	
	private ModelMobooThemeOption defaultThemeOption;
	
	/**
	 * Null until set rather than an empty list, so code that iterates it must allow for null.
	 */
	private List<ModelMobooThemeOption> themeOptions = null;
	
	/**
	 * Primitive boolean, false unless set.
	 */
	private boolean defaultSelected;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ModelGenericImage getWebCover() {
		return webCover;
	}

	public void setWebCover(ModelGenericImage webCover) {
		this.webCover = webCover;
	}

	public ModelGenericImage getAppCover() {
		return appCover;
	}

	public void setAppCover(ModelGenericImage appCover) {
		this.appCover = appCover;
	}

	public ModelGenericMedia getBgMusic() {
		return bgMusic;
	}

	public void setBgMusic(ModelGenericMedia bgMusic) {
		this.bgMusic = bgMusic;
	}

	public String getBgMusicName() {
		return bgMusicName;
	}

	public void setBgMusicName(String bgMusicName) {
		this.bgMusicName = bgMusicName;
	}

	public ModelGenericImage getBgMusicCover() {
		return bgMusicCover;
	}

	public void setBgMusicCover(ModelGenericImage bgMusicCover) {
		this.bgMusicCover = bgMusicCover;
	}

	public String getOptionsName() {
		return optionsName;
	}

	public void setOptionsName(String optionsName) {
		this.optionsName = optionsName;
	}

	public ModelMobooThemeOption getDefaultThemeOption() {
		return defaultThemeOption;
	}

	public void setDefaultThemeOption(ModelMobooThemeOption defaultThemeOption) {
		this.defaultThemeOption = defaultThemeOption;
	}

	public List<ModelMobooThemeOption> getThemeOptions() {
		return themeOptions;
	}

	public void setThemeOptions(List<ModelMobooThemeOption> themeOptions) {
		this.themeOptions = themeOptions;
	}

	public boolean isDefaultSelected() {
		return defaultSelected;
	}

	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = defaultSelected;
	}
	
}
