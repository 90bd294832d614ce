/*
 * Carries one episode's detail for the mobile API as a plain Jackson bean: its number and type, a
 * draft number, two resource version counters, a player version string, a media value for the
 * file-name prefix and a section count. Null references are omitted from the JSON, while the int
 * fields are always written.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelEpisodeDetail implements Serializable {

    private String episodeNo;
    private ModelType episodeType;
    private String draftNo;
    /**
     * Both resource versions start at 1 rather than 0, so a freshly built object reports version 1
     * for each until a setter changes it; nothing here keeps the two in step or compares them.
     */
    private int currentResVersion = 1;
    private int uploadedResVersion = 1;
    private String playerVersion;
    private ModelGenericMedia fileNamePrefix;
    /**
     * sectionAmount defaults to 0 and is not checked against anything.
     */
    private int sectionAmount;

    public String getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(String episodeNo) {
        this.episodeNo = episodeNo;
    }

    public ModelType getEpisodeType() {
        return episodeType;
    }

    public void setEpisodeType(ModelType episodeType) {
        this.episodeType = episodeType;
    }

    public String getDraftNo() {
        return draftNo;
    }

    public void setDraftNo(String draftNo) {
        this.draftNo = draftNo;
    }

    public int getCurrentResVersion() {
        return currentResVersion;
    }

    public void setCurrentResVersion(int currentResVersion) {
        this.currentResVersion = currentResVersion;
    }

    public int getUploadedResVersion() {
        return uploadedResVersion;
    }

    public void setUploadedResVersion(int uploadedResVersion) {
        this.uploadedResVersion = uploadedResVersion;
    }

    public ModelGenericMedia getFileNamePrefix() {
        return fileNamePrefix;
    }

    public void setFileNamePrefix(ModelGenericMedia fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
    }

    public int getSectionAmount() {
        return sectionAmount;
    }

    public void setSectionAmount(int sectionAmount) {
        this.sectionAmount = sectionAmount;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

}
