/*
 * Carries the state shared by a draft-creation flow: the draft being edited, four URL or file
 * prefixes, and the narration mode. Each field is set and read through plain accessors. No method
 * checks or derives any value, so callers must fill each field before reading it.
 */
package com.lanmebex.motionbooks.create.model;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;

import java.io.Serializable;

public class CreateContext implements Serializable {

    /**
     * Null until setDraft is called.
     */
    private ModelDraft draft;
    private String urlPrefix;
    private String filePrefix;
    private String libraryUrlPrefix;
    private String defaultUrlPrefix;
    /**
     * Holds one of the NarrateType constants; until setNarrateType is called it is 0, which is
     * NarrateType.NONE.
     */
    @NarrateType.NarrateTypeValue
    private int narrateType;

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

    @NarrateType.NarrateTypeValue
    public int getNarrateType() {
        return narrateType;
    }

    public void setNarrateType(@NarrateType.NarrateTypeValue int narrateType) {
        this.narrateType = narrateType;
    }
}
