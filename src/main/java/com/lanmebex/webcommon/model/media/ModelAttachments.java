/*
 * Groups the media embedded in a piece of content by media type and converts the groups to and
 * from JSON. Callers build one with the constructor and addAttachment, or with parse. toJson
 * writes it out through the same binder family that parse reads with, so the text survives a round
 * trip.
 */
package com.lanmebex.webcommon.model.media;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.util.JsonBinder;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.util.StringUtil;
import com.lanmebex.util.alert.GAlerter;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 作品中嵌入的附件结构模型，按媒体类型分组
 */
public class ModelAttachments implements Serializable {

    /**
     * The key is whatever ModelGenericMedia.getType returns. Each set keeps insertion order and
     * holds an item only once, judged by the media class's equals and hashCode.
     */
    private Map<String, LinkedHashSet<ModelGenericMedia>> attachments;

    /**
     * Starts with an empty map so addAttachment can run with no other setup.
     */
    public ModelAttachments() {
        attachments = new HashMap<>();
    }

    /**
     * 将Json转化成对象结构
     *
     * @param jsonStr 字符串
     * @return 对象实例，失败时返回null
     */
    public static ModelAttachments parse(String jsonStr) {
        // Null or empty input returns null without logging anything.
        if (!StringUtil.isNullOrEmpty(jsonStr)) {
            try {
                return JsonBinder.buildNormalBinder().getMapper().readValue(jsonStr, new TypeReference<ModelAttachments>() {
                });
            } catch (IOException ex) {
                // A malformed string is logged along with its full text, and the method then falls
                // through to return null.
                GAlerter.lab("Attachments parse error, jsonStr:" + jsonStr, ex);
            }
        }
        return null;
    }

    public Map<String, LinkedHashSet<ModelGenericMedia>> getAttachments() {
        return attachments;
    }

    public void setAttachments(Map<String, LinkedHashSet<ModelGenericMedia>> attachments) {
        this.attachments = attachments;
    }

    /**
     * 添加附件
     *
     * @param attachment 附件
     */
    public void addAttachment(ModelGenericMedia attachment) {
        // Example: adding two media whose type is "image" and then one whose type is "video"
        // creates two keys. The "image" set holds two items in the order they were added.
        LinkedHashSet<ModelGenericMedia> group = attachments.get(attachment.getType());
        if (group == null) {
            group = new LinkedHashSet<>();
            attachments.put(attachment.getType(), group);
        }
        group.add(attachment);
    }

    /**
     * The output has the shape that parse accepts.
     */
    public String toJson() {
        return JsonBinder.buildNormalBinder().toJson(this);
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
