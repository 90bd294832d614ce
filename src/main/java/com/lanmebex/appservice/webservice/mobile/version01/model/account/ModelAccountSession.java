/*
 * A serializable session result for the mobile client. It holds an auth token, the profile, flags
 * for new user, profile presence and self auth, the current auth value type, one ModelAuth slot
 * per sign-in channel, and a message notice. Under NON_NULL, object fields that were never set
 * drop out of the JSON, while all three booleans always appear. The class only holds values, and
 * nothing in it links currentAuthValueType to the matching auth slot, so whoever fills it sets
 * both.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelMessageNotice;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelAccountSession implements Serializable {
    private ModelAuthToken token;
    private boolean newUser;
    private ModelProfile profile;
    /**
     * Defaults to true, so a session built without calling setHasProfile reports that a profile
     * exists even when profile is null.
     */
    private boolean hasProfile = true;
    private ModelType currentAuthValueType;
    /**
     * Also defaults to true, unlike newUser, which starts false.
     */
    private boolean hasSelfAuth = true;
    /**
     * The mobileAuth, weiXinAuth, weiBoAuth and qqAuth slots stay null until set, and each null
     * slot is then omitted from the JSON output.
     */
    private ModelAuth mobileAuth;
    private ModelAuth weiXinAuth;
    private ModelAuth weiBoAuth;
    private ModelAuth qqAuth;
    private ModelMessageNotice messageNotice;

    public ModelAccountSession() {
    }

    public ModelProfile getProfile() {
        return this.profile;
    }

    public void setProfile(ModelProfile profile) {
        this.profile = profile;
    }

    public ModelType getCurrentAuthValueType() {
        return this.currentAuthValueType;
    }

    public void setCurrentAuthValueType(ModelType currentAuthValueType) {
        this.currentAuthValueType = currentAuthValueType;
    }

    public ModelAuth getMobileAuth() {
        return this.mobileAuth;
    }

    public void setMobileAuth(ModelAuth mobileAuth) {
        this.mobileAuth = mobileAuth;
    }

    public ModelAuth getWeiXinAuth() {
        return this.weiXinAuth;
    }

    public void setWeiXinAuth(ModelAuth weiXinAuth) {
        this.weiXinAuth = weiXinAuth;
    }

    public ModelAuth getWeiBoAuth() {
        return this.weiBoAuth;
    }

    public void setWeiBoAuth(ModelAuth weiBoAuth) {
        this.weiBoAuth = weiBoAuth;
    }

    public ModelAuth getQqAuth() {
        return this.qqAuth;
    }

    public void setQqAuth(ModelAuth qqAuth) {
        this.qqAuth = qqAuth;
    }

    public ModelMessageNotice getMessageNotice() {
        return this.messageNotice;
    }

    public void setMessageNotice(ModelMessageNotice messageNotice) {
        this.messageNotice = messageNotice;
    }

    public ModelAuthToken getToken() {
        return this.token;
    }

    public void setToken(ModelAuthToken token) {
        this.token = token;
    }

    public boolean isNewUser() {
        return this.newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isHasProfile() {
        return this.hasProfile;
    }

    public void setHasProfile(boolean hasProfile) {
        this.hasProfile = hasProfile;
    }

    public boolean isHasSelfAuth() {
        return this.hasSelfAuth;
    }

    public void setHasSelfAuth(boolean hasSelfAuth) {
        this.hasSelfAuth = hasSelfAuth;
    }
}
