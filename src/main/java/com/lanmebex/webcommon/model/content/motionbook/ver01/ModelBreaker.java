/*
 * One breaker element holding a single float point attribute, defaulting to 0 and always written
 * since it is primitive; ModelPage keeps a list of these in its breakers wrapper.
 */
package com.lanmebex.webcommon.model.content.motionbook.ver01;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 动画截屏时点。
 */
@XmlRootElement(name = "breaker")
public class ModelBreaker implements Serializable {

    private float point = 0f;

    /**
     * 动画截屏时点。
     */
    @XmlAttribute(name = "point")
    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

}
