/*
 * A plain Jackson bean, where each getter's name gives its JSON key: getSitecode becomes
 * "sitecode", so renaming a getter changes what is sent. Because of NON_NULL, fields left unset
 * are omitted from the JSON rather than written as null.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

/**
 * The envelope of every request the app posts: the call's own data plus the token and the fields
 * that tell the site, channel, app version and device.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelJsonRequest implements Serializable {

    /**
     * Typed Object, so Jackson writes any payload under "data" by its own runtime type. A null
     * payload leaves the key out.
     */
    private Object data;
    /**
     * Left null when no token is set, so the key is then absent from the JSON.
     */
    private String token;
    private String sitecode;
    private String channel;
    private String locale;
    private String appver;
    private String devid;
    private String devmodel;
    private String devsys;
    private String devsysver;
    private String devnet;

    public Object getData() {
        return data;
    }

    /**
     * Without a payload, the request carries only the envelope fields that are set.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSitecode() {
        return sitecode;
    }

    public void setSitecode(String sitecode) {
        this.sitecode = sitecode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDevmodel() {
        return devmodel;
    }

    public void setDevmodel(String devmodel) {
        this.devmodel = devmodel;
    }

    public String getDevsys() {
        return devsys;
    }

    public void setDevsys(String devsys) {
        this.devsys = devsys;
    }

    public String getDevsysver() {
        return devsysver;
    }

    public void setDevsysver(String devsysver) {
        this.devsysver = devsysver;
    }

    public String getDevnet() {
        return devnet;
    }

    public void setDevnet(String devnet) {
        this.devnet = devnet;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
