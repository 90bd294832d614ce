/*
 * Base cell holding the type string and cell number that every cell exposes through ModelCell.
 * Subclasses fix the type in their constructors.
 */
package com.lanmebex.webcommon.model.content.colrjson;

public class ModelAbstractCell implements ModelCell {

    private String type;

    private String cellNo;

    /**
     * Leaves type null; JsonBodyTextUtil's comparisons never match such a cell.
     */
    public ModelAbstractCell() {

    }

    public ModelAbstractCell(String type) {
        this.type = type;
    }

    @Override
    public String getCellNo() {
        return this.cellNo;
    }

    public void setCellNo(String cellNo) {
        this.cellNo = cellNo;
    }

    @Override
    public String getType() {
        return this.type;
    }

    /**
     * The type value is what JsonBodyTextUtil compares against the ModelCell constants.
     */
    public void setType(String type) {
        this.type = type;
    }
}
