/*
 * Serializable visual or audio asset, aliased "asset" for XStream. It carries placement, scale,
 * rotation and transparency attributes, an optional text content, and a list of ModelAction
 * animations. Scalar fields are XStream attributes, while content and actions have no attribute
 * mark and so are written as nested elements. Its defaults differ from the draft element types:
 * the level is 3, zIndex starts at 1 and transparency starts at 0f. Accessors only store and
 * return fields.
 */
package com.lanmebex.motionbooks.model.ugc;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Source data model
 */
@XStreamAlias("asset")
public class ModelAsset implements Serializable {

    /**
     * 序列的层级，用来计算层级关系
     *     1: 动图音频
     *     2: 动图文本
     *     3: 动图图片
     *     4: 换页或场景
     *     5: 背景音乐
     */
    @XStreamAsAttribute
    private int level = 3;

    //asset类型
    /**
     * css: css 属性, select: 选择器
     * scene: 换页或场景, audio: 音频, backmusic: 背景音乐
     * voice: 声音音频
     */
    @XStreamAsAttribute
    private String type;

    //离线唯一名
    @XStreamAsAttribute
    private String uniqueName;

    //z轴层次
    @XStreamAsAttribute
    private int zIndex = 1;

    //x
    @XStreamAsAttribute
    private int transferX = 0;

    //y
    @XStreamAsAttribute
    private int transferY = 0;

    //z
    @XStreamAsAttribute
    private int transferZ = 0;

    //scaleX
    @XStreamAsAttribute
    private float scaleX = 1f;

    //scaleY
    @XStreamAsAttribute
    private float scaleY = 1f;

    //scaleZ
    @XStreamAsAttribute
    private float scaleZ = 1f;

    //旋转角度
    @XStreamAsAttribute
    private float rotateDegree = 0f;

    //旋转轴
    @XStreamAsAttribute
    private int rotateAxisX = 0;

    /**
     * Y component of the rotation axis, 0 by default.
     */
    @XStreamAsAttribute
    private int rotateAxisY = 0;

    /**
     * Defaults to -1, so with X and Y at 0 the default axis is (0, 0, -1), the same as
     * ModelAction.
     */
    @XStreamAsAttribute
    private int rotateAxisZ = -1;

    //transparency(opacity)
    @XStreamAsAttribute
    private float transparency = 0f;

    //背景颜色
    @XStreamAsAttribute
    private String backGroundColor;

    //内容 only for text
    private ModelContent content;

    /**
     * Not an XStream attribute, so the list is written as a child element named after the field,
     * holding one element per action under ModelAction's alias. It starts empty.
     */
    private List<ModelAction> actions = new ArrayList<>();

    /**
     * Defaults to 3, the image level in the field's table; text or audio assets need setLevel to
     * change it.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * Starts at 1, not 0 as in DraftImage and DraftText.
     */
    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Integer offsets on three axes, all 0 by default.
     */
    public int getTransferX() {
        return transferX;
    }

    public void setTransferX(int transferX) {
        this.transferX = transferX;
    }

    public int getTransferY() {
        return transferY;
    }

    public void setTransferY(int transferY) {
        this.transferY = transferY;
    }

    public int getTransferZ() {
        return transferZ;
    }

    public void setTransferZ(int transferZ) {
        this.transferZ = transferZ;
    }

    /**
     * The per-axis scales default to 1f.
     */
    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }

    public float getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public int getRotateAxisX() {
        return rotateAxisX;
    }

    public void setRotateAxisX(int rotateAxisX) {
        this.rotateAxisX = rotateAxisX;
    }

    public int getRotateAxisY() {
        return rotateAxisY;
    }

    public void setRotateAxisY(int rotateAxisY) {
        this.rotateAxisY = rotateAxisY;
    }

    public int getRotateAxisZ() {
        return rotateAxisZ;
    }

    public void setRotateAxisZ(int rotateAxisZ) {
        this.rotateAxisZ = rotateAxisZ;
    }

    /**
     * Defaults to 0f here, unlike the 1f default of ModelAction and the draft elements.
     */
    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    /**
     * Null by default and stored as an unchecked string attribute.
     */
    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    /**
     * Null by default, and per its note used only for text assets. When present it is written as a
     * nested element under ModelContent's alias.
     */
    public ModelContent getContent() {
        return content;
    }

    public void setContent(ModelContent content) {
        this.content = content;
    }

    public List<ModelAction> getActions() {
        return actions;
    }

    public void setActions(List<ModelAction> actions) {
        this.actions = actions;
    }
}
