/*
 * JSON request bean that names a tag by id, with an optional user number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import javax.validation.constraints.NotNull;

public class ModelTagFollowRequest implements ModelJsonRequestData
{

    @NotNull
    private Long tagId;
    
    private String userNo;

    /**
     * Unboxes the field, so calling this while tagId is still null throws NullPointerException.
     */
    public long getTagId()
    {
        return tagId;
    }

    public void setTagId(long tagId)
    {
        this.tagId = tagId;
    }
    
    public String getUserNo()
    {
        return userNo;
    }

    public void setUserNo(String userNo)
    {
        this.userNo = userNo;
    }

}
