/*
 * Serializable audio element of a draft page: a float duration, a uniqueName, and a list of
 * ModelAction entries, which starts empty and is returned by reference.
 */
package com.lanmebex.motionbooks.model.ugc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿音频元素
 */
public class DraftAudio implements Serializable {

    //长度
    private float duration;
    //离线唯一名
    private String uniqueName;
    //动画设定列表
    private List<ModelAction> actions = new ArrayList<>();

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Returns the live list, so actions added through it belong to this audio element. The list
     * can only become null through setActions.
     */
    public List<ModelAction> getActions() {
        return actions;
    }

    public void setActions(List<ModelAction> actions) {
        this.actions = actions;
    }
}
