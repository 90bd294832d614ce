/*
 * Carries a list of article numbers whose status is asked for; the list is stored by reference,
 * duplicates and an empty list included.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import java.util.List;
import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelEpisodeStatusRequest implements ModelJsonRequestData {

	private List<String> articleNos;

	public List<String> getArticleNos() {
		return articleNos;
	}

	public void setArticleNos(List<String> articleNos) {
		this.articleNos = articleNos;
	}

}
