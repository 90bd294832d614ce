/*
 * Base for JavaScript command events on the play page; each subclass passes a fixed type name such
 * as CHANGE_VISIBLE.
 */
package com.lanmebex.motionbooks.play.command;

/**
 * @功能说明 在对游戏页进行操作时使用的js事件基类
 */

public class PlayEvent {

    protected static final String CHANGE_VISIBLE = "changeVisible";

    private String type;

    public PlayEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
