/*
 * Holds one system message row: title, body text and creation date, stored and returned as given.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import java.util.Date;
import java.io.Serializable;


public class ModelSystemMessageListItem implements Serializable {

	private String title;
	private String bodyText;
	/**
	 * The Date is held by reference, so changes to the returned object show here.
	 */
	private Date createDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
