package com.lanmebex.motionbooks.ui.widget;

import android.view.View;

/**
 * Editor row that can be shown selected: the row view's selected state follows the editing flag.
 */
public class SelectableViewHolder extends ArticleEditViewHolder {

    public SelectableViewHolder(View itemView) {
        super(itemView);
    }

    public void selectItem(boolean selected) {
        setEditing(selected);
        itemView.setSelected(selected);
    }
}
