package com.lanmebex.motionbooks.content;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleOpsRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

import java.util.HashSet;
import java.util.Set;

/**
 * 删除文章<br/>
 *
 */
public class ArticleDelete extends UseCase {
	
	private final ApiService webService;
	
	public ArticleDelete(@NonNull ApiService webService) {
		this.webService = checkNotNull(webService, "webService can not be null");
	}
	
	@Override
	protected void onExecute(Request request) {
		ArticleDeleteParams params = (ArticleDeleteParams)request;
		deleteArticle(params);
		
	}
	
	/**
	 * Deletes a single article. The request takes a set of numbers, so a one-element HashSet is
	 * built.
	 */
	protected void deleteArticle(ArticleDeleteParams params) {
		
		ModelArticleOpsRequest request = new ModelArticleOpsRequest();
		Set<String> articleNos = new HashSet<>();
		articleNos.add(params.getArticleNo());
		request.setArticleNos(articleNos);
		
		webService.send("/private/content/article/delete", request, new ResultCallback() {
			
			@Override
			public void onError(@ErrorCode int errorCode, String errorMessage) {
				getCallback().onError(errorCode, errorMessage);
			}
			
			@Override
			public void onSuccess(ModelJsonResult modelJsonResult) {
				// The response body is not read; any reply that reaches onSuccess counts as a
				// completed delete.
				getCallback().onSuccess(new ArticleDeleteDone());
			}
		});
	}
	
	public static final class ArticleDeleteDone implements Response {
		
	}
	
	/**
	 * Carries one article number, so deleting several articles takes one execution per article.
	 */
	public static final class ArticleDeleteParams implements Request {
		
		private final String articleNo;
		
		public ArticleDeleteParams(String articleNo) {
			this.articleNo = articleNo;
		}
		
		public String getArticleNo() {
			return articleNo;
		}
		
	}
}
