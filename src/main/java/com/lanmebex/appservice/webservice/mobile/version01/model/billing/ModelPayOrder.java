/*
 * Holds one payment order as a serializable record. It covers the owner, the target app and
 * product, how and why the order is paid, and amounts in the spending and settlement currencies.
 * It also holds the packages to grant and status and time pairs for validity, deduction and
 * delivery. Every accessor only reads or writes its own field, and no amount, balance or status is
 * computed or checked here. toString hands the whole object to ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.billing;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelCurrency;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.prize.ModelPrizeItemsPackage;

import java.io.Serializable;
import java.util.Date;

/**
 * 付款订单
 */
public class ModelPayOrder implements Serializable {

    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 拥有者编号
     */
    private String ownerNo;
    /**
     * 关联编号，用于标记关联项
     */
    private String relatedNo;
    /**
     * 目标的应用编号
     */
    private String appNo;
    /**
     * 付款方式
     */
    private ModelType payType;
    /**
     * 付款的原因
     */
    private ModelType depleteType;
    /**
     * 付款账号序列
     */
    private String paySrcNo;
    /**
     * 订单外部额外数据，根据支付方式不同，使用方式也有区别
     */
    private Object payExtData;
    /**
     * 商品编码
     */
    private String productCode;
    /**
     * 购买数量
     */
    private int productQuantity;
    /**
     * 需要赠送的资源项
     */
    private ModelPrizeItemsPackage itemsPackage;
    /**
     * 需要赠送的奖品
     */
    private ModelPrizeItemsPackage awardPackage;
    /**
     * 支出币种
     */
    private ModelCurrency currency;
    /**
     * 支出的数量
     */
    private double amount;
    /**
     * 结算币种
     */
    private ModelCurrency financialCurrency;
    /**
     * 折算币种结算的票面价格
     */
    private double parValue;
    /**
     * 实际支出
     */
    private double realValue;
    /**
     * 扣款结果
     */
    private ModelType deductType;
    /**
     * 账户结余
     */
    private double balanceAmount;
    /**
     * 充值金额
     */
    private double rechargeAmount;
    /**
     * 订单说明
     */
    private String orderDesc;
    /**
     * 有效状态
     */
    private ModelStatus validStatus;
    /**
     * 主记录创建时间
     */
    private Date createDate;
    /**
     * 扣款状态
     */
    private ModelStatus deductStatus;
    /**
     * 扣款时间
     */
    private Date deductDate;
    /**
     * 交付状态
     */
    private ModelStatus deliverStatus;
    /**
     * 交付时间
     */
    private Date deliverDate;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOwnerNo() {
        return ownerNo;
    }

    public void setOwnerNo(String ownerNo) {
        this.ownerNo = ownerNo;
    }

    public String getRelatedNo() {
        return relatedNo;
    }

    public void setRelatedNo(String relatedNo) {
        this.relatedNo = relatedNo;
    }

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public ModelType getPayType() {
        return payType;
    }

    public void setPayType(ModelType payType) {
        this.payType = payType;
    }

    public ModelType getDepleteType() {
        return depleteType;
    }

    public void setDepleteType(ModelType depleteType) {
        this.depleteType = depleteType;
    }

    public String getPaySrcNo() {
        return paySrcNo;
    }

    public void setPaySrcNo(String paySrcNo) {
        this.paySrcNo = paySrcNo;
    }

    /**
     * payExtData is typed Object, so the caller must know what the chosen payment method put there
     * and cast it. Java serialization of an order succeeds only if that object is serializable
     * too.
     */
    public Object getPayExtData() {
        return payExtData;
    }

    public void setPayExtData(Object payExtData) {
        this.payExtData = payExtData;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    /**
     * Any int is accepted, including zero and negatives. An order whose quantity was never set
     * also reads 0, so zero cannot tell an unset quantity from a real one.
     */
    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public ModelPrizeItemsPackage getItemsPackage() {
        return itemsPackage;
    }

    /**
     * itemsPackage and awardPackage share one type. Only the accessor used says which role a
     * package plays, so swapping the calls would silently store the wrong set.
     */
    public void setItemsPackage(ModelPrizeItemsPackage itemsPackage) {
        this.itemsPackage = itemsPackage;
    }

    public ModelPrizeItemsPackage getAwardPackage() {
        return awardPackage;
    }

    public void setAwardPackage(ModelPrizeItemsPackage awardPackage) {
        this.awardPackage = awardPackage;
    }

    public ModelCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(ModelCurrency currency) {
        this.currency = currency;
    }

    /**
     * amount is counted in currency and parValue in financialCurrency. Nothing here converts
     * between them, so whoever sets one must keep the others consistent.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public double getRealValue() {
        return realValue;
    }

    public void setRealValue(double realValue) {
        this.realValue = realValue;
    }

    /**
     * deductType records the deduction result separately from deductStatus. The two are set
     * independently, and nothing here keeps them in step.
     */
    public ModelType getDeductType() {
        return deductType;
    }

    public void setDeductType(ModelType deductType) {
        this.deductType = deductType;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    /**
     * balanceAmount and rechargeAmount are stored exactly as given. Nothing recomputes the balance
     * from amount or the recharge, so a caller changing one must update the other.
     */
    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that modifies it changes this
     * order's creation time. The same holds for deductDate and deliverDate, and for Date objects
     * passed to the setters.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public ModelStatus getDeductStatus() {
        return deductStatus;
    }

    /**
     * Setting deductStatus does not touch deductDate. Callers must set both, and a status set
     * without a date leaves deductDate null.
     */
    public void setDeductStatus(ModelStatus deductStatus) {
        this.deductStatus = deductStatus;
    }

    public Date getDeductDate() {
        return deductDate;
    }

    public void setDeductDate(Date deductDate) {
        this.deductDate = deductDate;
    }

    public ModelStatus getDeliverStatus() {
        return deliverStatus;
    }

    /**
     * As with deduction, deliverStatus and deliverDate are independent fields, so both must be
     * written explicitly.
     */
    public void setDeliverStatus(ModelStatus deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public Date getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(Date deliverDate) {
        this.deliverDate = deliverDate;
    }

    /**
     * Output is whatever ReflectUtil.fieldsToString produces for this instance. No field is listed
     * here, so adding a field needs no change to this method.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
