/*
 * Reports the result of a third-party sign-up lookup: the openId checked, whether it exists, and
 * the account found.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import java.io.Serializable;

public class ModelThirdSignUpStatus implements Serializable {

    private String openId;

    /**
     * exist starts false, and its setter does not depend on account, so exist and a non-null
     * account are kept consistent only by whoever fills this object.
     */
    private boolean exist = false;

    private ModelAccount account;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public ModelAccount getAccount() {
        return account;
    }

    public void setAccount(ModelAccount account) {
        this.account = account;
    }

}
