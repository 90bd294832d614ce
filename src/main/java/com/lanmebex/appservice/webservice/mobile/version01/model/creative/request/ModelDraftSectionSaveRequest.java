/*
 * Carries one section of a draft to save, located by draft number and by its position among the
 * root node's children. Validation requires draftNo to be non-blank and section to be non-null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class ModelDraftSectionSaveRequest implements ModelJsonRequestData {

    @NotBlank
    private String draftNo;
    /**
     * 定位操作节点属于根节点的第几个子节点
     */
    private int nodeIndex;
    /**
     * 操作节点
     */
    @NotNull
    private ModelDraftSection section;

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    /**
     * Primitive int with no range constraint. It reads 0 when never set, and negative or large
     * values pass validation unchanged.
     */
    public int getNodeIndex() {
        return nodeIndex;
    }

    public void setNodeIndex(int nodeIndex) {
        this.nodeIndex = nodeIndex;
    }

    public ModelDraftSection getSection() {
        return section;
    }

    public void setSection(ModelDraftSection section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
