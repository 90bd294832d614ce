/*
 * Serializable root of a published episode, aliased "episode" for XStream. It holds a version
 * attribute, a list of ModelPage objects aliased "pages" and a list of ModelBackMusic aliased
 * "backMusics". It reuses the same music type as Draft's list, so entries can move between the two
 * unchanged. Both lists start empty and are returned by reference.
 */
package com.lanmebex.motionbooks.model.ugc;

import com.lanmebex.webcommon.model.content.motionbook.ver01.ModelPage;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Episode data model
 */
@XStreamAlias("episode")
public class ModelEpisode implements Serializable {

    //版本号
    @XStreamAsAttribute
    private String version = "1.0";
    //分页列表
    @XStreamAlias("pages")
    private List<ModelPage> pages = new ArrayList<>();
    //背景音乐列表
    @XStreamAlias("backMusics")
    private List<ModelBackMusic> backGroundMusics = new ArrayList<>();

    /**
     * Defaults to "1.0", and any string can be stored.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Holds ModelPage objects from another package, not DraftPage; nothing in this class converts
     * between the two.
     */
    public List<ModelPage> getPages() {
        return pages;
    }

    public void setPages(List<ModelPage> pages) {
        this.pages = pages;
    }

    /**
     * The Java field is backGroundMusics, but the XStream alias writes it as "backMusics"; the
     * list starts empty.
     */
    public List<ModelBackMusic> getBackGroundMusics() {
        return backGroundMusics;
    }

    public void setBackGroundMusics(List<ModelBackMusic> backGroundMusics) {
        this.backGroundMusics = backGroundMusics;
    }
}
