/*
 * Describes one styled piece of paragraph text: the content, an optional link given by a domain
 * code and source number, and its weight, size and color.
 */
package com.lanmebex.webcommon.model.content.colrmsg;

import java.io.Serializable;


public class ModelSpan implements Serializable {

	private String content;
	/**
	 * linkDomainCode and linkDomainSrcNo are stored apart and nothing here ties them, so either
	 * can be set alone.
	 */
	private String linkDomainCode;
	private String linkDomainSrcNo;
	private String weight;
	/**
	 * Size is the one int style value, so it reads 0 when never set, while weight and color stay
	 * null.
	 */
	private int size;
	private String color;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkDomainCode() {
		return linkDomainCode;
	}

	public void setLinkDomainCode(String linkDomainCode) {
		this.linkDomainCode = linkDomainCode;
	}

	public String getLinkDomainSrcNo() {
		return linkDomainSrcNo;
	}

	public void setLinkDomainSrcNo(String linkDomainSrcNo) {
		this.linkDomainSrcNo = linkDomainSrcNo;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
