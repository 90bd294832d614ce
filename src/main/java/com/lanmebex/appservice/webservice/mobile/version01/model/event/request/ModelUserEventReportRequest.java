/*
 * Wraps a list of user events sent as a JSON request body. The list starts as an empty ArrayList,
 * so a fresh instance returns an empty list, not null, from getEvents.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.event.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.event.ModelUserEvent;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交用户日志数据请求。
 *
 */
public class ModelUserEventReportRequest implements ModelJsonRequestData {
    
    /** 用户日志列表 */
    private List<ModelUserEvent> events = new ArrayList<ModelUserEvent>();

    /**
     * @return the events
     */
    public List<ModelUserEvent> getEvents() {
        return events;
    }

    /**
     * @param events the events to set
     */
    public void setEvents(List<ModelUserEvent> events) {
        // Stores the caller's list reference as is, so passing null replaces the empty default and
        // getEvents then returns null.
        this.events = events;
    }
    
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
