/*
 * Holds one wallet account with its id, a currency and amount with a remaining balance, and a
 * settlement currency whose par and settlement values each have their own balance. It also keeps a
 * description, a validity status and the last deposit and withdrawal times. Accessors only store
 * and return fields, and toString delegates to ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.billing;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelCurrency;
import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;
import java.util.Date;

/**
 * 钱包账户
 */
public class ModelWalletBalance implements Serializable {

    /**
     * 账户序列号
     */
    private long balanceId;
    /**
     * 币种
     */
    private ModelCurrency currency;
    /**
     * 数量
     */
    private double amount;
    /**
     * 结余数量
     */
    private double amountBalance;
    /**
     * 结算币种
     */
    private ModelCurrency financialCurrency;
    /**
     * 票面价格
     */
    private double parValue;
    /**
     * 结余票面金额
     */
    private double parValueBalance;
    /**
     * 结算价格
     */
    private double realValue;
    /**
     * 结余结算资金
     */
    private double realValueBalance;
    /**
     * 账户描述
     */
    private String desc;
    /**
     * 有效状态
     */
    private ModelStatus validStatus;
    /**
     * 最后存款时间
     */
    private Date lastDepositDate;
    /**
     * 最后取款时间
     */
    private Date lastWithdrawDate;

    /**
     * balanceId is a primitive long, so a wallet never given an id reads 0 rather than null.
     */
    public long getBalanceId() {
        return balanceId;
    }

    public void setBalanceId(long balanceId) {
        this.balanceId = balanceId;
    }

    public ModelCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(ModelCurrency currency) {
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * amountBalance is stored independently of amount, and nothing here subtracts withdrawals or
     * adds deposits. The caller keeps the pair consistent: for example, amount 100 with 30 spent
     * means explicitly setting amountBalance to 70.
     */
    public double getAmountBalance() {
        return amountBalance;
    }

    public void setAmountBalance(double amountBalance) {
        this.amountBalance = amountBalance;
    }

    public ModelCurrency getFinancialCurrency() {
        return financialCurrency;
    }

    public void setFinancialCurrency(ModelCurrency financialCurrency) {
        this.financialCurrency = financialCurrency;
    }

    public double getParValue() {
        return parValue;
    }

    public void setParValue(double parValue) {
        this.parValue = parValue;
    }

    /**
     * The same holds for parValueBalance against parValue and realValueBalance against realValue:
     * each balance is only what a caller last set.
     */
    public double getParValueBalance() {
        return parValueBalance;
    }

    public void setParValueBalance(double parValueBalance) {
        this.parValueBalance = parValueBalance;
    }

    public double getRealValue() {
        return realValue;
    }

    public void setRealValue(double realValue) {
        this.realValue = realValue;
    }

    public double getRealValueBalance() {
        return realValueBalance;
    }

    public void setRealValueBalance(double realValueBalance) {
        this.realValueBalance = realValueBalance;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Returns the stored Date instance rather than a copy, so changing it alters the wallet's
     * record. lastWithdrawDate and both setters behave the same way.
     */
    public Date getLastDepositDate() {
        return lastDepositDate;
    }

    public void setLastDepositDate(Date lastDepositDate) {
        this.lastDepositDate = lastDepositDate;
    }

    public Date getLastWithdrawDate() {
        return lastWithdrawDate;
    }

    public void setLastWithdrawDate(Date lastWithdrawDate) {
        this.lastWithdrawDate = lastWithdrawDate;
    }

    /**
     * Delegates to ReflectUtil.fieldsToString, and no field is named here.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
