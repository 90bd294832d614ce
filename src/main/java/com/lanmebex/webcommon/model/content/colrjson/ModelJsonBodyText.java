/*
 * Body made of an ordered list of polymorphic cells.
 */
package com.lanmebex.webcommon.model.content.colrjson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelJsonBodyText implements Serializable {

    /**
     * Starts as an empty list, so new instances can add cells straight away. setCells can replace
     * it with null, and JsonBodyTextUtil checks for that.
     */
    private List<ModelCell> cells = new ArrayList<>();

    public List<ModelCell> getCells() {
        return cells;
    }

    public void setCells(List<ModelCell> cells) {
        this.cells = cells;
    }
}
