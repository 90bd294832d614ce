/*
 * Carries a registration made of a list of verification entries, a raw password and optional
 * profile data, exposed through plain accessors.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.auth.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.auth.ModelSignUpAuth;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public class ModelSignUpRequest implements ModelJsonRequestData {

    @NotEmpty
    private List<ModelSignUpAuth> auths;
    /**
     * 密码类型的原始验证值
     */
    @NotNull
    private String authPwd;
    /**
     * 完善资料
     */
    private ModelSignUpProfile profile;

    public List<ModelSignUpAuth> getAuths() {
        return auths;
    }

    public void setAuths(List<ModelSignUpAuth> auths) {
        this.auths = auths;
    }

    public String getAuthPwd() {
        return authPwd;
    }

    public void setAuthPwd(String authPwd) {
        this.authPwd = authPwd;
    }

    public ModelSignUpProfile getProfile() {
        return profile;
    }

    public void setProfile(ModelSignUpProfile profile) {
        this.profile = profile;
    }

}
