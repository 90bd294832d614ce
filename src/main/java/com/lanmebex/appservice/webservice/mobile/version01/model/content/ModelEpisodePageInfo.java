/*
 * Describes one page of an episode: its index, a count and list of fun items, a bookmark flag, and
 * a package download address. Jackson omits the null reference fields, but always writes the int
 * and boolean fields.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * 章节某页信息
 * @ClassName: ModelEpisodePageInfo 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelEpisodePageInfo implements Serializable {
	
	//页码
	private int pageIndex;
	//累计趣点
	private int funCount = 0;
	//是否书签
	private boolean bookmarked = false;
	//离线包下载地址
	private String packageUrl;
	//趣点列表
	private List<ModelArticleMini> funList;
	
	/**
	 * Page index; as an int, an unset page reads 0 and is still written.
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Starts at 0 and is set on its own; nothing here ties this count to the size of funList.
	 */
	public int getFunCount() {
		return funCount;
	}

	public void setFunCount(int funCount) {
		this.funCount = funCount;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	/**
	 * Returns the stored list reference as is; when null it is left out of the JSON.
	 */
	public List<ModelArticleMini> getFunList() {
		return funList;
	}

	public void setFunList(List<ModelArticleMini> funList) {
		this.funList = funList;
	}	
	
}
