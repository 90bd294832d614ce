/*
 * Request body for fetching one page of comment rows for an album. It reuses the inherited
 * page-rows paging and adds just the album number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;

import org.hibernate.validator.constraints.NotBlank;

public class ModelAlbumCommentListRequest extends AbstractModelPageRowsRequest {

    /**
     * Validation fails for null, empty or whitespace-only input, so a page can't be asked for
     * without an album.
     */
    @NotBlank
    private String albumNo; //专辑编号

    public String getAlbumNo() {
        return albumNo;
    }

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
    
}
