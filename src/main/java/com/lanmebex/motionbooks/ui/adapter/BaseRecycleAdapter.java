package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the older version's list adapters: keeps the data list, shows an optional header view
 * before the items and the footer view (the refresh view's loading row) after them once there are
 * any. Subclasses create and bind the item rows; the positions they get are data positions.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_FOOTER = -1;
    public static final int ITEM_TYPE_HEADER = -2;

    protected final Context context;
    protected final LayoutInflater inflater;
    protected ArrayList<T> dataList = new ArrayList<>();
    private View footerView;
    private View headerView;

    public BaseRecycleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** View type of the item at position; one type unless a subclass says otherwise. */
    protected int getDataItemViewType(int position) {
        return 0;
    }

    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void addDataList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start + getHeaderCount(), list.size());
        }
    }

    public void addItem(int position, T item) {
        if (position < 0 || position > dataList.size()) {
            position = dataList.size();
        }
        dataList.add(position, item);
        notifyItemInserted(position + getHeaderCount());
    }

    public void removeItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyItemRemoved(position + getHeaderCount());
            // The footer row is shown only while there are items, so it goes with the last one.
            if (footerView != null && dataList.isEmpty()) {
                notifyItemRemoved(getHeaderCount());
            }
        }
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public T getDataItem(int position) {
        return dataList.get(position);
    }

    public int getDataCount() {
        return dataList.size();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    private boolean hasFooter() {
        return footerView != null && !dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + dataList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return ITEM_TYPE_HEADER;
        }
        position -= getHeaderCount();
        if (hasFooter() && position == dataList.size()) {
            return ITEM_TYPE_FOOTER;
        }
        return getDataItemViewType(position);
    }

    public boolean isFooter(int position) {
        return getItemViewType(position) == ITEM_TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_HEADER) {
            View view = viewType == ITEM_TYPE_FOOTER ? footerView : headerView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_HEADER) {
            onBindHeaderView(headerView);
        } else if (type != ITEM_TYPE_FOOTER) {
            onBindItemViewHolder(holder, position - getHeaderCount());
        }
    }

    /** Fills the header view each time it is shown; a header-less adapter has nothing to fill. */
    protected void onBindHeaderView(View headerView) {
    }
}
