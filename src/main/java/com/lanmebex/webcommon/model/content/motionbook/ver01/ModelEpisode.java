/*
 * Root of a motion book as a JAXB episode element, holding its pages in a pages wrapper and its
 * background music entries in a backMusics wrapper.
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
 * 动态书。
 */
@XmlRootElement(name = "episode")
public class ModelEpisode implements Serializable {

    /**
     * Static, so every episode shares one version; setVersion changes it for all instances at
     * once.
     */
    private static String version = "1.0";

    @XmlAttribute(name = "version")
    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        ModelEpisode.version = version;
    }

    /**
     * Starts empty and is returned directly, so pages are added through getPages() in place.
     */
    private List<ModelPage> pages = new ArrayList<>();

    /**
     * 页集合。
     */
    @XmlElement(name = "page")
    @XmlElementWrapper(name = "pages")
    public List<ModelPage> getPages() {
        return pages;
    }

    public void setPages(List<ModelPage> pages) {
        this.pages = pages;
    }

    /**
     * Entries are written as asset elements though the list holds ModelBackMusic; it starts empty
     * like pages.
     */
    private List<ModelBackMusic> backMusics = new ArrayList<>();

    /**
     * 背景音乐集合。
     */
    @XmlElement(name = "asset")
    @XmlElementWrapper(name = "backMusics")
    public List<ModelBackMusic> getBackMusics() {
        return backMusics;
    }

    public void setBackMusics(List<ModelBackMusic> backMusics) {
        this.backMusics = backMusics;
    }

}
