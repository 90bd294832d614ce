/*
 * Smallest JSON form of a special: number, title, subtitle, description, covers, valid episode and
 * generic counts, and a hot sum. It has none of the line, tag, date, status or QR fields of the
 * other special models. Its valid counts can be filled through ModelISpecialListItemWithStats;
 * everything else is set directly on the class.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.special;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

/**
 * Null text and covers are omitted from JSON, while the three int counts are always present and
 * start at 0.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelSpecialMini implements ModelISpecialListItemWithStats
{

    private String specialNo;
    private String title;
    private String subtitle;
    private String specialDesc;
    private List<ModelGenericImage> covers;
    private int validEpisodeAmount;
    private int validGenericAmount;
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

    public String getSpecialDesc()
    {
        return specialDesc;
    }

    public void setSpecialDesc(String specialDesc)
    {
        this.specialDesc = specialDesc;
    }

    public List<ModelGenericImage> getCovers()
    {
        return covers;
    }

    /**
     * Stores the caller's list itself, so changes made to it afterwards appear in this object.
     */
    public void setCovers(List<ModelGenericImage> covers)
    {
        this.covers = covers;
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

    /**
     * Not declared by ModelISpecialListItemWithStats, so it is reachable only when the object is
     * held as a ModelSpecialMini.
     */
    public int getHotSum()
    {
        return hotSum;
    }

    public void setHotSum(int hotSum)
    {
        this.hotSum = hotSum;
    }

}
