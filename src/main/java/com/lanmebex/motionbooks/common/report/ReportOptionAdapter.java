/*
 * Holds its own copy of the option list and the selected option number, and binds each row by
 * comparing its option's number with that selection. A row tap writes the tapped option's number
 * through setSelectedNo, which rebinds every row. That clears the previous highlight and shows the
 * new one in one pass.
 */
package com.lanmebex.motionbooks.common.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.webcommon.model.ModelNoValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The report reasons as a single-choice list: a tap selects a row, the selected row is shown
 * selected, and getSelectedNo gives its option number.
 */
public class ReportOptionAdapter extends RecyclerView.Adapter<ReportOptionAdapter.OptionViewHolder> {

    private final LayoutInflater inflater;
    private final List<ModelNoValue> options = new ArrayList<>();
    /**
     * Null until a row is tapped or setSelectedNo is called. setOptions does not reset it, so the
     * stored number may match no current option.
     */
    private String selectedNo;

    public ReportOptionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOptions(List<ModelNoValue> options) {
        this.options.clear();
        if (options != null) {
            this.options.addAll(options);
        }
        notifyDataSetChanged();
    }

    public String getSelectedNo() {
        return selectedNo;
    }

    public void setSelectedNo(String selectedNo) {
        this.selectedNo = selectedNo;
        notifyDataSetChanged();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(inflater.inflate(R.layout.item_report_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        ModelNoValue option = options.get(position);
        holder.optionText.setText(option.getValue());
        // TextUtils.equals counts two nulls as equal, so an option whose number is null shows as
        // selected while nothing is chosen.
        holder.optionText.setSelected(TextUtils.equals(option.getNo(), selectedNo));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView optionText;

        OptionViewHolder(View itemView) {
            super(itemView);
            optionText = (TextView) itemView.findViewById(R.id.tvOption);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes back when the row is being removed or the data changed before
            // layout, and the tap is then ignored instead of indexing the list.
            if (position != RecyclerView.NO_POSITION) {
                setSelectedNo(options.get(position).getNo());
            }
        }
    }
}
