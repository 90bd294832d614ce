/*
 * Tracks a user's progress through numbered guide steps and whether the guide as a whole is
 * finished. It is stored as JSON: toJson writes it, and parse rebuilds it.
 */
package com.lanmebex.webcommon.model.account;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanmebex.util.JsonBinder;
import com.lanmebex.util.StringUtil;
import com.lanmebex.util.alert.GAlerter;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;

public class ModelProfileNoviceGuide implements Serializable {

    /**
     * Maps a step number to its done flag. LinkedHashMap keeps the steps in insertion order
     * through a JSON round trip. Jackson converts the JSON string keys back to Integer from the
     * declared type.
     */
    private LinkedHashMap<Integer, Boolean> steps;
    private boolean completed;

    /**
     * Starts with an empty map, so a fresh guide has no null steps unless setSteps(null) is
     * called.
     */
    public ModelProfileNoviceGuide() {
        steps = new LinkedHashMap<>();
        completed = false;
    }

    /**
     * Returns null both for null or empty input and for JSON that fails to parse, after reporting
     * the failure through GAlerter with the input text. Callers must null-check the result.
     */
    public static ModelProfileNoviceGuide parse(String jsonStr) {

        if (StringUtil.isNullOrEmpty(jsonStr)) {
            return null;
        }

        try {
            ObjectMapper om = JsonBinder.buildNormalBinder().getMapper();
            // The TypeReference gives Jackson the full generic type. Jackson builds the object
            // through the no-arg constructor before filling its fields.
            return om.readValue(jsonStr, new TypeReference<ModelProfileNoviceGuide>() {
            });
        } catch (IOException ex) {
            GAlerter.lab("ModelProfileNoviceGuide parse error, jsonStr:" + jsonStr, ex);
            return null;
        }
    }

    public String toJson() {
        return JsonBinder.buildNormalBinder().toJson(this);
    }

    public LinkedHashMap<Integer, Boolean> getSteps() {
        return steps;
    }

    public void setSteps(LinkedHashMap<Integer, Boolean> steps) {
        this.steps = steps;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
