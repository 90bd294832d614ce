/*
 * Enumerates two customizable line types, each with an int id and a dotted code, and indexes every
 * constant by both keys in static maps filled as the constructors run. Lookups by id or code fall
 * back to HOME_RECOMMEND when nothing matches.
 */
package com.lanmebex.webcommon.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public enum CustomizeLineType {

    HOME_RECOMMEND(1, "home.recommend"), HOME_BANNER(2, "home.banner");

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * return instance. CustomizeLineType.HOME_RECOMMEND if clt is null.
     */
    public static CustomizeLineType avoidNull(CustomizeLineType clt) {
        return clt == null ? HOME_RECOMMEND : clt;
    }

    /**
     * get instance by id.
     */
    public static CustomizeLineType getById(int id) {
        return avoidNull(Maps.idsMap.get(id));
    }

    /**
     * get instance by code.
     */
    public static CustomizeLineType getByCode(String code) {
        // Lowercases the input first, so "HOME.Banner" finds HOME_BANNER, and an unknown code
        // gives HOME_RECOMMEND; a null code throws NullPointerException.
        return avoidNull(Maps.codesMap.get(code.toLowerCase()));
    }

    /**
     * get all values.
     */
    public static Collection<CustomizeLineType> allValues() {
        return Maps.codesMap.values();
    }

    private String code;

    private int id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The maps sit in a nested holder because an enum constructor may not touch the enum's own
     * static fields; the holder's maps exist before the first constant registers itself.
     */
    private static class Maps implements Serializable {

        static Map<Integer, CustomizeLineType> idsMap = new HashMap<>();

        static Map<String, CustomizeLineType> codesMap = new HashMap<>();

    }

    CustomizeLineType(int id, String code) {
        this.code = code;
        this.id = id;
        Maps.idsMap.put(id, this);
        Maps.codesMap.put(code, this);
    }

}
