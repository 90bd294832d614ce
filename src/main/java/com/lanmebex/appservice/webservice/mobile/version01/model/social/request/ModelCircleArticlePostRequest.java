/*
 * Plain mutable JSON request bean carrying an article number; nothing here validates articleNo, so
 * it may stay null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

public class ModelCircleArticlePostRequest implements ModelJsonRequestData
{

    private String articleNo;

    public String getArticleNo()
    {
        return articleNo;
    }

    public void setArticleNo(String articleNo)
    {
        this.articleNo = articleNo;
    }
    
    
    
}
