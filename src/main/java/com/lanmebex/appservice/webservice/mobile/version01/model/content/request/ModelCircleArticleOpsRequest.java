/*
 * Request body with a circle number, a list of article numbers and a free-text opsDesc. None of
 * its fields carries a constraint, so null values pass validation, and toString uses
 * ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.List;

public class ModelCircleArticleOpsRequest implements ModelJsonRequestData {

    private String circleNo;
    /**
     * This is a List, not a Set as in the other article requests, so duplicates and the order sent
     * are kept.
     */
    private List<String> articleNos;
    private String opsDesc;

    public String getCircleNo() {
        return circleNo;
    }

    public void setCircleNo(String circleNo) {
        this.circleNo = circleNo;
    }

    public List<String> getArticleNos() {
        return articleNos;
    }

    public void setArticleNos(List<String> articleNos) {
        this.articleNos = articleNos;
    }

    public String getOpsDesc() {
        return opsDesc;
    }

    public void setOpsDesc(String opsDesc) {
        this.opsDesc = opsDesc;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
