package com.lanmebex.webcommon.model.content.motionbook.ver01;

/**
 * <pre>
 * action 元素的属性，audioType表示声音类型，可选值：background, dialogue, effect
 * </pre>
 */
public class AudioType {

    /**
     * 背景声音
     */
    public static final String BACKGROUND = "background";
    /**
     * 对话声音
     */
    public static final String DIALOGUE = "dialogue";
    /**
     * 音效
     */
    public static final String EFFECT = "effect";

}
