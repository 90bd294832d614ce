/*
 * Carries a vote on one article as a non-blank article number plus a list of option votes, each an
 * option number with an optional comment. When the request is validated, NotEmpty rejects an
 * options list that is null or has no elements, so at least one option vote must be present.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelOptionVote;
import com.lanmebex.util.ReflectUtil;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * 意见投票请求数据。
 *
 */
public class ModelArticleVoteRequest extends AbstractModelJsonRequestData {
    
    /** 文章编号 */
    @NotBlank
    private String articleNo;
    
    /** 投票项列表 */
    @NotEmpty
    private List<ModelOptionVote> options;

    /**
     * @return the articleNo
     */
    public String getArticleNo() {
        return articleNo;
    }

    /**
     * @param articleNo the articleNo to set
     */
    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    /**
     * @return the options
     */
    public List<ModelOptionVote> getOptions() {
        return options;
    }

    /**
     * @param options the options to set
     */
    public void setOptions(List<ModelOptionVote> options) {
        // Stores the caller's list reference, so later changes the caller makes to that list show
        // through getOptions.
        this.options = options;
    }
    
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
