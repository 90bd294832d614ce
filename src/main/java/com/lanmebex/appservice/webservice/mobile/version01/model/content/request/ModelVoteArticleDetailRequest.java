/*
 * JSON request that identifies one vote article by its vote number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelVoteArticleDetailRequest implements ModelJsonRequestData {

    /**
     * Rejected by validation when null, empty or only whitespace.
     */
    @NotBlank
    private String voteNo;

    public ModelVoteArticleDetailRequest() {

    }

    public String getVoteNo() {
        return voteNo;
    }

    public void setVoteNo(String voteNo) {
        this.voteNo = voteNo;
    }

}
