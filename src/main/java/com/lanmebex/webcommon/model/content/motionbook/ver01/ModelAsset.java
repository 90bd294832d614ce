/*
 * Models one display layer of a motion-book page as a JAXB asset element: type, name, z-order,
 * transform, transparency and background color become attributes, text or audio details sit in a
 * content child, and timed actions nest in an actions wrapper. Related assets reuse this same
 * class, so an asset can hold a tree of nested assets, each with its own content, actions and
 * further related assets.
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
 * 显示对象（层级）.
 * vml 中 asset 对象
 */
@XmlRootElement(name = "asset")
public class ModelAsset implements Serializable {

    /**
     * Stored as a free string; AssetType lists the expected values and nothing here checks them.
     */
    private String type;

    /**
     * 图片类别：audio, sequence, image,text。
     */
    @XmlAttribute(name = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No uniqueness is enforced here; a null name simply leaves the attribute out.
     */
    private String uniqueName;

    /**
     * 唯一名称。
     */
    @XmlAttribute(name = "uniqueName")
    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * Defaults to 1, the low end of the 1~999 band used inside an asset collection; the setter
     * accepts any int, so band placement is up to the caller.
     */
    private int zIndex = 1;

    /**
     * 层级索引。
     *
     * <p>规则：
     * <p>在asset集合中，它是zindex 是Z轴区间：1~999。
     * 但在关联元素中，上面两GroupFlag=none，层级值为：
     * 1000~1999（靠近底层），
     * 2000~2999（靠近主元素层），
     * 3000~3999，4000~4999（靠近最上层）。
     *
     * <p>示例：
     * Top=3500~4500，
     * Above Main=2500~3499，
     * Main 主元素（不是 anchor），
     * Under Main=1500~2499，
     * Bottom=500~1499
     */
    @XmlAttribute(name = "zIndex")
    public int getzIndex() {
        return zIndex;
    }

    /**
     * The accessors spell it with a lower-case z, and the explicit attribute name keeps the XML
     * spelled zIndex.
     */
    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Transform defaults match ModelAction: shifts 0, scales 1, rotation 0 about Z, so an
     * untouched asset carries no shift, scale or rotation.
     */
    private int transferX = 0;

    /**
     * 其父级类型中的位移X轴数据。
     */
    @XmlAttribute(name = "transferX")
    public int getTransferX() {
        return transferX;
    }

    public void setTransferX(int transferX) {
        this.transferX = transferX;
    }

    private int transferY = 0;

    /**
     * 其父级类型中的位移Y轴数据。
     */
    @XmlAttribute(name = "transferY")
    public int getTransferY() {
        return transferY;
    }

    public void setTransferY(int transferY) {
        this.transferY = transferY;
    }

    private int transferZ = 0;

    /**
     * 其父级类型中的位移Z轴数据。
     */
    @XmlAttribute(name = "transferZ")
    public int getTransferZ() {
        return transferZ;
    }

    public void setTransferZ(int transferZ) {
        this.transferZ = transferZ;
    }

    private float scaleX = 1f;

    /**
     * 其父级类型中的缩放X轴数据。
     */
    @XmlAttribute(name = "scaleX")
    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    private float scaleY = 1f;

    /**
     * 其父级类型中的缩放Y轴数据。
     */
    @XmlAttribute(name = "scaleY")
    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    private float scaleZ = 1f;

    /**
     * 其父级类型中的缩放Z轴数据。
     */
    @XmlAttribute(name = "scaleZ")
    public float getScaleZ() {
        return scaleZ;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }

    private float rotateDegree = 0f;

    /**
     * 其父级类型中的旋转角度数据。
     */
    @XmlAttribute(name = "rotateDegree")
    public float getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    private int rotateAxisX = 0;

    /**
     * 旋转时选择旋转X轴的数值。可选值:1, 0
     */
    @XmlAttribute(name = "rotateAxisX")
    public int getRotateAxisX() {
        return rotateAxisX;
    }

    public void setRotateAxisX(int rotateAxisX) {
        this.rotateAxisX = rotateAxisX;
    }

    private int rotateAxisY = 0;

    /**
     * 旋转时选择旋转Y轴的数值。可选值:1, 0
     */
    @XmlAttribute(name = "rotateAxisY")
    public int getRotateAxisY() {
        return rotateAxisY;
    }

    public void setRotateAxisY(int rotateAxisY) {
        this.rotateAxisY = rotateAxisY;
    }

    private int rotateAxisZ = 1;

    /**
     * 旋转时选择旋转Z轴的数值。可选值:1, 0
     */
    @XmlAttribute(name = "rotateAxisZ")
    public int getRotateAxisZ() {
        return rotateAxisZ;
    }

    public void setRotateAxisZ(int rotateAxisZ) {
        this.rotateAxisZ = rotateAxisZ;
    }

    /**
     * Primitive, so it is written as an attribute even at its default of 0.
     */
    private float transparency = 0f;

    /**
     * 透明时的透明值。
     */
    @XmlAttribute(name = "transparency")
    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    /**
     * Kept as a string with no format check; null omits the attribute.
     */
    private String backGroundColor;

    /**
     * 背景颜色。
     */
    @XmlAttribute(name = "backGroundColor")
    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    /**
     * Null until set, and a null content writes no content element; Main attaches a body through
     * setContent.
     */
    private ModelContent content;

    /**
     * 显示对象内容。
     * 用于存放文本与行间对齐与色彩。
     * 用于存放音频文件名，音频长度、音频开始位置索引值
     */
    @XmlElement(name = "content")
    public ModelContent getContent() {
        return content;
    }

    public void setContent(ModelContent content) {
        this.content = content;
    }

    /**
     * Both lists start empty and the getters return them directly, so callers append to them in
     * place; each wrapper is written even when empty.
     */
    private List<ModelAction> actions = new ArrayList<>();

    /**
     * 运动集合。
     */
    @XmlElement(name = "action")
    @XmlElementWrapper(name = "actions")
    public List<ModelAction> getActions() {
        return actions;
    }

    public void setActions(List<ModelAction> actions) {
        this.actions = actions;
    }

    /**
     * Each entry is written as a nested asset element inside relatedAssets, so marshalling walks
     * the whole tree of related assets, depth first.
     */
    private List<ModelAsset> relatedAssets = new ArrayList<>();

    /**
     * 相关显示对象集合。
     */
    @XmlElement(name = "asset")
    @XmlElementWrapper(name = "relatedAssets")
    public List<ModelAsset> getRelatedAssets() {
        return relatedAssets;
    }

    public void setRelatedAssets(List<ModelAsset> relatedAssets) {
        this.relatedAssets = relatedAssets;
    }

}
