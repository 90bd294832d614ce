/*
 * JSON request for an operation on one album. It carries the same album number, episode sort order
 * and two page sizes as the album detail request, but it does not extend the paging base class and
 * defaults each size to 10 instead of 20.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelAlbumOpRequest implements ModelJsonRequestData {

    /**
     * Validation rejects a null or blank album number.
     */
    @NotBlank
    private String albumNo;
    /**
     * Left null when not sent; no default sort order is applied here.
     */
    private String episodeSortOrder;
    private int episodePageSize = 10;
    private int funPageSize = 10;

    /**
     * There is no toString override, so logging this request prints the default Object text rather
     * than its fields.
     */
    public ModelAlbumOpRequest() {

    }

    public String getAlbumNo() {
        return albumNo;
    }

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    public int getEpisodePageSize() {
        return episodePageSize;
    }

    public void setEpisodePageSize(int episodePageSize) {
        this.episodePageSize = episodePageSize;
    }

    public String getEpisodeSortOrder() {
        return episodeSortOrder;
    }

    public void setEpisodeSortOrder(String episodeSortOrder) {
        this.episodeSortOrder = episodeSortOrder;
    }

    public int getFunPageSize() {
        return funPageSize;
    }

    public void setFunPageSize(int funPageSize) {
        this.funPageSize = funPageSize;
    }

}
