/*
 * Names a comment by commentNo and a liked flag; the flag defaults to false, so a request with
 * only commentNo set carries false.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelCommentLikeRequest implements ModelJsonRequestData {

	private String commentNo;
	private boolean liked;

	public String getCommentNo() {
		return commentNo;
	}

	public void setCommentNo(String commentNo) {
		this.commentNo = commentNo;
	}

	public boolean getLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

}
