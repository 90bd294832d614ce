/*
 * Serializable bean for one page line that also converts itself to and from JSON. parse builds an
 * instance from a JSON string, toJson writes one back, and toString dumps the fields by
 * reflection.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.util.JsonBinder;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.util.StringUtil;
import com.lanmebex.util.alert.GAlerter;
import com.lanmebex.webcommon.model.ModelType;

import java.io.IOException;
import java.io.Serializable;

public class ModelPageLine implements Serializable {

    private String lineUUID;
    private String lineName;
    private String lineCode;
    private int domainId;
    private ModelType contentDomain;
    private int size;

    public String getLineUUID() {
        return lineUUID;
    }

    public void setLineUUID(String lineUUID) {
        this.lineUUID = lineUUID;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public ModelType getContentDomain() {
        return contentDomain;
    }

    public void setContentDomain(ModelType contentDomain) {
        this.contentDomain = contentDomain;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returns null for null or empty input, and also when Jackson throws an IOException. In that
     * case the error is reported through GAlerter.lab together with the raw string. Callers must
     * therefore null-check the result instead of catching an exception.
     */
    public static ModelPageLine parse(String json) {
        if (!StringUtil.isNullOrEmpty(json)) {
            try {
                return JsonBinder.buildNormalBinder().getMapper().readValue(json, new TypeReference<ModelPageLine>() {
                });
            } catch (IOException e) {
                GAlerter.lab("PageLine parse error, jsonStr:" + json, e);
            }
        }
        return null;
    }

    /**
     * Uses the non-null binder, so null string or type fields are left out of the output, while
     * domainId and size are always written. Fields that are absent stay null when read back
     * through parse, so a round trip keeps the values.
     */
    public String toJson() {
        return JsonBinder.buildNonNullBinder().toJson(this);
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
