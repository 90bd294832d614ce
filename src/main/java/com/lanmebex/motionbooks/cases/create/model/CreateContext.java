/*
 * Holds what one creation flow works with: the draft being edited, the URL prefixes for remote,
 * library and default resources, the local file prefix and the narration type. Every field is a
 * plain get/set pair with no checks, so any of them may be null or zero until it is set. As a
 * Serializable object it can only be serialized whole if ModelDraft is serializable too.
 */
package com.lanmebex.motionbooks.cases.create.model;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;

import java.io.Serializable;

/**
 * 作品创作上下文.
 */
public class CreateContext implements Serializable {

    /**
     * 草稿
     */
    private ModelDraft draft;

    /**
     * 远程资源链接前缀
     */
    private String urlPrefix;

    /**
     * 本地资源本地路径前缀
     */
    private String filePrefix;

    /**
     * 远程标准库资源链接前缀
     */
    private String libraryUrlPrefix;

    /**
     * 远程默认资源链接前缀
     */
    private String defaultUrlPrefix;

    /**
     * 旁白类型
     */
    @NarrateTypes.Type
    private int narrateType;

    /**
     * Returns the stored draft object itself, so changes made through it show in this context.
     */
    public ModelDraft getDraft() {
        return draft;
    }

    public void setDraft(ModelDraft draft) {
        this.draft = draft;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getLibraryUrlPrefix() {
        return libraryUrlPrefix;
    }

    public void setLibraryUrlPrefix(String libraryUrlPrefix) {
        this.libraryUrlPrefix = libraryUrlPrefix;
    }

    public String getDefaultUrlPrefix() {
        return defaultUrlPrefix;
    }

    public void setDefaultUrlPrefix(String defaultUrlPrefix) {
        this.defaultUrlPrefix = defaultUrlPrefix;
    }

    @NarrateTypes.Type
    public int getNarrateType() {
        return narrateType;
    }

    public void setNarrateType(@NarrateTypes.Type int narrateType) {
        this.narrateType = narrateType;
    }
}
