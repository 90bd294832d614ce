/*
 * Paged request for the tab list of one album, combining inherited paging with a required album
 * number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;

import org.hibernate.validator.constraints.NotBlank;

public class ModelAlbumTabListRequest extends AbstractModelPageRowsRequest {

    /**
     * A null or blank album number fails validation.
     */
    @NotBlank
    private String albumNo;

    public ModelAlbumTabListRequest() {

    }

    public String getAlbumNo() {
        return albumNo;
    }

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    @Override
    public String toString() {
        // Reflective dump of the fields for logging.
        return ReflectUtil.fieldsToString(this);
    }

}
