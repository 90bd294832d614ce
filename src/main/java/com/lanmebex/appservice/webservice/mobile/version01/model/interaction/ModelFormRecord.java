package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 表单记录模型类。
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelFormRecord implements Serializable {
    
    /** 表单记录编号 */
    private String recordNo;
    
    /** 作者信息 */
    private ModelProfile author;
    
    /** 表单内容 */
    private List<ModelFormFieldValue> fieldValues;
    
    /** 创建时间 */
    private Date createDate;
    
    /** 有效状态 */
    private ModelStatus validStatus;

    /**
     * @return the recordNo
     */
    public String getRecordNo() {
        return recordNo;
    }

    /**
     * @param recordNo the recordNo to set
     */
    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    /**
     * @return the author
     */
    public ModelProfile getAuthor() {
        // Null until set. Because of NON_NULL on the class, unset fields like this are left out of
        // the JSON instead of being written as null.
        return author;
    }

    /**
     * @param author the author to set
     */
    public void setAuthor(ModelProfile author) {
        this.author = author;
    }

    /**
     * @return the fieldValues
     */
    public List<ModelFormFieldValue> getFieldValues() {
        // Returns the stored list itself; changes made through it change this record.
        return fieldValues;
    }

    /**
     * @param fieldValues the fieldValues to set
     */
    public void setFieldValues(List<ModelFormFieldValue> fieldValues) {
        this.fieldValues = fieldValues;
    }

    /**
     * @return the createDate
     */
    public Date getCreateDate() {
        // Returns the stored Date object, so a caller that modifies it also modifies this record's
        // creation time.
        return createDate;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(Date createDate) {
        // Stores the given Date without copying; changing it afterwards changes this record.
        this.createDate = createDate;
    }

    /**
     * @return the validStatus
     */
    public ModelStatus getValidStatus() {
        return validStatus;
    }

    /**
     * @param validStatus the validStatus to set
     */
    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }
    
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
