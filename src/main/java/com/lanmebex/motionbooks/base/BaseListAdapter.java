/*
 * Generic RecyclerView adapter base that keeps a data list and maps adapter positions onto it,
 * around an optional header at position 0 and an optional single footer after the last item.
 * Position-based methods subtract getHeaderCount to get a list index and add it back when
 * notifying RecyclerView, so item notifications never land on the header. The footer row has the
 * loading type or the tip type depending on footerVisible. showFooter and hideFooter change that
 * flag only when both footer views are set. Subclasses bind the views, and ItemViewHolder wires
 * the click handlers.
 */
package com.lanmebex.motionbooks.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter基类
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * 头部View
     */
    public static final int TYPE_HEADER = 0;

    /**
     * 脚部加载View
     */
    public static final int TYPE_FOOTER_LOADING = 1;

    /**
     * 脚部提示View
     */
    public static final int TYPE_FOOTER_TIP = 2;

    /**
     * item view
     */
    public static final int TYPE_ITEM = 3;

    /**
     * 脚部加载中
     */
    public static final int STATE_LOADING = 1;

    /**
     * 脚部加载结束
     */
    public static final int STATE_TIP = 2;

    /**
     * 非脚部
     */
    public static final int STATE_NORMAL = 3;

    /**
     * context
     */
    public Context context;

    /**
     * item view click listener
     */
    protected OnItemClickListener itemClickListener;
    /**
     * item view filter
     */
    protected ItemFilter filter;
    /**
     * 列表数据
     */
    protected ArrayList<T> items = new ArrayList<>();
    /**
     * 第一页
     */
    protected int firstPage = 1;
    /**
     * 页码偏移量
     */
    protected int pageOffset = 0;
    /**
     * 头部view
     */
    protected View headerView;
    /**
     * 脚部加载view
     */
    protected View loadingView;
    /**
     * 脚部提示view
     */
    protected View tipView;

    /**
     * True gives the footer row the loading type and false gives it the tip type. The footer row
     * is counted in getItemCount whatever this holds.
     */
    private boolean footerVisible = true;

    @Override
    public int getItemCount() {
        // Example: 10 items with a header and a loading view give 10 + 1 + 1 = 12 rows. Setting
        // both footer views still adds only one row.
        int ret_count = items.size();

        if (headerView != null) {
            ret_count++;
        }

        if (loadingView != null || tipView != null) {
            ret_count++;
        }

        return ret_count;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 10 items, position 0 is the header, 1 to 10 are items, and 11, equal
        // to items.size() + 1, is the footer. The footer type depends only on footerVisible, not
        // on which footer view exists.
        return position == 0 && hasHeaderView()
                ? TYPE_HEADER
                : position == items.size() + getHeaderCount()
                ? footerVisible ? TYPE_FOOTER_LOADING : TYPE_FOOTER_TIP
                : TYPE_ITEM;
    }

    /**
     * The values 0, 1 and 2 match TYPE_HEADER, TYPE_FOOTER_LOADING and TYPE_FOOTER_TIP; any other
     * value gives null.
     */
    protected View getEdgeView(int position) {
        return position == 0
                ? headerView
                : position == 1
                ? loadingView
                : position == 2
                ? tipView
                : null;
    }

    /**
     * Returns the live list, so changes made through it send no notifications.
     */
    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> items) {
        // A null list is ignored rather than clearing. Contents are copied into the existing list,
        // so a reference taken from getItems stays current.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public int indexOfItem(T item) {
        int position = this.items.indexOf(item);
        // Converts a list index to an adapter position; an absent item gives -1.
        if (position >= 0) {
            position += this.getHeaderCount();
        } else {
            position = -1;
        }
        return position;
    }

    public void updateItem(T item, int extra) {
        int position = items.indexOf(item);
        if (position >= 0) {
            // extra goes to RecyclerView as the change payload for each notified row.
            notifyItemChanged(position + getHeaderCount(), extra);
        }
    }

    public void notifyItemsChanged(int extra) {
        int itemCount = items.size();
        int headerCount = getHeaderCount();
        // Notifies only the item rows, one by one, skipping the header and the footer.
        for (int i = headerCount; i < headerCount + itemCount; i++) {
            notifyItemChanged(i, extra);
        }
    }

    public int setItemAt(int position, T item, int extra) {
        int itemPosition = position - getHeaderCount();
        if (itemPosition >= 0 && itemPosition < items.size()) {
            items.set(itemPosition, item);
            notifyItemChanged(position, extra);
            return itemPosition;
        }
        return -1;
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        // The range starts at the old size plus the header. With a header, 5 existing items and 3
        // added, it starts at 8 - 3 + 1 = 6 and spans 3 rows.
        notifyItemRangeInserted(this.items.size() - items.size() + this.getHeaderCount(), items.size());
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyItemInserted(this.items.size() - 1 + this.getHeaderCount());
    }

    public void insertItem(int position, T item) {
        // Here position is a list index, not an adapter position; any index at or past the end
        // appends.
        if (position >= this.items.size()) {
            this.items.add(item);
            notifyItemInserted(this.items.size() - 1 + this.getHeaderCount());
        } else {
            this.items.add(position, item);
            notifyItemInserted(position + this.getHeaderCount());
        }
    }

    public void insertItemAt(int position, T item) {
        // Unlike insertItem, position here is an adapter position, clamped into 0 to items.size().
        // With a header and 4 items, 0 becomes index 0 and 9 becomes index 4.
        int itemPosition = position - getHeaderCount();
        if (itemPosition > items.size()) {
            itemPosition = items.size();
        }
        if (itemPosition < 0) {
            itemPosition = 0;
        }
        items.add(itemPosition, item);
        notifyItemInserted(itemPosition + getHeaderCount());
    }

    public void insertItems(int position, List<T> items) {
        // Uses the same clamping as insertItemAt, with the whole list inserted at one index.
        int itemPosition = position - getHeaderCount();
        if (itemPosition > this.items.size()) {
            itemPosition = this.items.size();
        }
        if (itemPosition < 0) {
            itemPosition = 0;
        }
        this.items.addAll(itemPosition, items);
        notifyItemRangeInserted(itemPosition + getHeaderCount(), items.size());
    }

    public int removeItem(T item) {
        int position = items.indexOf(item);
        if (position < 0) {
            return -1;
        }
        items.remove(item);
        // If the list becomes empty, a full refresh replaces the single removal and -1 is
        // returned, even though an item was removed.
        if (this.items.size() == 0) {
            notifyDataSetChanged();
            return -1;
        } else {
            position += getHeaderCount();
            notifyItemRemoved(position);
            return position;
        }
    }

    public void removeItemAt(int position) {
        int itemPosition = position - getHeaderCount();
        // Only the lower bound is checked, so position must map to an existing index or the list
        // throws.
        if (itemPosition >= 0) {
            items.remove(itemPosition);
            if (this.items.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    public boolean moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            // Equal positions return false and send no notification.
            return false;
        }

        int fromItemPosition = fromPosition - getHeaderCount();
        int toItemPosition = toPosition - getHeaderCount();
        // Adjacent swaps shift every item between the two indexes by one, which gives the same
        // order as a remove followed by an insert. Moving index 1 to 3 in [a,b,c,d] gives
        // [a,c,d,b].
        if (fromItemPosition < toItemPosition) {
            for (int i = fromItemPosition; i < toItemPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromItemPosition; i > toItemPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public T getItem(int position) {
        int itemPosition = position - getHeaderCount();
        // Header, footer and out-of-range positions give null.
        if (itemPosition >= 0 && itemPosition <= items.size() - 1) {
            return items.get(itemPosition);
        }
        return null;
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return hasHeaderView() ? 1 : 0;
    }

    public void setHeaderView(View headerView) {
        // Only a different view triggers a full refresh.
        if (this.headerView != headerView) {
            this.headerView = headerView;
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the header without notifying. getItemCount and the view types shift at once, so the
     * caller must refresh.
     */
    public void setHeaderViewQuietly(View headerView) {
        this.headerView = headerView;
    }

    public void setTipView(View tipView) {
        // First one wins: later calls are ignored while a tip view exists.
        if (this.tipView == null) {
            this.tipView = tipView;
        }
    }

    public void setLoadingView(View loadingView) {
        // Follows the same first-wins rule as setTipView.
        if (this.loadingView == null) {
            this.loadingView = loadingView;
        }
    }

    public void showFooter(boolean animate) {
        // Both footer views must exist; if only one is set, footerVisible keeps its value.
        if (!footerVisible && loadingView != null && tipView != null) {
            footerVisible = true;
            if (animate) {
                // Without animate, the flag changes silently and the footer row shows the new type
                // only at its next bind.
                notifyItemChanged(items.size() + getHeaderCount());
            }
        }
    }

    public void hideFooter() {
        if (footerVisible && loadingView != null && tipView != null) {
            footerVisible = false;
            // The footer sits at items.size() + getHeaderCount(), the last adapter position.
            notifyItemChanged(items.size() + getHeaderCount());
        }
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return loadingView != null || tipView != null;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public Context getContext() {
        return context;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    /**
     * Register a callback to be invoked when an item in this
     * RecyclerView has been clicked.
     *
     * @param listener Called when an item is clicked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public ItemFilter getFilter() {
        return filter;
    }

    public void setFilter(ItemFilter filter) {
        this.filter = filter;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    /**
     * 过滤器
     */
    public interface ItemFilter {

        /**
         * @param position 位置
         * @return 是否接受
         */
        boolean accept(int position);

    }

    /**
     * The callback interface used to indicate that item has been clicked.
     */
    public interface OnItemClickListener extends Serializable {
        /**
         * on list head clicked
         */
        void onHeaderClicked();

        /**
         * Callback method to be invoked when an item in recycle view has been click.
         *
         * @param position Position of the view that was clicked.
         */
        void onItemClicked(int position);

        /**
         * on loading layout clicked
         */
        void onLoadingClicked();

        /**
         * on tip layout clicked
         */
        void onTipClicked();

    }

    /**
     * SimpleItemClickListener
     * 默认实现
     */
    public static class SimpleItemClickListener implements OnItemClickListener {
        @Override
        public void onHeaderClicked() {

        }

        @Override
        public void onLoadingClicked() {

        }

        @Override
        public void onTipClicked() {

        }

        @Override
        public void onItemClicked(int position) {

        }
    }

    /**
     * ItemViewHolder
     * 列表main view holder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            // The click and long-click handlers each receive the holder, this adapter and the view
            // type fixed when the holder was created.
            itemView.setOnClickListener(new ItemClickListener(this, BaseListAdapter.this, viewType));
            itemView.setOnLongClickListener(new ItemLongClickListener(this, BaseListAdapter.this, viewType));
        }

    }

}
