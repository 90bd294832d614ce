/*
 * Holds one vote option as a serializable bean: its option number, the number of the vote it
 * belongs to, an icon image, a subject and a description, a comment flag, and a vote count and
 * rate. Jackson omits null reference fields. The primitive fields are always written because they
 * are never null. toString delegates to ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelVoteOption implements Serializable {

    private String optionNo;
    private String voteNo;
    private ModelGenericImage icon;
    private String subject;
    /**
     * The explicit false equals the Java default, and because a primitive boolean is never null,
     * NON_NULL still writes it when false.
     */
    private boolean allowComment = false;
    /**
     * Nothing in this class computes voteRate from voteTimes. Both are stored as set, and both
     * default to 0 when never assigned.
     */
    private int voteTimes;
    private double voteRate;
    private String optionDesc;

    public String getOptionNo() {
        return optionNo;
    }

    public void setOptionNo(String optionNo) {
        this.optionNo = optionNo;
    }

    public String getVoteNo() {
        return voteNo;
    }

    public void setVoteNo(String voteNo) {
        this.voteNo = voteNo;
    }

    public ModelGenericImage getIcon() {
        return icon;
    }

    public void setIcon(ModelGenericImage icon) {
        this.icon = icon;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    public int getVoteTimes() {
        return voteTimes;
    }

    public void setVoteTimes(int voteTimes) {
        this.voteTimes = voteTimes;
    }

    public double getVoteRate() {
        return voteRate;
    }

    public void setVoteRate(double voteRate) {
        this.voteRate = voteRate;
    }

    public String getOptionDesc() {
        return optionDesc;
    }

    public void setOptionDesc(String optionDesc) {
        this.optionDesc = optionDesc;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
