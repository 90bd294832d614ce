/*
 * Serializable pair of a long value and an int step, with the step defaulting to 1; it only holds
 * the two numbers and prints them through ReflectUtil.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application;

import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

public class ModelApplicationNo implements Serializable {

    private long noValue;
    private int step = 1;

    public ModelApplicationNo() {

    }

    /**
     * Takes the step as given with no range check, so a zero or negative step is kept.
     */
    public ModelApplicationNo(long noValue, int step) {
        this.noValue = noValue;
        this.step = step;
    }

    public long getNoValue() {
        return noValue;
    }

    public void setNoValue(long noValue) {
        this.noValue = noValue;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
