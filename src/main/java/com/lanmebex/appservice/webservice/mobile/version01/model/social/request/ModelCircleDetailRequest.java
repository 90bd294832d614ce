/*
 * Request bean that names one circle by its number and adds that field to the row-range request
 * data it inherits.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;

import org.hibernate.validator.constraints.NotBlank;

public class ModelCircleDetailRequest extends AbstractModelRangeRowsRequest {

    /**
     * Once the request is validated, Bean Validation rejects null, empty or whitespace-only
     * values.
     */
    @NotBlank
    private String circleNo;
    
    public String getCircleNo()
    {
        return circleNo;
    }

    public void setCircleNo(String circleNo)
    {
        this.circleNo = circleNo;
    }

}
