/*
 * Describes one style, given by a code, name and description, along with its preview images and
 * the codes of the color, motion, effect and default background music settings it points to. The
 * references are plain strings, and nothing here checks that they match existing settings.
 * toString lists every field through reflection.
 */
package com.lanmebex.webcommon.model.motionbooks.template;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 期刊风格信息模型
 */
public class ModelStyle implements Serializable {

    private String code;
    private String name;
    private String desc;
    /**
     * Begins as an empty list, so images can be appended without a null check. The setter can
     * still replace it with null.
     */
    private List<ModelGenericImage> previewIcons;

    /**
     * A null value here means the reference is simply unset, because nothing validates it.
     */
    private String colorCode; //关联颜色设定CODE
    private String motionCode; //关联动画设定CODE
    private String effectCode; //关联效果设定CODE
    private String backGroundMusicCode; //关联默认背景音乐CODE

    /**
     * Only previewIcons gets a starting value; all the code fields stay null.
     */
    public ModelStyle() {
        previewIcons = new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ModelGenericImage> getPreviewIcons() {
        return previewIcons;
    }

    public void setPreviewIcons(List<ModelGenericImage> previewIcons) {
        this.previewIcons = previewIcons;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getMotionCode() {
        return motionCode;
    }

    public void setMotionCode(String motionCode) {
        this.motionCode = motionCode;
    }

    public String getEffectCode() {
        return effectCode;
    }

    public void setEffectCode(String effectCode) {
        this.effectCode = effectCode;
    }

    public String getBackGroundMusicCode() {
        return backGroundMusicCode;
    }

    public void setBackGroundMusicCode(String backGroundMusicCode) {
        this.backGroundMusicCode = backGroundMusicCode;
    }

    @Override
    public String toString() {
        // Reflection picks up every field, so a field added later shows up in this output with no
        // change here.
        return ReflectUtil.fieldsToString(this);
    }
}
