/*
 * A serializable, JSON-mapped record of one sign-in credential: its number, site, value type and
 * value, its creation and last sign-on dates, and its confirmation status. Null fields are omitted
 * from the JSON. It defines no equals or hashCode, so sets such as ModelAccount's allAuthSet
 * compare instances by identity.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelSite;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelAuth implements Serializable {
    /**
     * authNo and authValue are plain strings with no format check here; any value, including null,
     * is accepted.
     */
    private String authNo;
    private ModelSite site;
    private ModelType authValueType;
    private String authValue;
    /**
     * Both Date fields are stored and returned by reference, so changing a returned Date also
     * changes this record.
     */
    private Date createDate;
    private Date lastSignOnDate;
    private ModelStatus confirmStatus;

    public ModelAuth() {
    }

    public String getAuthNo() {
        return this.authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public ModelSite getSite() {
        return this.site;
    }

    public void setSite(ModelSite site) {
        this.site = site;
    }

    public ModelType getAuthValueType() {
        return this.authValueType;
    }

    public void setAuthValueType(ModelType authValueType) {
        this.authValueType = authValueType;
    }

    public String getAuthValue() {
        return this.authValue;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getLastSignOnDate() {
        return this.lastSignOnDate;
    }

    public void setLastSignOnDate(Date lastSignOnDate) {
        this.lastSignOnDate = lastSignOnDate;
    }

    public ModelStatus getConfirmStatus() {
        return this.confirmStatus;
    }

    public void setConfirmStatus(ModelStatus confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
