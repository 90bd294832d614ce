/*
 * A serializable, JSON-mapped account holder that pairs the current ModelAuth and the profile with
 * flags marking each as new, plus the set of all auths. Null fields are left out of the JSON,
 * while the two boolean flags always appear.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelAccount implements Serializable {
    private ModelAuth currentAuth;
    private boolean newAuth = false;
    private ModelProfile profile;
    private boolean newProfile = false;
    /**
     * Starts as an empty HashSet, so callers can add to it without a null check unless the setter
     * replaces it; ModelAuth defines no equals or hashCode, so the set tells duplicates apart by
     * object identity.
     */
    private Set<ModelAuth> allAuthSet = new HashSet();

    public ModelAccount() {
    }

    public ModelAuth getCurrentAuth() {
        return this.currentAuth;
    }

    public void setCurrentAuth(ModelAuth currentAuth) {
        this.currentAuth = currentAuth;
    }

    public boolean isNewAuth() {
        return this.newAuth;
    }

    public void setNewAuth(boolean newAuth) {
        this.newAuth = newAuth;
    }

    public ModelProfile getProfile() {
        return this.profile;
    }

    public void setProfile(ModelProfile profile) {
        this.profile = profile;
    }

    public boolean isNewProfile() {
        return this.newProfile;
    }

    public void setNewProfile(boolean newProfile) {
        this.newProfile = newProfile;
    }

    public Set<ModelAuth> getAllAuthSet() {
        return this.allAuthSet;
    }

    public void setAllAuthSet(Set<ModelAuth> allAuthSet) {
        this.allAuthSet = allAuthSet;
    }

    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
