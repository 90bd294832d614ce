/*
 * Serializable single page of a draft, owned by Draft's pageList. It holds an identifier and a
 * sort index, two setting codes, at most one DraftImage and one DraftAudio, any number of
 * DraftText elements in a map keyed by string, and a ModelBreaker for page changes. The image and
 * audio start null, while the text map and the breaker are created with the page.
 */
package com.lanmebex.motionbooks.model.ugc;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 草稿分页对象
 */
public class DraftPage implements Serializable {

    //本地唯一标识
    private long uniqueID;
    //排序位置
    private int index = 1;
    //颜色设定代码
    private String colorSettingCode;
    //动图设定代码
    private String motionSettingCode;
    //图像
    private DraftImage draftImage;
    //文字列表
    private HashMap<String, DraftText> textMap = new HashMap<>();
    //音频
    private DraftAudio draftAudio;
    //换页设定
    private ModelBreaker breaker = new ModelBreaker();

    public String getColorSettingCode() {
        return colorSettingCode;
    }

    public void setColorSettingCode(String colorSettingCode) {
        this.colorSettingCode = colorSettingCode;
    }

    public String getMotionSettingCode() {
        return motionSettingCode;
    }

    public void setMotionSettingCode(String motionSettingCode) {
        this.motionSettingCode = motionSettingCode;
    }

    /**
     * Sort position, starting at 1 rather than 0; nothing here keeps indexes unique or contiguous
     * across a Draft's pages.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Defaults to 0, the same value a ModelBackMusic starts with in pageUniqueID.
     */
    public long getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(long uniqueID) {
        this.uniqueID = uniqueID;
    }

    public DraftImage getDraftImage() {
        return draftImage;
    }

    public void setDraftImage(DraftImage draftImage) {
        this.draftImage = draftImage;
    }

    /**
     * Returns the live HashMap; a second put under an existing key replaces that text element. The
     * declared type is HashMap rather than Map, so the setter accepts only HashMap instances.
     */
    public HashMap<String, DraftText> getTextMap() {
        return textMap;
    }

    public void setTextMap(HashMap<String, DraftText> textMap) {
        this.textMap = textMap;
    }

    public DraftAudio getDraftAudio() {
        return draftAudio;
    }

    public void setDraftAudio(DraftAudio draftAudio) {
        this.draftAudio = draftAudio;
    }

    /**
     * Never null on a fresh page, because a default ModelBreaker (point 0f, attributeName
     * "breaker") is created with it; only setBreaker(null) makes it null.
     */
    public ModelBreaker getBreaker() {
        return breaker;
    }

    public void setBreaker( ModelBreaker breaker) {
        this.breaker = breaker;
    }
}
