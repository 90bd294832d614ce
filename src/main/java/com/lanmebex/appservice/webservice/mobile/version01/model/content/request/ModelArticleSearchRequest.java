/*
 * Search request that extends AbstractModelRangeRowsRequest with a keyword, function type codes,
 * tag ids, a map of boolean flags keyed by string, a list of sort orders and a newbie flag. No
 * field is validated here. The collection fields differ in their defaults, so some read as null
 * when omitted and others as empty.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;
import com.lanmebex.webcommon.model.search.ModelQuerySort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelArticleSearchRequest extends AbstractModelRangeRowsRequest {

    private String keyword;
    /**
     * Stays null when not sent, unlike circleRequired and sorts, so readers should tell an absent
     * filter from an empty one.
     */
    private Set<String> functionTypeCodes;
    /**
     * Same as functionTypeCodes: this field is null when omitted and is not replaced by an empty
     * set.
     */
    private Set<Long> tagIds;
    /**
     * Starts as an empty map, so an omitted field reads as no entries; an explicit JSON null
     * passed through the setter can still make it null.
     */
    private Map<String, Boolean> circleRequired = new HashMap<>();
    /**
     * Starts as an empty list for the same reason as circleRequired; entries keep the order they
     * were sent in.
     */
    private List<ModelQuerySort> sorts = new ArrayList<>();
    /**
     * Defaults to false when the request omits it.
     */
    private boolean newbie = false;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Set<String> getFunctionTypeCodes() {
        return functionTypeCodes;
    }

    public void setFunctionTypeCodes(Set<String> functionTypeCodes) {
        this.functionTypeCodes = functionTypeCodes;
    }

    public Set<Long> getTagIds() {
        return tagIds;
    }

    public void setTagIds(Set<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public Map<String, Boolean> getCircleRequired() {
        return circleRequired;
    }

    public void setCircleRequired(Map<String, Boolean> circleRequired) {
        this.circleRequired = circleRequired;
    }

    public List<ModelQuerySort> getSorts() {
        return sorts;
    }

    public void setSorts(List<ModelQuerySort> sorts) {
        this.sorts = sorts;
    }

    public boolean isNewbie() {
        return newbie;
    }

    public void setNewbie(boolean newbie) {
        this.newbie = newbie;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
