/*
 * Holds what a share shows: a title, a description, a separate description for Weibo, and a url,
 * all strings.
 */
package com.lanmebex.webcommon.model.content;

import java.io.Serializable;


public class ModelShareContent implements Serializable {

	private String title;
	/**
	 * Nothing copies desc into descForWeiBo, so when only desc is set the Weibo text stays null.
	 */
	private String desc;
	private String descForWeiBo;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDescForWeiBo() {
		return descForWeiBo;
	}

	public void setDescForWeiBo(String descForWeiBo) {
		this.descForWeiBo = descForWeiBo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
