/*
 * Describes one topic: its id, title, cover images and three counters, each read and replaced
 * directly with no checks.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.webcommon.model.media.ModelGenericImage;
import java.util.List;
import java.io.Serializable;


public class ModelTopic implements Serializable {

	private String title;
	/**
	 * Held by reference and null until set; the list may be empty, and its order is kept as given.
	 */
	private List<ModelGenericImage> covers;
	/**
	 * The counters are ints that start at 0, so an unset count reads as zero.
	 */
	private int episodeAmount;
	private int articleAmount;
	private int memberAmount;
	/**
	 * A long id that defaults to 0 when never set.
	 */
	private long topicId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ModelGenericImage> getCovers() {
		return covers;
	}

	public void setCovers(List<ModelGenericImage> covers) {
		this.covers = covers;
	}

	public int getEpisodeAmount() {
		return episodeAmount;
	}

	public void setEpisodeAmount(int episodeAmount) {
		this.episodeAmount = episodeAmount;
	}

	public int getArticleAmount() {
		return articleAmount;
	}

	public void setArticleAmount(int articleAmount) {
		this.articleAmount = articleAmount;
	}

	public int getMemberAmount() {
		return memberAmount;
	}

	public void setMemberAmount(int memberAmount) {
		this.memberAmount = memberAmount;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

}
