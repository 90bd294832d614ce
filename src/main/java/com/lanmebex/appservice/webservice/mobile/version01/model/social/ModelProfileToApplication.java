/*
 * Pairs one application with two social relations, a join relation and a follow relation, in a
 * serializable bean. Each field is null until its setter runs, and toString goes through
 * ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.appservice.webservice.mobile.version01.model.application.ModelApplication;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

public class ModelProfileToApplication implements Serializable {

    private ModelApplication application;
    /**
     * Join and follow are two independent relation objects, so either may be null while the other
     * is set.
     */
    private ModelSocialRelation joinRelation;
    private ModelSocialRelation followRelation;

    public ModelApplication getApplication() {
        return application;
    }

    public void setApplication(ModelApplication application) {
        this.application = application;
    }

    public ModelSocialRelation getJoinRelation() {
        return joinRelation;
    }

    public void setJoinRelation(ModelSocialRelation joinRelation) {
        this.joinRelation = joinRelation;
    }

    public ModelSocialRelation getFollowRelation() {
        return followRelation;
    }

    public void setFollowRelation(ModelSocialRelation followRelation) {
        this.followRelation = followRelation;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
