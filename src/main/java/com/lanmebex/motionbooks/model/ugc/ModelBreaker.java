/*
 * Serializable page-change marker, aliased "breaker" for XStream, with two attributes: a float
 * ratio point that defaults to 0f and an attribute name that defaults to "breaker". Each DraftPage
 * creates one of these by default.
 */
package com.lanmebex.motionbooks.model.ugc;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * Breaker data model
 */
@XStreamAlias("breaker")
public class ModelBreaker implements Serializable {

    //锁屏比例点
    @XStreamAsAttribute
    private float point = 0f;

    //锁屏属性名，用来动态生成锁屏标签，该标签用来区分锁屏位置
    @XStreamAsAttribute
    private String attributeName = "breaker";

    /**
     * A float ratio that starts at 0f; nothing here bounds its range.
     */
    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    /**
     * Defaults to "breaker"; per its note the name is used to generate the tag that tells breaker
     * positions apart.
     */
    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

}
