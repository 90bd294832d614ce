/*
 * Static helpers that read the cell list of a ModelJsonBodyText. They count cells of one type,
 * pick up to a given number of them in order, or sort image, text and audio cells into a
 * ModelJsonBodyTextListItem. Each helper compares getType() with a type string, so they depend on
 * cells carrying a type that matches the ModelCell constants.
 */
package com.lanmebex.webcommon.model.content.colrjson;

import com.lanmebex.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class JsonBodyTextUtil {

    /**
     * Returns 0 for a null body or a null or empty cell list. A null cellType matches nothing,
     * because equals(null) is false.
     */
    public static int getCellCount(ModelJsonBodyText jsonBodyText, String cellType) {
        if (jsonBodyText == null || CollectionUtil.isNullOrEmpty(jsonBodyText.getCells())) {
            return 0;
        }
        int count = 0;
        for (ModelCell cell : jsonBodyText.getCells()) {
            count = cell.getType().equals(cellType) ? count + 1 : count;
        }
        return count;
    }

    /**
     * A maxCellCount of 0 or below means no limit. With a limit of 2 and three matching cells, the
     * first match raises loopCount to 2, and the second match meets the limit and returns two
     * cells. loopCount counts matches only, not every cell visited. The result is always a new
     * mutable list, empty for null input.
     */
    public static List<ModelCell> queryCells(ModelJsonBodyText jsonBodyText, String cellType, int maxCellCount) {
        List<ModelCell> list = new ArrayList<>();
        if (jsonBodyText == null || CollectionUtil.isNullOrEmpty(jsonBodyText.getCells())) {
            return list;
        }

        int loopCount = 1;
        for (ModelCell cell : jsonBodyText.getCells()) {
            if (cell.getType().equals(cellType)) {
                list.add(cell);
                //如果超过最大取出cell数量，直接返回
                if (maxCellCount > 0 && loopCount >= maxCellCount) {
                    return list;
                }
                loopCount++;
            }
        }
        return list;
    }

    /**
     * For a null body or an empty cell list, the result's three lists stay null, not empty, so
     * callers must handle null lists.
     */
    public static ModelJsonBodyTextListItem bodyTextToListItem(ModelJsonBodyText jsonBodyText) {
        ModelJsonBodyTextListItem listItem = new ModelJsonBodyTextListItem();
        if (jsonBodyText == null || CollectionUtil.isNullOrEmpty(jsonBodyText.getCells())) {
            return listItem;
        }

        // Lists are created only once there are cells to sort. Video cells and cells of any other
        // type are skipped, and the original order is kept within each list.
        listItem.setImageCells(new ArrayList<ModelImage>());
        listItem.setAudioCells(new ArrayList<ModelAudio>());
        listItem.setTextCells(new ArrayList<ModelText>());
        for (ModelCell cell : jsonBodyText.getCells()) {
            if (cell.getType().equals(ModelCell.CELL_TYPE_IMAGE)) {
                // The cast relies on the type string matching the subclass, which the subclass
                // constructors set.
                listItem.getImageCells().add((ModelImage) cell);
            } else if (cell.getType().equals(ModelCell.CELL_TYPE_TEXT)) {
                listItem.getTextCells().add((ModelText) cell);
            } else if (cell.getType().equals(ModelCell.CELL_TYPE_AUDIO)) {
                listItem.getAudioCells().add((ModelAudio) cell);
            }
        }
        return listItem;
    }
}
