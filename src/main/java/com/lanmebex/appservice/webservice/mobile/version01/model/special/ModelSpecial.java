/*
 * Full JSON view of a special: descriptive text, cover and QR images, tags, a date window, a
 * validity status and several counts. The counts arrive either through the ModelISpecialWithStats
 * setters or through this class's own setters for the applied, ready and manager amounts. Each
 * accessor only reads or replaces one field, with no checks or derived values, so any consistency
 * between counts rests with the caller.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.special;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagListItem;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * Jackson skips null fields, but the int counts are primitives, so they are always written and
 * read as 0 until set.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelSpecial implements ModelISpecialWithStats
{

    /**
     * The stats interface exposes only a getter for this field, so setSpecialNo can be called only
     * through a ModelSpecial reference.
     */
    private String specialNo;
    private String title;
    private String subtitle;
    /**
     * Held by reference: setCovers stores the given list itself, so later changes the caller makes
     * to that list show up here.
     */
    private List<ModelGenericImage> covers;
    private ModelGenericImage qrCodeImage;
    private String specialDesc;
    /**
     * Total counts; nothing in this class ties them to the valid counts below, so for example
     * validEpisodeAmount may exceed episodeAmount if a caller sets it that way.
     */
    private int episodeAmount;
    private int genericAmount;
    private int validEpisodeAmount;
    private int validGenericAmount;
    /**
     * These three counts are not part of ModelISpecialWithStats and can be set only through this
     * class's own setters.
     */
    private int appliedEpisodeAmount;
    private int readyEpisodeAmount;
    private int appliedManagerAmount;
    private List<ModelTagListItem> tags;
    /**
     * startDate and endDate are stored as given; no ordering between them is enforced here, and
     * either may be null and then omitted from the JSON.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Stays null unless set, and in that case NON_NULL drops it from the output.
     */
    private ModelStatus validStatus;
    /**
     * Writable through ModelISpecialWithStats, unlike the list-item stats interface, which has no
     * hot sum.
     */
    private int hotSum;

    @Override
    public String getSpecialNo()
    {
        return specialNo;
    }

    public void setSpecialNo(String specialNo)
    {
        this.specialNo = specialNo;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public List<ModelGenericImage> getCovers()
    {
        return covers;
    }

    public void setCovers(List<ModelGenericImage> covers)
    {
        this.covers = covers;
    }

    public ModelGenericImage getQrCodeImage()
    {
        return qrCodeImage;
    }

    public void setQrCodeImage(ModelGenericImage qrCodeImage)
    {
        this.qrCodeImage = qrCodeImage;
    }

    public String getSpecialDesc()
    {
        return specialDesc;
    }

    public void setSpecialDesc(String specialDesc)
    {
        this.specialDesc = specialDesc;
    }

    public List<ModelTagListItem> getTags()
    {
        return tags;
    }

    /**
     * Stores the caller's list directly, in the same way as setCovers.
     */
    public void setTags(List<ModelTagListItem> tags)
    {
        this.tags = tags;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    public ModelStatus getValidStatus()
    {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus)
    {
        this.validStatus = validStatus;
    }

    @Override
    public int getEpisodeAmount()
    {
        return episodeAmount;
    }

    @Override
    public void setEpisodeAmount(int episodeAmount)
    {
        this.episodeAmount = episodeAmount;
    }

    @Override
    public int getGenericAmount()
    {
        return genericAmount;
    }

    @Override
    public void setGenericAmount(int genericAmount)
    {
        this.genericAmount = genericAmount;
    }

    @Override
    public int getValidEpisodeAmount()
    {
        return validEpisodeAmount;
    }

    @Override
    public void setValidEpisodeAmount(int validEpisodeAmount)
    {
        this.validEpisodeAmount = validEpisodeAmount;
    }

    @Override
    public int getValidGenericAmount()
    {
        return validGenericAmount;
    }

    @Override
    public void setValidGenericAmount(int validGenericAmount)
    {
        this.validGenericAmount = validGenericAmount;
    }

    public int getAppliedEpisodeAmount()
    {
        return appliedEpisodeAmount;
    }

    public void setAppliedEpisodeAmount(int appliedEpisodeAmount)
    {
        this.appliedEpisodeAmount = appliedEpisodeAmount;
    }

    public int getReadyEpisodeAmount()
    {
        return readyEpisodeAmount;
    }

    public void setReadyEpisodeAmount(int readyEpisodeAmount)
    {
        this.readyEpisodeAmount = readyEpisodeAmount;
    }

    public int getAppliedManagerAmount()
    {
        return appliedManagerAmount;
    }

    public void setAppliedManagerAmount(int appliedManagerAmount)
    {
        this.appliedManagerAmount = appliedManagerAmount;
    }

    @Override
    public int getHotSum()
    {
        return hotSum;
    }

    @Override
    public void setHotSum(int hotSum)
    {
        this.hotSum = hotSum;
    }
}
