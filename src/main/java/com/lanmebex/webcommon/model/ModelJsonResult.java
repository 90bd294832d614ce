package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

/**
 * The envelope of every answer: code 1 is success, -2 an expired token, other codes errors told
 * by desc. ID is the account the token belonged to (0: none). result holds the call's own data,
 * read untyped; getAndroidResult binds it to the type the caller names.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelJsonResult implements Serializable {

    private int code;
    private String desc;
    private long ID;
    private Object result;
    private int messageNoticeAmount;
    private int circleNoticeAmount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public int getMessageNoticeAmount() {
        return messageNoticeAmount;
    }

    public void setMessageNoticeAmount(int messageNoticeAmount) {
        this.messageNoticeAmount = messageNoticeAmount;
    }

    public int getCircleNoticeAmount() {
        return circleNoticeAmount;
    }

    public void setCircleNoticeAmount(int circleNoticeAmount) {
        this.circleNoticeAmount = circleNoticeAmount;
    }

    /**
     * Writes the untyped result back to JSON and reads it as the given class; null when there is
     * no result or it doesn't bind.
     */
    public <T> T getAndroidResult(Class<T> clazz) {
        if (result == null) {
            return null;
        }
        return AndroidJsonBinder.buildNonNullBinder().fromJson(AndroidJsonBinder.buildNonNullBinder().toJson(result), clazz);
    }

    public <T> T getAndroidResult(TypeReference<T> typeReference) {
        if (result == null) {
            return null;
        }
        return AndroidJsonBinder.buildNonNullBinder().fromJson(AndroidJsonBinder.buildNonNullBinder().toJson(result), typeReference);
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
