/*
 * Serializable background-music entry, aliased "backMusic" for XStream, that Draft and
 * ModelEpisode both hold in lists. Name, uniqueName, level, type, page binding and volume are
 * attributes. The single ModelAction is nested, and the constructor pre-sets it to loop as
 * background music. The level starts at 5, the background-music level in the shared table.
 */
package com.lanmebex.motionbooks.model.ugc;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * BackMusic Model
 */
@XStreamAlias("backMusic")
public class ModelBackMusic implements Serializable {

    //名
    @XStreamAsAttribute
    private String name;

    //离线唯一名
    @XStreamAsAttribute
    private String uniqueName;

    /**
     * 序列的层级，用来计算层级关系
     *     1: 动图音频
     *     2: 动图文本
     *     3: 动图图片
     *     4: 换页或场景
     *     5: 背景音乐
     */
    @XStreamAsAttribute
    private int level = 5;

    //type类型
    /**
     * backMusic:背景音乐, voice:声音音频
     */
    @XStreamAsAttribute
    private String type = "audio";

    //绑定页面的编号
    @XStreamAsAttribute
    private long pageUniqueID = 0;

    //音量
    @XStreamAsAttribute
    private int volumn = 1;

    /**
     * Created with the entry and then configured by the constructor; since it is not an attribute,
     * it is written as a child element.
     */
    private ModelAction action = new ModelAction();

    /**
     * Marks the action as looping with type "backmusic" and audioType "background". Its other
     * fields keep ModelAction defaults, including level 4, start 0 and volume 1f.
     */
    public ModelBackMusic() {
        this.action.setLoop(true);
        this.action.setType("backmusic");
        this.action.setAudioType("background");
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * Defaults to "audio", and any string is stored unchecked.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Defaults to 0, the same as a fresh DraftPage's uniqueID.
     */
    public long getPageUniqueID() {
        return pageUniqueID;
    }

    public void setPageUniqueID(long pageUniqueID) {
        this.pageUniqueID = pageUniqueID;
    }

    /**
     * An int that defaults to 1. It is independent of the float volume inside action.
     */
    public int getVolumn() {
        return volumn;
    }

    public void setVolumn(int volumn) {
        this.volumn = volumn;
    }

    public ModelAction getAction() {
        return action;
    }

    /**
     * Replaces the whole action. The loop, type and audioType values set by the constructor do not
     * carry over to the new object.
     */
    public void setAction(ModelAction action) {
        this.action = action;
    }
}
