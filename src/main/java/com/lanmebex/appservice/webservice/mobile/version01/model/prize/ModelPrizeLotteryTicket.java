/*
 * Serializable bean for one lottery ticket record: ticket and lottery identifiers, the site and
 * channel, the owner as a domain plus owner number, an integer amount, the payment state with its
 * order, payer and date, a description, a validity status and a creation date. Every member is a
 * plain getter or setter with no checks or derived values, so callers must set each field they
 * need themselves.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.prize;

import com.lanmebex.platform.services.service.common.ActStatus;
import com.lanmebex.platform.services.service.common.Site;
import com.lanmebex.platform.services.service.common.ValidStatus;
import com.lanmebex.platform.services.service.content.ContentDomain;

import java.io.Serializable;
import java.util.Date;

public class ModelPrizeLotteryTicket implements Serializable {
    private String ticketNo;

    private String lotteryNo;

    private Site site;

    private String channel;

    private ContentDomain ownerDomain;

    private String ownerNo;

    /**
     * Primitive int, so an unset amount reads as 0 rather than null, unlike every other field
     * here.
     */
    private int amount;

    /**
     * The payment fields (status, order number, payer number, date) are independent setters;
     * nothing here keeps them consistent with each other.
     */
    private ActStatus payStatus;

    private String payOrderNo;

    private String payUserNo;

    /**
     * The getter and setter pass this Date object by reference, so a caller that changes the
     * returned Date also changes the one held here.
     */
    private Date payDate;

    private String ticketDesc;

    private ValidStatus validStatus;

    /**
     * Handled the same way as payDate: the Date is returned as the stored object.
     */
    private Date createDate;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getLotteryNo() {
        return lotteryNo;
    }

    public void setLotteryNo(String lotteryNo) {
        this.lotteryNo = lotteryNo;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ContentDomain getOwnerDomain() {
        return ownerDomain;
    }

    public void setOwnerDomain(ContentDomain ownerDomain) {
        this.ownerDomain = ownerDomain;
    }

    public String getOwnerNo() {
        return ownerNo;
    }

    public void setOwnerNo(String ownerNo) {
        this.ownerNo = ownerNo;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ActStatus getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(ActStatus payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getPayUserNo() {
        return payUserNo;
    }

    public void setPayUserNo(String payUserNo) {
        this.payUserNo = payUserNo;
    }

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public ValidStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ValidStatus validStatus) {
        this.validStatus = validStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
