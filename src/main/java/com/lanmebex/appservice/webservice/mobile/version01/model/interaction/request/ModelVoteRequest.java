/*
 * JSON request that submits updates to one vote, carrying the vote number and the list of option
 * entries to apply.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelOptionVote;
import com.lanmebex.util.ReflectUtil;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class ModelVoteRequest extends AbstractModelJsonRequestData {

    @NotBlank
    private String voteNo; //投票编号

    /**
     * Validation rejects a null or empty list but doesn't look inside it, so null or duplicate
     * entries pass. The setter keeps the caller's list reference, and the getter returns that same
     * list.
     */
    @NotEmpty
    private List<ModelOptionVote> options; //投票选项更新列表

    public String getVoteNo() {
        return voteNo;
    }

    public void setVoteNo(String voteNo) {
        this.voteNo = voteNo;
    }

    public List<ModelOptionVote> getOptions() {
        return options;
    }

    public void setOptions(List<ModelOptionVote> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
