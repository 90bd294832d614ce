/*
 * Declares the viewer-specific interaction state of one article, identified by its article number:
 * a ModelType liked value plus favored, complained and voted flags, each with a getter and setter.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.webcommon.model.ModelType;

public interface ModelArticleInteractStatus {

    public String getArticleNo();

    public void setArticleNo(String articleNo);

    public ModelType getLiked();

    public void setLiked(ModelType liked);

    public boolean isFavored();

    public void setFavored(boolean favored);

    public boolean isComplained();

    public void setComplained(boolean complained);

    public boolean isVoted();
    
    public void setVoted(boolean votted);
}
