/*
 * Paged album list request that adds no fields; all of its input comes from the inherited page and
 * row settings.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;

public class ModelAlbumListRequest extends AbstractModelPageRowsRequest {

    public ModelAlbumListRequest() {

    }

}
