/*
 * Serializable text element on a draft page, stored in DraftPage's textMap. It has the same
 * placement fields as DraftImage, with the same defaults: offset (0,0), scale 1, rotation 0,
 * transparency 1, zIndex 0, and empty start, move and end ModelAction lists. It drops mimeType and
 * adds the text body and a ModelStyle. All members are plain field accessors, and the lists are
 * handed out by reference.
 */
package com.lanmebex.motionbooks.model.ugc;

import com.lanmebex.webcommon.model.motionbooks.template.ModelStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿文字元素
 */
public class DraftText implements Serializable {

    //id
    private String id;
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
    //文字内容
    private String body;
    //样式
    private ModelStyle styleItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * Integer offsets that default to 0, matching DraftImage so both element kinds can be
     * positioned the same way.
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
     * A single uniform float that defaults to 1f; there are no per-axis values at this level.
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
     * Defaults to 1f, the same as DraftImage and ModelAction, and unlike ModelAsset's 0f.
     */
    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    /**
     * The lowercase-z accessor names match DraftImage's, and the value defaults to 0.
     */
    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * The three action lists are independent, start empty and are returned live. Replacing one
     * through its setter leaves the others unchanged.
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

    /**
     * The raw text string, null until set. Styling is held separately in styleItem and not inside
     * the body.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Uses the same ModelStyle type that Draft holds as its chosen template, but this is a
     * separate reference; nothing here links or copies the two.
     */
    public ModelStyle getStyleItem() {
        return styleItem;
    }

    public void setStyleItem(ModelStyle styleItem) {
        this.styleItem = styleItem;
    }
}
