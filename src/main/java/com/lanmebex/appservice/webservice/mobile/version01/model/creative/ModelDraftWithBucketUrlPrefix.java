/*
 * Pairs one ModelDraft with four bucket URL prefix strings, named default, moboo, library and
 * creative, so a client receives the draft and the prefixes together in one serializable object.
 * All five fields are plain properties with no defaults. Any prefix left unset is null, and the
 * draft is stored by reference exactly as given.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative;

import java.io.Serializable;

public class ModelDraftWithBucketUrlPrefix implements Serializable {

    private String defaultBucketUrlPrefix;
    private String mobooBucketUrlPrefix;
    private String libraryBucketUrlPrefix;
    private String creativeBucketUrlPrefix;
    /**
     * Held by reference; if it is null, the object carries only the prefixes.
     */
    private ModelDraft draft;

    public String getDefaultBucketUrlPrefix() {
        return defaultBucketUrlPrefix;
    }

    public void setDefaultBucketUrlPrefix(String defaultBucketUrlPrefix) {
        this.defaultBucketUrlPrefix = defaultBucketUrlPrefix;
    }

    public String getMobooBucketUrlPrefix() {
        return mobooBucketUrlPrefix;
    }

    public void setMobooBucketUrlPrefix(String mobooBucketUrlPrefix) {
        this.mobooBucketUrlPrefix = mobooBucketUrlPrefix;
    }

    public String getLibraryBucketUrlPrefix() {
        return libraryBucketUrlPrefix;
    }

    public void setLibraryBucketUrlPrefix(String libraryBucketUrlPrefix) {
        this.libraryBucketUrlPrefix = libraryBucketUrlPrefix;
    }

    public String getCreativeBucketUrlPrefix() {
        return creativeBucketUrlPrefix;
    }

    public void setCreativeBucketUrlPrefix(String creativeBucketUrlPrefix) {
        this.creativeBucketUrlPrefix = creativeBucketUrlPrefix;
    }

    public ModelDraft getDraft() {
        return draft;
    }

    public void setDraft(ModelDraft draft) {
        this.draft = draft;
    }

}
