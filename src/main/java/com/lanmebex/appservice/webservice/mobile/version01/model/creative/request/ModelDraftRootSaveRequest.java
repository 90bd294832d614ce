/*
 * Carries a draft number and a whole ModelDraftRoot tree, so a draft's node data can be saved in
 * one request. Bean validation rejects the request when draftNo is blank or root is null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class ModelDraftRootSaveRequest implements ModelJsonRequestData {

    @NotBlank
    private String draftNo;
    @NotNull
    private ModelDraftRoot root;

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    public ModelDraftRoot getRoot() {
        return root;
    }

    public void setRoot(ModelDraftRoot root) {
        this.root = root;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
