/*
 * Request type with no fields; any JSON object maps onto it, and its only role is to be a
 * ModelJsonRequestData instance.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

public class ModelTodayRecommendationRequest implements ModelJsonRequestData {

    public ModelTodayRecommendationRequest() {

    }

}
