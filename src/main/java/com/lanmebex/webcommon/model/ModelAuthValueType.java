/*
 * Serializable bean describing an authorization value type by numeric ID and code, with flags for
 * whether a password, a confirmation or self authorization is needed. Jackson leaves out null
 * properties, which here can only be code, since the rest are primitives; toString prints the
 * fields through ReflectUtil.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelAuthValueType implements Serializable {

    private int ID;
    private String code;
    private boolean needPwd;
    private boolean needConfirm;
    private boolean selfAuth;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(boolean needPwd) {
        this.needPwd = needPwd;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public boolean isSelfAuth() {
        return selfAuth;
    }

    public void setSelfAuth(boolean selfAuth) {
        this.selfAuth = selfAuth;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
