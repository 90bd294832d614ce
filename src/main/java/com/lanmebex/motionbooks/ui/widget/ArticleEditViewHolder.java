package com.lanmebex.motionbooks.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row of the article editor: remembers whether its edit bar (layerEditOperation) is open.
 */
public class ArticleEditViewHolder extends RecyclerView.ViewHolder {
    private boolean editing;

    public ArticleEditViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
