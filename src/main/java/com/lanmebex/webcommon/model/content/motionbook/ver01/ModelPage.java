/*
 * Models one page of an episode as a JAXB page element: index, screenshot point and transition are
 * attributes, and the page's assets and breakers nest in assets and breakers wrappers; the
 * breakers list the time points for screenshots.
 */
package com.lanmebex.webcommon.model.content.motionbook.ver01;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 动画页
 */
@XmlRootElement(name = "page")
public class ModelPage implements Serializable {

    /**
     * Defaults to 1 to match the documented 1-based numbering; the setter does not reject 0 or
     * negatives.
     */
    private int index = 1;

    /**
     * 此页排列索引号。正数：从1开始
     */
    @XmlAttribute(name = "index")
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Primitive and defaulting to 0, so it is always written even when never set.
     */
    private float screenShotPoint = 0f;

    /**
     * 默认时时序点，用户显示完整截屏。
     */
    @XmlAttribute(name = "screenShotPoint")
    public float getScreenShotPoint() {
        return screenShotPoint;
    }

    public void setScreenShotPoint(float screenShotPoint) {
        this.screenShotPoint = screenShotPoint;
    }

    /**
     * Free string with no check against the documented values; null leaves the attribute out.
     */
    private String transition;

    /**
     * 翻页转场效果。
     *
     * 值表单：
     * <pre>
     * fade = 淡入淡出
     * up = 上移
     * down = 下移
     * left = 左移
     * right = 右移
     * ...其他由业务规则定义
     * </pre>
     */
    @XmlAttribute(name = "transition")
    public String getTransition() {
        return transition;
    }

    public void setTransition(String transition) {
        this.transition = transition;
    }

    /**
     * Both lists start empty and are handed out directly, so pages are filled by adding to
     * getAssets() and getBreakers(); an empty list still writes its wrapper element.
     */
    private List<ModelAsset> assets = new ArrayList<>();

    /**
     * 显示对象集合。
     */
    @XmlElement(name = "asset")
    @XmlElementWrapper(name = "assets")
    public List<ModelAsset> getAssets() {
        return assets;
    }

    public void setAssets(List<ModelAsset> assets) {
        this.assets = assets;
    }

    private List<ModelBreaker> breakers = new ArrayList<>();

    /**
     * 动画截屏时点。
     */
    @XmlElement(name = "breaker")
    @XmlElementWrapper(name = "breakers")
    public List<ModelBreaker> getBreakers() {
        return breakers;
    }

    public void setBreakers(List<ModelBreaker> breakers) {
        this.breakers = breakers;
    }

}
