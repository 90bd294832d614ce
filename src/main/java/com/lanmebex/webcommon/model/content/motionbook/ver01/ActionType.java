package com.lanmebex.webcommon.model.content.motionbook.ver01;

/**
 * <pre>
 * action 元素的属性，行为（动效）类型：
 *   sequence(可选) = 序列帧：较大分辨率序列帧，可以是jpg或png，movesky中 shot 对象win32或Mac版本。
 *   transfer(相对需要由面板角色业务规则决定) = 位移：关键帧截屏或关键帧图片
 *   scale(相对需要由面板角色业务规则决定) = 缩放：关键帧截屏或关键帧图片
 *   rotate(相对需要由面板角色业务规则决定) = 旋转：关键帧截屏或关键帧图片
 *   transparency(相对需要由面板角色业务规则决定) = 透明蒙版：关键帧截屏或关键帧图片
 *   backmusic = 背景音乐（所有音效都是动态时序的，那么就一个背景音乐，有关背景音乐只打入一次，其余地方只出现时序标识，就是上文做的时序编辑）
 *   audio = 动态短音效：关键帧截屏或关键帧图片
 * </pre>
 */
public class ActionType {

    /**
     * These are plain strings with no checks. AUDIO and SEQUENCE share their literals with
     * AssetType, so a bare value does not show which set it came from.
     */
    public static final String TRANSFER = "transfer";

    public static final String SCALE = "scale";

    public static final String ROTATE = "rotate";

    public static final String TRANSPARENCY = "transparency";

    public static final String SEQUENCE = "sequence";

    public static final String BACKMUSIC = "backmusic";

    public static final String AUDIO = "audio";

}
