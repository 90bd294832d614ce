package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;

import java.io.Serializable;

/**
 * 具有作者信息的评论数据接口。
 *
 */
public interface ModelICommentWithAuthor extends Serializable {
    
    /**
     * @return the commentNo
     */
    public String getCommentNo();
    
    /**
     * @return the ownerNo
     */
    public String getOwnerNo();
    
    /**
     * @param ownerNo the ownerNo to set
     */
    public void setOwnerNo(String ownerNo);
    
    /**
     * @return the author
     */
    public ModelProfileMini getAuthor();
    
    /**
     * @param author the author to set
     */
    public void setAuthor(ModelProfileMini author);
}
