/*
 * Request body for one album's article detail together with two nested lists, the episode list and
 * the fun list. Paging for the main rows comes from AbstractModelPageRowsRequest, and this class
 * adds a separate page size for each nested list.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;

import org.hibernate.validator.constraints.NotBlank;

public class ModelAlbumArticleDetailRequest extends AbstractModelPageRowsRequest {

    @NotBlank
    private String albumNo;
    private String episodeSortOrder;
    /**
     * Both nested page sizes default to 20 when the client omits them. They are plain ints with no
     * bounds check here, so a sent 0 or a negative number is kept as it is.
     */
    private int episodePageSize = 20;
    private int funPageSize = 20;

    public ModelAlbumArticleDetailRequest() {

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

    @Override
    public String toString() {
        // Builds the text reflectively from the fields, so new fields appear in logs without
        // editing this method.
        return ReflectUtil.fieldsToString(this);
    }

}
