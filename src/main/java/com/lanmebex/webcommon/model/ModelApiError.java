/*
 * Serializable, so it can be put into a Bundle or Intent. The no-argument constructor and the
 * setters let it be filled field by field, and toString lists its fields through ReflectUtil.
 */
package com.lanmebex.webcommon.model;

import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

/**
 * A failed call: the result code (see ModelJsonResult) and the message to show.
 */
public class ModelApiError implements Serializable {

    private int code;
    private String message;

    public ModelApiError() {
    }

    public ModelApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
