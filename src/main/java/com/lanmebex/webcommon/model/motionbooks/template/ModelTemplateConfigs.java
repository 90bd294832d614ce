/*
 * Gathers all template configuration in one place: background music tags, the music items, the
 * same music grouped by tag, and the color, motion, effect and style settings. The constructor
 * gives every field an empty container, so a new instance can be filled by adding items directly.
 * The flat music collection and the tag map are separate fields, and nothing here keeps them in
 * step.
 */
package com.lanmebex.webcommon.model.motionbooks.template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 模板配置相关信息的模型
 */
public class ModelTemplateConfigs implements Serializable {

    private Collection<ModelBackGroundMusicTag> musicTags;
    private Collection<ModelBackGroundMusic> musics;
    /**
     * The key is a tag. The value collections can repeat items from musics, so callers must update
     * both when music changes.
     */
    private Map<String, Collection<ModelBackGroundMusic>> taggedMusics; //按标签分组的背景音乐

    private Collection<ModelColorSetting> colorSettings;
    private Collection<ModelMotionSetting> motionSettings;
    private Collection<ModelEffectSetting> effectSettings;
    private Collection<ModelStyle> styles;

    /**
     * Each collection starts empty rather than null, so a caller can add to them right away. The
     * setters below can still replace a collection with null.
     */
    public ModelTemplateConfigs() {
        musicTags = new ArrayList<>();
        musics = new ArrayList<>();
        // Because this is a HashMap, the tag groups come back in no particular order.
        taggedMusics = new HashMap<>();

        colorSettings = new ArrayList<>();
        motionSettings = new ArrayList<>();
        effectSettings = new ArrayList<>();
        // Styles refer to color, motion, effect and music settings by code, so the matching lists
        // above hold the targets of those codes.
        styles = new ArrayList<>();
    }

    public Collection<ModelBackGroundMusicTag> getMusicTags() {
        return musicTags;
    }

    public void setMusicTags(Collection<ModelBackGroundMusicTag> musicTags) {
        this.musicTags = musicTags;
    }

    public Collection<ModelBackGroundMusic> getMusics() {
        return musics;
    }

    public void setMusics(Collection<ModelBackGroundMusic> musics) {
        this.musics = musics;
    }

    public Map<String, Collection<ModelBackGroundMusic>> getTaggedMusics() {
        return taggedMusics;
    }

    public void setTaggedMusics(Map<String, Collection<ModelBackGroundMusic>> taggedMusics) {
        this.taggedMusics = taggedMusics;
    }

    public Collection<ModelColorSetting> getColorSettings() {
        return colorSettings;
    }

    public void setColorSettings(Collection<ModelColorSetting> colorSettings) {
        this.colorSettings = colorSettings;
    }

    public Collection<ModelMotionSetting> getMotionSettings() {
        return motionSettings;
    }

    public void setMotionSettings(Collection<ModelMotionSetting> motionSettings) {
        this.motionSettings = motionSettings;
    }

    public Collection<ModelEffectSetting> getEffectSettings() {
        return effectSettings;
    }

    public void setEffectSettings(Collection<ModelEffectSetting> effectSettings) {
        this.effectSettings = effectSettings;
    }

    public Collection<ModelStyle> getStyles() {
        return styles;
    }

    public void setStyles(Collection<ModelStyle> styles) {
        this.styles = styles;
    }
}
