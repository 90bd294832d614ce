/*
 * Describes a whole chart as one object tree: chart settings, exporting, title and subtitle,
 * tooltip, one x axis, one y axis and a list of data series. The class-level NON_NULL rule makes
 * Jackson leave out every field that was never set, so the JSON carries only the parts a caller
 * filled in. Nothing here checks the values or fills defaults.
 */
package com.lanmebex.webcommon.model.highchart;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * 高图对象模型
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelHighChart implements Serializable {

    private ModelChart chart;
    private ModelExporting exporting;
    private ModelTitle title;
    /**
     * Reuses the title type, so a subtitle takes the same settings as the main title.
     */
    private ModelTitle subtitle;
    private ModelTooltip tooltip;
    /**
     * Only a single x axis and a single y axis can be held here; multiple axes would need a list
     * type.
     */
    private ModelAxis xAxis;
    private ModelAxis yAxis;

    /**
     * Each element is one data series; a null list is left out of the JSON entirely.
     */
    private List<ModelSeries> series;

    public ModelChart getChart() {
        return chart;
    }

    public void setChart(ModelChart chart) {
        this.chart = chart;
    }

    public ModelExporting getExporting() {
        return exporting;
    }

    public void setExporting(ModelExporting exporting) {
        this.exporting = exporting;
    }

    public ModelTitle getTitle() {
        return title;
    }

    public void setTitle(ModelTitle title) {
        this.title = title;
    }

    public ModelTitle getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(ModelTitle subtitle) {
        this.subtitle = subtitle;
    }

    public ModelTooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(ModelTooltip tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * With a lowercase letter right after "get", Jackson's bean naming gives the property name
     * xAxis, which matches the field; renaming this to getXAxis would change the JSON key.
     */
    public ModelAxis getxAxis() {
        return xAxis;
    }

    public void setxAxis(ModelAxis xAxis) {
        this.xAxis = xAxis;
    }

    public ModelAxis getyAxis() {
        return yAxis;
    }

    public void setyAxis(ModelAxis yAxis) {
        this.yAxis = yAxis;
    }

    public List<ModelSeries> getSeries() {
        return series;
    }

    public void setSeries(List<ModelSeries> series) {
        this.series = series;
    }
}
