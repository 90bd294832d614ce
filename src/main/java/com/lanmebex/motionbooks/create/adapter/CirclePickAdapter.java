/*
 * Lists circles as single-choice radio rows, enabling only circles whose permission flag fits the
 * publish kind given at construction. The selection is kept as a circle number.
 * setSelectedCircleNo stores it and rebinds every row, and binding the matching row records its
 * position and item for getSelectedItem. A click on an allowed row swaps the stored number and
 * rebinds only the old and new rows.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.codes.FeedKind;

public class CirclePickAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    @FeedKind.FeedKindDef
    private int publishType;
    /**
     * -1 until the row matching selectedCircleNo is bound or clicked.
     */
    private int selectedPosition = -1;
    private String selectedCircleNo;
    /**
     * Set only while binding the matching row, so it stays null until that row has been shown
     * after a selection change.
     */
    private ModelCircleListItem selectedItem;

    public CirclePickAdapter(@NonNull Context context, @FeedKind.FeedKindDef int publishType) {
        this.context = context;
        this.publishType = publishType;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CirclePickViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CirclePickViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the base adapter's fixed view for this type if there is one; otherwise the row is
        // inflated without a parent, so width and height params must be set afterwards.
        View v = getFixedView(viewType);
        if (null == v) {
            v = inflater.inflate(R.layout.item_publish_circle_pick_list, null);
        }
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CirclePickViewHolder(v, viewType);
    }

    public void bindViewHolder(CirclePickViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only view type 3 rows hold a circle item; other types are left unbound.
        if (3 == viewType) {
            ModelCircleListItem item = (ModelCircleListItem) getItem(position);
            holder.titleView.setText(null == item.getTitle() ? "" : item.getTitle());
            // publish type 2 needs the moboo permission, type 3 the general one
            if (publishType == FeedKind.EPISODE && item.isAllowPublishMoboo() ||
                    publishType == FeedKind.GENERAL && item.isAllowPublishGeneral()) {
                holder.titleView.setEnabled(true);
                holder.permissionWarnView.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
            } else {
                // Rows without permission are greyed out and show the warning; the radio button
                // stays INVISIBLE so the row keeps its width.
                holder.titleView.setEnabled(false);
                holder.permissionWarnView.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.INVISIBLE);
            }
            // Other rows are unchecked explicitly because a recycled holder keeps its old checked
            // state.
            if (item.getCircleNo().equals(selectedCircleNo)) {
                holder.radioButton.setChecked(true);
                selectedPosition = position;
                selectedItem = item;
            } else {
                holder.radioButton.setChecked(false);
            }
        }
    }

    /**
     * Clears the cached position and item before the full rebind, so the row that matches the new
     * number records them again; a number that matches no row leaves both cleared.
     */
    public void setSelectedCircleNo(String selectedCircleNo) {
        this.selectedCircleNo = selectedCircleNo;
        selectedPosition = -1;
        selectedItem = null;
        notifyDataSetChanged();
    }

    public ModelCircleListItem getSelectedItem() {
        return selectedItem;
    }

    public class CirclePickViewHolder extends ItemViewHolder implements View.OnClickListener {

        private RadioButton radioButton;
        private TextView titleView;
        private TextView permissionWarnView;

        public CirclePickViewHolder(View view, int viewType) {
            super(view, viewType);

            if (3 == viewType) {
                radioButton = (RadioButton) view.findViewById(R.id.radioButton);
                titleView = (TextView) view.findViewById(R.id.tvCircleName);
                permissionWarnView = (TextView) view.findViewById(R.id.tvPermissionWarn);

                radioButton.setOnClickListener(this);
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks while the holder has no adapter position, for example during removal.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ModelCircleListItem item = (ModelCircleListItem) getItem(position);
            if (publishType == FeedKind.EPISODE && item.isAllowPublishMoboo() ||
                    publishType == FeedKind.GENERAL && item.isAllowPublishGeneral()) {
                // Clicking the row that is already selected changes nothing.
                if (selectedPosition != position) {
                    int oldPosition = selectedPosition;
                    selectedPosition = position;
                    selectedCircleNo = ((ModelCircleListItem) getItem(position)).getCircleNo();
                    // Only two rows are rebound: the old one is unchecked, and the new one is
                    // checked and stored as selectedItem. Moving from row 2 to row 5 refreshes
                    // just those rows.
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(selectedPosition);
                }
            }
        }
    }

}
