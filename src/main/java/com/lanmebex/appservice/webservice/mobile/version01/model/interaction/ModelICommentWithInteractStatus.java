package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import java.io.Serializable;

/**
 * 评论交互状态接口。
 *
 */
public interface ModelICommentWithInteractStatus extends Serializable {
    
    /**
     * @return the commentNo
     */
    public String getCommentNo();
            
    /**
     * @return the liked
     */
    public boolean isLiked();

    /**
     * @param liked the liked to set
     */
    public void setLiked(boolean liked);

    /**
     * @return the complained
     */
    public boolean isComplained();

    /**
     * @param complained the complained to set
     */
    public void setComplained(boolean complained);
}
