/*
 * Serializable bean describing one product's price: identifiers and name, a fixed flag, a
 * currency, an original and a discount price, and two PrizeItemsPackage values from the platform
 * service layer. It only stores what callers set and computes nothing. toString lists every field
 * through ReflectUtil.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application;

import com.lanmebex.platform.services.service.PrizeItemsPackage;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelCurrency;

import java.io.Serializable;

public class ModelAppProductPrice implements Serializable {

    private long productId;
    private String productCode;
    private String productRelatedNo;
    private String productName;
    private boolean fixed;
    private ModelCurrency currency;
    /**
     * Both prices are doubles and nothing ties them together, so a discount price above the
     * original, or a negative value, is stored as given. Because the default is zero, an unset
     * price reads as 0.0.
     */
    private double originalPrice;
    private double discountPrice;

    /**
     * The items package and the award package are separate references of the same type. Nothing
     * here derives one from the other, and the getters return the stored objects, so changes made
     * to a returned package show up in this bean.
     */
    private PrizeItemsPackage itemsPackage;
    private PrizeItemsPackage awardPackage;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductRelatedNo() {
        return productRelatedNo;
    }

    public void setProductRelatedNo(String productRelatedNo) {
        this.productRelatedNo = productRelatedNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public ModelCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(ModelCurrency currency) {
        this.currency = currency;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public PrizeItemsPackage getItemsPackage() {
        return itemsPackage;
    }

    public void setItemsPackage(PrizeItemsPackage itemsPackage) {
        this.itemsPackage = itemsPackage;
    }

    public PrizeItemsPackage getAwardPackage() {
        return awardPackage;
    }

    public void setAwardPackage(PrizeItemsPackage awardPackage) {
        this.awardPackage = awardPackage;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
