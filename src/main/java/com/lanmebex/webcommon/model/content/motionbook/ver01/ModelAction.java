/*
 * Describes one timed action of a motion-book asset and maps it to a JAXB action element: scalar
 * settings become attributes through the annotated getters, and frames nest as frame elements
 * inside a frames wrapper. A single class carries the settings of every action kind (movement,
 * scaling, rotation, transparency, audio and frame sequences), so which fields matter depends on
 * the type string. Fields start at neutral values, so an untouched action moves by 0, scales by 1
 * and plays at volume 1.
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
 * 动作（行为）.
 * vml 中 action 对象
 */
@XmlRootElement(name = "action")
public class ModelAction implements Serializable {

    /**
     * Plain string with no check; the ActionType constants hold the expected values, and a null
     * type leaves the type attribute out of the XML.
     */
    private String type;

    /**
     * <pre>
     * 行为（动效）类型：
     *   sequence(可选) = 序列帧：较大分辨率序列帧，可以是jpg或png，movesky中 shot 对象win32或Mac版本。
     *   transfer(相对需要由面板角色业务规则决定) = 位移：关键帧截屏或关键帧图片
     *   scale(相对需要由面板角色业务规则决定) = 缩放：关键帧截屏或关键帧图片
     *   rotate(相对需要由面板角色业务规则决定) = 旋转：关键帧截屏或关键帧图片
     *   transparency(相对需要由面板角色业务规则决定) = 透明蒙版：关键帧截屏或关键帧图片
     *   backmusic = 背景音乐（所有音效都是动态时序的，那么就一个背景音乐，有关背景音乐只打入一次，其余地方只出现时序标识，就是上文做的时序编辑）
     *   audio = 动态短音效：关键帧截屏或关键帧图片
     * </pre>
     */
    @XmlAttribute(name = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Start and duration default to 0, and as primitives they are always written as attributes,
     * even when never set.
     */
    private float start = 0f;

    /**
     * 行为开始时序。
     */
    @XmlAttribute(name = "start")
    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    private float duration = 0f;

    /**
     * 行为时长。
     */
    @XmlAttribute(name = "duration")
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    private String easeType;

    /**
     * ease 类型。
     */
    @XmlAttribute(name = "easeType")
    public String getEaseType() {
        return easeType;
    }

    public void setEaseType(String easeType) {
        this.easeType = easeType;
    }

    /**
     * Offsets are whole numbers while scale and rotation below are floats; all three axes start at
     * 0, so an unset action adds no shift.
     */
    private int transferX = 0;

    /**
     * 其父级类型中的位移X轴数据。
     */
    @XmlAttribute(name = "transferX")
    public int getTransferX() {
        return transferX;
    }

    public void setTransferX(int transferX) {
        this.transferX = transferX;
    }

    private int transferY = 0;

    /**
     * 其父级类型中的位移Y轴数据。
     */
    @XmlAttribute(name = "transferY")
    public int getTransferY() {
        return transferY;
    }

    public void setTransferY(int transferY) {
        this.transferY = transferY;
    }

    private int transferZ = 0;

    /**
     * 其父级类型中的位移Z轴数据。
     */
    @XmlAttribute(name = "transferZ")
    public int getTransferZ() {
        return transferZ;
    }

    public void setTransferZ(int transferZ) {
        this.transferZ = transferZ;
    }

    /**
     * Scale factors default to 1, the identity, so an action that sets only movement or rotation
     * keeps its size unchanged.
     */
    private float scaleX = 1f;

    /**
     * 其父级类型中的缩放X轴数据。
     */
    @XmlAttribute(name = "scaleX")
    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    private float scaleY = 1f;

    /**
     * 其父级类型中的缩放Y轴数据。
     */
    @XmlAttribute(name = "scaleY")
    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    private float scaleZ = 1f;

    /**
     * 其父级类型中的缩放Z轴数据。
     */
    @XmlAttribute(name = "scaleZ")
    public float getScaleZ() {
        return scaleZ;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }

    private float rotateDegree = 0f;

    /**
     * 其父级类型中的旋转角度数据。
     */
    @XmlAttribute(name = "rotateDegree")
    public float getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    /**
     * Axis selectors take 1 or 0; with the defaults X=0, Y=0, Z=1 a rotation turns about the Z
     * axis unless a caller changes them.
     */
    private int rotateAxisX = 0;

    /**
     * 旋转时选择旋转X轴的数值。可选值:1, 0
     */
    @XmlAttribute(name = "rotateAxisX")
    public int getRotateAxisX() {
        return rotateAxisX;
    }

    public void setRotateAxisX(int rotateAxisX) {
        this.rotateAxisX = rotateAxisX;
    }

    private int rotateAxisY = 0;

    /**
     * 旋转时选择旋转Y轴的数值。可选值:1, 0
     */
    @XmlAttribute(name = "rotateAxisY")
    public int getRotateAxisY() {
        return rotateAxisY;
    }

    public void setRotateAxisY(int rotateAxisY) {
        this.rotateAxisY = rotateAxisY;
    }

    private int rotateAxisZ = 1;

    /**
     * 旋转时选择旋转Z轴的数值。可选值:1, 0
     */
    @XmlAttribute(name = "rotateAxisZ")
    public int getRotateAxisZ() {
        return rotateAxisZ;
    }

    public void setRotateAxisZ(int rotateAxisZ) {
        this.rotateAxisZ = rotateAxisZ;
    }

    private float transparency = 0f;

    /**
     * 透明时的透明值。
     */
    @XmlAttribute(name = "transparency")
    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    private boolean loop = false;

    /**
     * 声音是否循环播放。
     */
    @XmlAttribute(name = "loop")
    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Defaults to 1, the top of the documented 0 to 1 range; the setter does not clamp, so 1.5 is
     * stored and written as given.
     */
    private float volume = 1f;

    /**
     * 声音播放的音量（大小）。最小0，最大1：实数类型表单值。
     */
    @XmlAttribute(name = "volume")
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Free string like type; AudioType holds the documented values, and null omits the attribute.
     */
    private String audioType;

    /**
     * action 元素的属性，声音类型，可选值：background, dialogue, effect。
     *
     * 值表单：
     *  <pre>
     * background(基本无用，只标记第一个使用的 _bg_bgm asset，其他的 assets 可以忽略) = 背景：背景音乐只能有一个。在 Text-reading 中的 musics 元素同级别。
     * dialogue(注意用法) = 对话：在 Text-reading 中的 text 元素的 read 属性中的 vid 对应。
     * effect(注意用法) = 声音：可以应用在所有类型声音中。
     *  </pre>
     */
    @XmlAttribute(name = "audioType")
    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    /**
     * Defaults to 1 frame per second; nothing here rejects 0 or negative values.
     */
    private int fps = 1;

    /**
     * FPS。
     */
    @XmlAttribute(name = "fps")
    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    /**
     * Starts as an empty list so getFrames never returns null on a fresh action; the getter hands
     * out the list itself, so callers add frames to it directly. An empty list still writes an
     * empty frames wrapper, while setFrames(null) leaves the wrapper out.
     */
    private List<ModelFrame> frames = new ArrayList<>();

    /**
     * 序列帧。
     */
    @XmlElement(name = "frame")
    @XmlElementWrapper(name = "frames")
    public List<ModelFrame> getFrames() {
        return frames;
    }

    public void setFrames(List<ModelFrame> frames) {
        this.frames = frames;
    }

}
