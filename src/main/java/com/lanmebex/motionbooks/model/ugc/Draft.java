/*
 * Holds a user's in-progress motion-book draft as one serializable object: how far editing has
 * got, where publishing stands, article metadata, the chosen template, background music and
 * category, and three lists of tags, pages and background music tracks. The pages are DraftPage
 * objects, which in turn hold the image, text and audio elements, and the music entries are the
 * same ModelBackMusic type that ModelEpisode lists. The step and publish-status constants are
 * distinct single-bit values (STEP_* run 0x0001 to 0x0008, PUBLISH_STATUS_* run 0x0001 to 0x0400),
 * so they can be combined with | and tested with &. The accessors only store and return fields;
 * nothing is checked, copied or ordered between calls.
 */
package com.lanmebex.motionbooks.model.ugc;

import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.webcommon.model.motionbooks.template.ModelBackGroundMusic;
import com.lanmebex.webcommon.model.motionbooks.template.ModelStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿实体对象
 */
public class Draft implements Serializable {

    /** step1：选择模板和类别，基本信息 */
    public static final int STEP_ONE = 0x0001;
    /** step2：选择图像或文字编辑 */
    public static final int STEP_TWO = 0x0002;
    /** step3：添加音轨编辑 */
    public static final int STEP_THREE = 0x0004;
    /** step4：添加背景音乐 */
    public static final int STEP_FOUR = 0x0008;

    /** 发布状态：无 */
    public static final int PUBLISH_STATUS_NONE = 0x0001;
    /** 发布状态：准备中 */
    public static final int PUBLISH_STATUS_PREPARING = 0x0002;
    /** 发布状态：打包中 */
    public static final int PUBLISH_STATUS_PACKAGING = 0x0004;
    /** 发布状态：打包完毕中 */
    public static final int PUBLISH_STATUS_PACKAGED = 0x0008;
    /** 发布状态：上传素材中 */
    public static final int PUBLISH_STATUS_UPLOADING = 0x0010;
    /** 发布状态：素材上传完毕中 */
    public static final int PUBLISH_STATUS_UPLOADED = 0x0020;
    /** 发布状态：发布中 */
    public static final int PUBLISH_STATUS_PUBLISHING = 0x0040;
    /** 发布状态：发布失败 */
    public static final int PUBLISH_STATUS_PUBLISH_FAIL = 0x0080;
    /** 发布状态：发布完毕 */
    public static final int PUBLISH_STATUS_PUBLISHED = 0x0100;
    /** 发布状态：发布有效 */
    public static final int PUBLISH_STATUS_VALID = 0x0200;
    /** 发布状态：发布无效 */
    public static final int PUBLISH_STATUS_INVALID = 0x0400;

    //当前编辑到的步骤
    private int step = STEP_ONE;
    //草稿名
    private String name;
    //动图所属专辑编号
    private String albumId;
    //动图所属专辑名
    private String albumName;
    //发布状态
    private int publishStatus = PUBLISH_STATUS_NONE;
    //文章标题
    private String title;
    //文章描述
    private String desc;
    //封面文件路径
    private String cover;
    //编辑时间
    private long editTime;
    //文章编号
    private String articleNo;
    //已选择的标签列表
    private List<String> tagList = new ArrayList<>();
    //分页列表
    private List<DraftPage> pageList = new ArrayList<>();
    //背景音乐列表
    private List<ModelBackMusic> backGroundMusics = new ArrayList<>();
    //已选择的模板信息
    private ModelStyle modelStyle;
    //已选择的背景音乐信息
    private ModelBackGroundMusic modelBackGroundMusic;
    //已选择的文章类别信息
    private ModelCategory modelCategory;

    /**
     * A new draft starts at STEP_ONE with PUBLISH_STATUS_NONE, editTime 0, three empty lists, and
     * every other reference null.
     */
    public Draft() {

    }

    /**
     * Sets only the name; every other field keeps the defaults described for the no-argument
     * constructor.
     */
    public Draft(String name) {
        this.name = name;
    }

    /**
     * Returns whatever int was last stored; it is PUBLISH_STATUS_NONE (0x0001) until
     * setPublishStatus is called.
     */
    public int getPublishStatus() {
        return publishStatus;
    }

    /**
     * Any int is accepted, including OR-ed combinations such as PUBLISH_STATUS_PUBLISHED |
     * PUBLISH_STATUS_VALID, which gives 0x0300.
     */
    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    /**
     * The accessors for the articleNo field are spelled AritcleNo, so any tool that maps bean
     * properties by accessor name sees the property under that spelling.
     */
    public String getAritcleNo() {
        return articleNo;
    }

    public void setAritcleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Holds a long, 0 by default; this class never sets it on its own.
     */
    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds a tag changes this draft directly.
     */
    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Replaces the list reference. Passing null drops the default empty list, and later getTagList
     * callers then receive null.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public ModelStyle getModelStyle() {
        return modelStyle;
    }

    public void setModelStyle(ModelStyle modelStyle) {
        this.modelStyle = modelStyle;
    }

    public ModelBackGroundMusic getModelBackGroundMusic() {
        return modelBackGroundMusic;
    }

    public void setModelBackGroundMusic(ModelBackGroundMusic modelBackGroundMusic) {
        this.modelBackGroundMusic = modelBackGroundMusic;
    }

    public ModelCategory getModelCategory() {
        return modelCategory;
    }

    public void setModelCategory(ModelCategory modelCategory) {
        this.modelCategory = modelCategory;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns STEP_ONE (0x0001) unless setStep has stored another value, for example STEP_THREE,
     * which is 0x0004.
     */
    public int getStep() {
        return step;
    }

    /**
     * The value is stored unchecked, so a mask such as STEP_ONE | STEP_TWO (0x0003) is kept as
     * given.
     */
    public void setStep(int step) {
        this.step = step;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns the live page list. Page order is not derived from the list; each DraftPage carries
     * its own index field, which starts at 1.
     */
    public List<DraftPage> getPageList() {
        return pageList;
    }

    public void setPageList(List<DraftPage> pageList) {
        this.pageList = pageList;
    }

    public List<ModelBackMusic> getBackGroundMusics() {
        return backGroundMusics;
    }

    /**
     * Replaces the music list reference. Each ModelBackMusic carries a long pageUniqueID, which is
     * the same type as DraftPage's uniqueID.
     */
    public void setBackGroundMusics(List<ModelBackMusic> backGroundMusics) {
        this.backGroundMusics = backGroundMusics;
    }
}
