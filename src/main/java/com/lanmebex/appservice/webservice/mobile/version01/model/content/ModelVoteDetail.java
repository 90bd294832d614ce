/*
 * Carries one vote's number, its selection and option types, its start and end dates, and its
 * options, as a serializable bean with plain getters and setters. Jackson leaves null fields out
 * when it writes the bean. Each item in options is a ModelVoteOption, which holds its own voteNo,
 * and nothing here keeps that number in step with this one.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * NON_NULL drops unset fields such as missing dates, so options is still written as an empty array
 * unless it has been set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelVoteDetail implements Serializable {

    private String voteNo;
    private ModelType selectType;
    private ModelType optionType;
    private Date startDate;
    private Date endDate;
    /**
     * Starts as an empty list rather than null, so callers can add options through getOptions()
     * without a null check. setOptions stores the caller's list reference as given.
     */
    private List<ModelVoteOption> options = new ArrayList<>();

    public String getVoteNo() {
        return voteNo;
    }

    public void setVoteNo(String voteNo) {
        this.voteNo = voteNo;
    }

    public ModelType getSelectType() {
        return selectType;
    }

    public void setSelectType(ModelType selectType) {
        this.selectType = selectType;
    }

    public ModelType getOptionType() {
        return optionType;
    }

    public void setOptionType(ModelType optionType) {
        this.optionType = optionType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<ModelVoteOption> getOptions() {
        return options;
    }

    public void setOptions(List<ModelVoteOption> options) {
        this.options = options;
    }

}
