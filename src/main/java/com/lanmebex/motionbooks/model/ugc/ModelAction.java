/*
 * Serializable description of one animation or audio step, mapped by XStream to an element aliased
 * "action" once its annotations are processed. Every field is marked @XStreamAsAttribute, so an
 * action is written as one element with no child elements. A single type covers visual transforms,
 * audio playback and page-change ranges, and the type and audioType strings say which fields
 * apply. DraftAudio, DraftImage, DraftText and ModelAsset all hold these in lists, and
 * ModelBackMusic holds exactly one.
 */
package com.lanmebex.motionbooks.model.ugc;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * Action data model
 */
@XStreamAlias("action")
public class ModelAction implements Serializable {

    /**
     * 序列的层级，用来计算层级关系
     *     1: 动图音频
     *     2: 动图文本
     *     3: 动图图片
     *     4: 换页或场景
     *     5: 背景音乐
     */
    @XStreamAsAttribute
    private int level = 4;

    //动画类型
    /**
     * Asset Animation:
     *
     *     css: css属性
     *
     * Auido Animation:
     *
     *     backmusic: 背景音乐
     *     music: 音乐
     *     voice: 声音
     *     stopFix: 停止操作
     *
     * Breaker and Screen Animation:
     *     breaker: 锁屏
     */
    @XStreamAsAttribute
    private String type;

    //音频类型
    /**
     * background:背景音乐，其他:音频
     */
    @XStreamAsAttribute
    private String audioType;

    //声道
    /**
     * left:左声道，right:右声道，should:立体声
     */
    @XStreamAsAttribute
    private String soundChannel;

    //动画开始时间
    @XStreamAsAttribute
    private float start = 0f;

    //动画持续时间
    @XStreamAsAttribute
    private float duration = 0f;

    //Ease类型
    /**
     * linear: 匀速
     * fadeIn: 渐入
     * fadeOut: 渐出
     */
    @XStreamAsAttribute
    private String easeType = "linear";

    //动画 transferX
    @XStreamAsAttribute
    private int transferX = 0;

    //动画 transferY
    @XStreamAsAttribute
    private int transferY = 0;

    //动画 transferZ
    @XStreamAsAttribute
    private int transferZ = 0;

    //动画 scaleX
    @XStreamAsAttribute
    private float scaleX = 1f;

    //动画 scaleY
    @XStreamAsAttribute
    private float scaleY = 1f;

    //动画 scaleZ
    @XStreamAsAttribute
    private float scaleZ = 1f;

    //动画 rotateDegree
    @XStreamAsAttribute
    private float rotateDegree = 0f;

    //动画 rotateAxisX
    @XStreamAsAttribute
    private int rotateAxisX = 0;

    //动画 rotateAxisY
    @XStreamAsAttribute
    private int rotateAxisY = 0;

    //动画 rotateAxisZ
    @XStreamAsAttribute
    private int rotateAxisZ = -1;

    //动画 transparency
    @XStreamAsAttribute
    private float transparency = 1f;

    //是否循环
    @XStreamAsAttribute
    private boolean loop = false;

    //音量
    @XStreamAsAttribute
    private float volume = 1f;

    //换页开始页数
    @XStreamAsAttribute
    private int startPageNum = 0;

    //换页开始锁屏数
    @XStreamAsAttribute
    private int startBreakerNum = 0;

    //换页结束页数
    @XStreamAsAttribute
    private int endPageNum = -1;

    //换页结束锁屏数
    @XStreamAsAttribute
    private int endBreakerNum = 0;

    /**
     * Defaults to 4, the page-change/scene level in the field's own table. Other owners set the
     * level themselves; ModelBackMusic, for example, leaves its own action at 4.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Free-form string that is null by default. ModelBackMusic's constructor sets it to
     * "backmusic" for its action.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null by default. ModelBackMusic sets "background", and per the field's note any other value
     * means ordinary audio.
     */
    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    /**
     * Start time and duration are floats that both default to 0f, so an unset action starts
     * immediately and lasts zero time.
     */
    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Defaults to "linear"; any string is stored unchecked.
     */
    public String getEaseType() {
        return easeType;
    }

    public void setEaseType(String easeType) {
        this.easeType = easeType;
    }

    /**
     * The translation offsets are ints on three axes, and all default to 0.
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
     * The per-axis scale factors default to 1f, so an unset action leaves size unchanged.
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

    /**
     * Rotation angle as a float, 0f by default; the axis comes from the three rotateAxis fields.
     */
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

    /**
     * Defaults to -1 while the X and Y components default to 0, so the default rotation axis is
     * (0, 0, -1).
     */
    public int getRotateAxisZ() {
        return rotateAxisZ;
    }

    public void setRotateAxisZ(int rotateAxisZ) {
        this.rotateAxisZ = rotateAxisZ;
    }

    /**
     * Defaults to 1f, the same as the draft element types.
     */
    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    /**
     * False by default. ModelBackMusic's constructor turns it on for its action.
     */
    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * A float that defaults to 1f. It is separate from ModelBackMusic's int volumn, and neither
     * setter updates the other.
     */
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getSoundChannel() {
        return soundChannel;
    }

    public void setSoundChannel(String soundChannel) {
        this.soundChannel = soundChannel;
    }

    /**
     * The start of the page/breaker range defaults to page 0 and breaker 0.
     */
    public int getStartPageNum() {
        return startPageNum;
    }

    public void setStartPageNum(int startPageNum) {
        this.startPageNum = startPageNum;
    }

    public int getStartBreakerNum() {
        return startBreakerNum;
    }

    public void setStartBreakerNum(int startBreakerNum) {
        this.startBreakerNum = startBreakerNum;
    }

    /**
     * Defaults to -1, while startPageNum defaults to 0, so a fresh action's range has an end below
     * its start unless the end is set.
     */
    public int getEndPageNum() {
        return endPageNum;
    }

    public void setEndPageNum(int endPageNum) {
        this.endPageNum = endPageNum;
    }

    public int getEndBreakerNum() {
        return endBreakerNum;
    }

    public void setEndBreakerNum(int endBreakerNum) {
        this.endBreakerNum = endBreakerNum;
    }

}
