/*
 * Holds a form submission for one article: the article number and the filled-in field values keyed
 * by integer. Validation requires a non-blank article number, but puts no check on the value map,
 * which may be null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 填写表单请求数据。
 *
 */
public class ModelArticleFormRequest extends AbstractModelJsonRequestData {
    
    /** 文章编号 */
    @NotBlank
    private String articleNo;
    
    /** 填写表单项列表 */
    private LinkedHashMap<Integer, String> fieldValues;

    /**
     * @return the articleNo
     */
    public String getArticleNo() {
        return articleNo;
    }

    /**
     * @param articleNo the articleNo to set
     */
    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    /**
     * @return the fieldValues
     */
    public Map<Integer, String> getFieldValues() {
        // Returns the stored LinkedHashMap itself under the Map type, so callers see entries in
        // insertion order; keys put as 2 then 1 come back as 2 then 1.
        return fieldValues;
    }

    /**
     * @param fieldValues the fieldValues to set
     */
    public void setFieldValues(LinkedHashMap<Integer, String> fieldValues) {
        this.fieldValues = fieldValues;
    }
    
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
