/*
 * Paged topic list request that adds nothing to the inherited page and row fields.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;

public class ModelTopicListRequest extends AbstractModelPageRowsRequest {

    public ModelTopicListRequest() {

    }
}
