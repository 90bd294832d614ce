/*
 * Row in a list of specials that combines summary fields with a position, status and date inside
 * an ordered line. It implements both ModelISpecialInLine and ModelISpecialListItemWithStats, so
 * the same object can be placed through one contract and have its valid counts filled through the
 * other. A single getSpecialNo serves both interfaces.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.special;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Date;
import java.util.List;

/**
 * Null strings, covers, status and date are left out of the JSON; the ints and the long lineOrder
 * are always written and default to 0.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelSpecialListItem implements ModelISpecialInLine, ModelISpecialListItemWithStats
{

    private String specialNo;
    private String title;
    private String subtitle;
    private List<ModelGenericImage> covers;
    private String specialDesc;
    private int validEpisodeAmount;
    private int validGenericAmount;
    private int hotSum;
    /**
     * Primitive long, so an unset order reads as 0 and cannot be told apart from an explicit 0.
     */
    private long lineOrder;
    private ModelStatus lineStatus;
    private Date lineDate;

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

    /**
     * Stores the caller's list itself, so later changes to it appear in this item.
     */
    public void setCovers(List<ModelGenericImage> covers)
    {
        this.covers = covers;
    }

    public String getSpecialDesc()
    {
        return specialDesc;
    }

    public void setSpecialDesc(String specialDesc)
    {
        this.specialDesc = specialDesc;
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
     * hotSum belongs to neither implemented interface, so code holding this item through an
     * interface type cannot read or set it.
     */
    public int getHotSum()
    {
        return hotSum;
    }

    public void setHotSum(int hotSum)
    {
        this.hotSum = hotSum;
    }

    /**
     * lineOrder, lineStatus and lineDate come from ModelISpecialInLine and are plain stored
     * values; no sorting or status logic lives here.
     */
    @Override
    public long getLineOrder()
    {
        return lineOrder;
    }

    @Override
    public void setLineOrder(long lineOrder)
    {
        this.lineOrder = lineOrder;
    }

    @Override
    public ModelStatus getLineStatus()
    {
        return lineStatus;
    }

    @Override
    public void setLineStatus(ModelStatus lineStatus)
    {
        this.lineStatus = lineStatus;
    }

    @Override
    public Date getLineDate()
    {
        return lineDate;
    }

    @Override
    public void setLineDate(Date lineDate)
    {
        this.lineDate = lineDate;
    }

}
