package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import java.io.Serializable;

/**
 * 文章交互状态接口。
 *
 */
public interface ModelIArticleWithInteractStatus extends Serializable {
    
    /**
     * @return the articleNo
     */
    public String getArticleNo() ;

    /**
     * @return the read
     */
    public boolean isRead();

    /**
     * @param read the read to set
     */
    public void setRead(boolean read);

    /**
     * @return the favored
     */
    public boolean isFavored();

    /**
     * @param favored the favored to set
     */
    public void setFavored(boolean favored);

    /**
     * @return the liked
     */
    public boolean isLiked();

    /**
     * @param liked the liked to set
     */
    public void setLiked(boolean liked);

    /**
     * @return the commented
     */
    public boolean isCommented();
    
    /**
     * @param commented the commented to set
     */
    public void setCommented(boolean commented);

    /**
     * @return the complained
     */
    public boolean isComplained();

    /**
     * @param complained the complained to set
     */
    public void setComplained(boolean complained);
}
