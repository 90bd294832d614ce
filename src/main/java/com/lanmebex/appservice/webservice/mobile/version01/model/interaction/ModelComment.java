/*
 * Holds one comment: its number, author, text, creation date, a complained flag, a liked value and
 * an optional parent comment. Getters and setters read and replace each field with no checks.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import java.util.Date;
import java.io.Serializable;


public class ModelComment implements Serializable {

	private boolean complained;
	private String commentNo;
	private ModelProfileMini author;
	private String bodyText;
	/**
	 * The Date is stored and returned by reference, so changing the returned object changes this
	 * comment.
	 */
	private Date createDate;
	/**
	 * Kept as a String, not a boolean; its allowed values are not set here.
	 */
	private String liked;
	/**
	 * Points to another ModelComment, so serializing a comment also serializes its whole parent
	 * chain.
	 */
	private ModelComment parentComment;

	public boolean isComplained() {
		return complained;
	}

	public void setComplained(boolean complained) {
		this.complained = complained;
	}

	public String getCommentNo() {
		return commentNo;
	}

	public void setCommentNo(String commentNo) {
		this.commentNo = commentNo;
	}

	public ModelProfileMini getAuthor() {
		return author;
	}

	public void setAuthor(ModelProfileMini author) {
		this.author = author;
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

	public String getLiked() {
		return liked;
	}

	public void setLiked(String liked) {
		this.liked = liked;
	}

	public ModelComment getParentComment() {
		return parentComment;
	}

	public void setParentComment(ModelComment parentComment) {
		this.parentComment = parentComment;
	}

}
