/*
 * String values for the type attribute of an asset; ModelAsset stores them as free strings, so
 * nothing enforces this set.
 */
package com.lanmebex.webcommon.model.content.motionbook.ver01;

/**
 * <pre>
 * asset 元素的属性，图片类别：audio, sequence, image,text。
 * </pre>
 */
public class AssetType {

    public static final String AUDIO = "audio";

    public static final String SEQUENCE = "sequence";

    public static final String IMAGE = "image";

    public static final String TEXT = "text";

}
