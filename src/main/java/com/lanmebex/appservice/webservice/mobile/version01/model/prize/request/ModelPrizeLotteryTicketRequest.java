/*
 * Request body for a lottery ticket call, carrying the lottery number, amount and owner domain id,
 * with bean validation constraints on the first two.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.prize.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

import javax.validation.constraints.NotNull;

public class ModelPrizeLotteryTicketRequest implements ModelJsonRequestData {

    @NotBlank
    private String lotteryNo;

    @NotNull
    private Integer amount;

    /**
     * No constraint and a primitive type, so an absent value reads as 0.
     */
    private int ownerDomainId;

    public String getLotteryNo() {
        return lotteryNo;
    }

    public void setLotteryNo(String lotteryNo) {
        this.lotteryNo = lotteryNo;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getOwnerDomainId() {
        return ownerDomainId;
    }

    public void setOwnerDomainId(int ownerDomainId) {
        this.ownerDomainId = ownerDomainId;
    }
}
