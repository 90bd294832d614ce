/*
 * Serializable image element placed on a draft page. It stores position as integer
 * transferX/transferY, a uniform float scale, a rotation, transparency and a z-order, together
 * with three ModelAction lists for start, loop and end animation. Its defaults describe an image
 * that has not been moved: offset (0,0), scale 1, rotation 0 and transparency 1. DraftText repeats
 * the same placement fields and adds text and a style.
 */
package com.lanmebex.motionbooks.model.ugc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿图像元素
 */
public class DraftImage implements Serializable {

    //id
    private String id;
    //mime类型
    private String mimeType;
    //离线唯一名
    private String uniqueName;
    //x
    private int transferX = 0;
    //y
    private int transferY = 0;
    //缩放比例
    private float scale = 1f;
    //旋转
    private float rotateDegree = 0f;
    //透明度
    private float transparency = 1f;
    //z轴层次
    private int zIndex;
    //开始动作列表
    private List<ModelAction> startActions = new ArrayList<>();
    //循环动作列表
    private List<ModelAction> moveActions = new ArrayList<>();
    //结束动作列表
    private List<ModelAction> endActions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * The offsets are ints that default to 0, so a fresh image sits at its origin until transferX
     * or transferY is set.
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

    /**
     * Uses a single float for both axes and defaults to 1f; ModelAction and ModelAsset instead
     * split scale into X, Y and Z.
     */
    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    /**
     * Defaults to 1f here, whereas ModelAsset's transparency defaults to 0f; values move between
     * the types only by explicit copying.
     */
    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    /**
     * The accessor keeps the field's lowercase z (getzIndex), and the default is 0, while
     * ModelAsset starts zIndex at 1.
     */
    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Each of the three action lists (start, move, end) starts empty and is returned live. Setting
     * one of them does not affect the other two.
     */
    public List<ModelAction> getStartActions() {
        return startActions;
    }

    public void setStartActions(List<ModelAction> startActions) {
        this.startActions = startActions;
    }

    public List<ModelAction> getMoveActions() {
        return moveActions;
    }

    public void setMoveActions(List<ModelAction> moveActions) {
        this.moveActions = moveActions;
    }

    public List<ModelAction> getEndActions() {
        return endActions;
    }

    public void setEndActions(List<ModelAction> endActions) {
        this.endActions = endActions;
    }
}
