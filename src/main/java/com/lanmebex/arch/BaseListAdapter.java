/*
 * Base RecyclerView adapter that places one list of items between an optional header row and an
 * optional footer row. Adapter positions count the header: with a header, list index i sits at
 * position i + 1, and the methods that take or return a position convert with getHeaderCount(),
 * while insertItem takes a plain list index. The footer is a single row that shows the loading
 * view while footerVisible is true and the tip view otherwise, and the footer-tip methods flip
 * that flag. Item mutators change the backing list first and then send the matching notify call;
 * ItemViewHolder routes taps to the registered listeners by row type.
 */
package com.lanmebex.arch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * @param <T> item data
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * onItemClicked receives the adapter position, which includes the header offset, so
     * getItem(position) is the way back to the data.
     */
    public interface OnItemClickListener extends Serializable {
        public void onHeaderClicked();

        public void onLoadingClicked();

        public void onTipClicked();

        public void onItemClicked(int position);
    }

    /**
     * Every callback does nothing, so a caller can override only the ones it needs.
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
     * Returning true consumes the long click; the value is handed back as the view's long-click
     * result.
     */
    public interface OnItemLongClickListener {
        public boolean onItemLongClicked(int position);
    }

    /**
     * Inner, non-static class, so each tap reads the adapter's current itemClickListener and
     * longClickListener rather than the ones present when the holder was built; type is the view
     * type fixed at creation.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView, final int type) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        if (type == TYPE_HEADER) {
                            itemClickListener.onHeaderClicked();
                        } else if (type == TYPE_LOADING) {
                            itemClickListener.onLoadingClicked();
                        } else if (type == TYPE_TIP) {
                            itemClickListener.onTipClicked();
                        } else {
                            // This is an adapter position that counts the header row. A tap
                            // while a layout is pending (RecyclerView.NO_POSITION) is ignored.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                itemClickListener.onItemClicked(position);
                            }
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        // Header, loading and tip rows, and a row with no adapter position, return
                        // false and never reach the listener. Only item rows can consume a long click.
                        int position = getAdapterPosition();
                        return type != TYPE_HEADER && type != TYPE_LOADING && type != TYPE_TIP
                                && position != RecyclerView.NO_POSITION
                                && longClickListener.onItemLongClicked(position);
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * getFixedView maps the literal values 0, 1 and 2 to the header, loading and tip views, which
     * match these constants.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_TIP = 2;
    public static final int TYPE_ITEM = 3;

    public static final int STATE_LOADING = 1;
    public static final int STATE_TIP = 2;
    public static final int STATE_END = 3;

    protected Context context;
    protected View headerView;
    protected View loadingView;
    protected View tipView;

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener longClickListener;

    protected int spanCount = 1;
    protected int gapSize = 0;

    /**
     * Index 0 here is adapter position getHeaderCount(). getItems returns this same list, so edits
     * made through it send no notify call.
     */
    protected ArrayList<T> items = new ArrayList<>();

    /**
     * Chooses the footer content: true gives TYPE_LOADING, false gives TYPE_TIP. It starts true.
     */
    private boolean footerVisible = true;

    @Override
    public int getItemCount() {
        // Example: 5 items with a header and a loading view gives 5 + 1 + 1 = 7 rows; the footer
        // adds a single row whether one or both footer views are set.
        int count = items.size();
        if (headerView != null) {
            count = count + 1;
        }

        //must be one of loading or tipView
        if (loadingView != null || tipView != null) {
            count = count + 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row just past the last item: a header and 5 items put it at position
        // 6. Without footer views getItemCount stops before that position, so it is never asked
        // for.
        if (position == 0 && hasHeader()) {
            return TYPE_HEADER;
        } else if (position == items.size() + getHeaderCount()) {
            // footerVisible only changes when both footer views are set, so with just one of them
            // set this always returns TYPE_LOADING.
            return footerVisible ? TYPE_LOADING : TYPE_TIP;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * TYPE_ITEM and any other value return null.
     */
    protected View getFixedView(int type) {
        if (type == 0) {
            return headerView;
        } else if (type == 1) {
            return loadingView;
        } else if (type == 2) {
            return tipView;
        } else {
            return null;
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // A null list is ignored and the current items stay.
        if(items == null){
            return;
        }
        // The contents are copied into the existing backing list, so the caller's list object is
        // not kept, and every row is redrawn.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    /**
     * indexOf uses equals, so with duplicates the first match wins; list index 2 with a header
     * returns position 3, and a missing item returns -1.
     */
    public int getPosition(T data) {
        int index = items.indexOf(data);
        return index >= 0 ? index + getHeaderCount() : -1;
    }

    /**
     * The payload is passed to notifyItemChanged for a partial rebind; an item not in the list is
     * ignored.
     */
    public void refreshItem(T item, int payload) {
        int index = items.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index + getHeaderCount(), payload);
        }
    }

    /**
     * Notifies only the item rows, skipping header and footer: with a header and 3 items,
     * positions 1, 2 and 3.
     */
    public void refreshAllItems(int payload) {
        int count = items.size();
        int headerCount = getHeaderCount();
        for (int i = headerCount; i < headerCount + count; i++) {
            notifyItemChanged(i, payload);
        }
    }

    /**
     * Takes an adapter position and returns the list index that was replaced, not the position, or
     * -1 for the header, the footer or a position past the end. Example: with a header, position 3
     * replaces items[2] and returns 2.
     */
    public int setItemAt(int position, T item, int payload) {
        position = position - getHeaderCount();
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position + getHeaderCount(), payload);
        } else {
            position = -1;
        }

        return position;
    }
    public void appendItems(List<T> list) {
        items.addAll(list);
        // The inserted range starts at the old size plus the header: 4 items with a header, adding
        // 2, gives notifyItemRangeInserted(5, 2).
        notifyItemRangeInserted(items.size() - list.size() + getHeaderCount(), list.size());
    }

    public void appendItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1 + getHeaderCount());
    }

    /**
     * Takes a list index, not an adapter position; any index at or beyond the size appends. A
     * negative index reaches ArrayList.add, which throws IndexOutOfBoundsException.
     */
    public void insertItem(int index, T item) {
        if (index >= items.size()) {
            items.add(item);
            notifyItemInserted(items.size() - 1 + getHeaderCount());
        } else {
            items.add(index, item);
            notifyItemInserted(index + getHeaderCount());
        }
    }

    /**
     * Takes an adapter position and clamps it into 0..size, so the header position inserts at the
     * front and anything past the end appends. Example: a header, 3 items and position 10 give
     * index 3, notified at position 4.
     */
    public void insertItemAt(int position, T item) {
        int index = position - getHeaderCount();

        if (index > items.size()) {
            index = items.size();
        }

        if (index < 0) {
            index = 0;
        }

        items.add(index, item);
        notifyItemInserted(index + getHeaderCount());
    }

    /**
     * Clamps the same way as insertItemAt and notifies one range of list.size() rows starting at
     * the clamped position.
     */
    public void insertItems(int position, List<T> list) {
        int index = position - getHeaderCount();

        if (index > items.size()) {
            index = items.size();
        }

        if (index < 0) {
            index = 0;
        }

        items.addAll(index, list);
        notifyItemRangeInserted(index + getHeaderCount(), list.size());
    }

    /**
     * Returns the adapter position of the removed row, or -1 when the list became empty or the
     * item was not in it.
     */
    public int removeItem(T item) {
        int position = items.indexOf(item);
        if (position < 0) {
            return -1;
        }

        // remove(Object) deletes the first equal element, the same one indexOf found.
        items.remove(item);

        // Emptying the list sends a full refresh instead of a single removal, and the -1 result
        // reflects that.
        if (items.size() == 0) {
            notifyDataSetChanged();
            position = -1;
        } else {
            position = position + getHeaderCount();
            notifyItemRemoved(position);
        }

        return position;
    }

    /**
     * Takes an adapter position; the header position gives a negative index and is ignored, while
     * a position past the last item reaches ArrayList.remove, which throws
     * IndexOutOfBoundsException.
     */
    public void removeItemAt(int index) {
        index = index - getHeaderCount();
        if (index >= 0) {
            items.remove(index);
            if (items.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(index + getHeaderCount());
            }
        }
    }

    /**
     * Takes adapter positions and shifts the item with adjacent swaps, so the items between keep
     * their order: with no header, moving 1 to 3 turns [a,b,c,d] into [a,c,d,b]. Returns false
     * only when the two positions are equal.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return false;
        }
        fromPosition = fromPosition - getHeaderCount();
        toPosition = toPosition - getHeaderCount();
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());

        return true;
    }

    /**
     * The header, the footer and any out-of-range position return null instead of throwing.
     */
    public T getItem(int index) {
        index = index - getHeaderCount();

        if (index < 0 || index > items.size() - 1) {
            return null;
        }

        return items.get(index);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return (hasHeader()) ? 1 : 0;
    }

    /**
     * Adding or removing the header shifts every position by one, so the whole list is redrawn.
     */
    public void setHeaderView(View headerView) {
        if (this.headerView != headerView) {
            this.headerView = headerView;
            notifyDataSetChanged();
        }

    }

    /**
     * never call notify !!!
     * @param headerView
     */
    public void replaceHeaderView(View headerView) {
        // getHeaderCount depends on headerView, so going between null and a view here changes the
        // position offset while RecyclerView still holds the old rows until some notify call.
        if(this.headerView != headerView){
            this.headerView = headerView;
        }
    }

    /**
     * Only the first view is kept and later calls are ignored; nothing is notified, though the
     * first one can add the footer row to getItemCount.
     */
    public void setTipView(View tipView) {
        if (this.tipView == null) {
            this.tipView = tipView;
        }
    }

    /**
     * Same set-once rule as setTipView.
     */
    public void setLoadingView(View loadingView) {
        if (this.loadingView == null) {
            this.loadingView = loadingView;
        }
    }

    /**
     * Sets footerVisible back to true, the loading view, only when both footer views exist; the
     * footer row at items.size() + header is redrawn only when notifyChange is true.
     */
    public void showFooterTip(boolean notifyChange) {
        if (footerVisible == false && loadingView != null && tipView != null) {
            footerVisible = true;
            if (notifyChange) {
                notifyItemChanged(items.size() + getHeaderCount());
            }
        }
    }

    /**
     * Switches the footer to the tip view and redraws that row; acts only when both footer views
     * exist.
     */
    public void hideFooterTip() {
        if (footerVisible == true && loadingView != null && tipView != null) {
            footerVisible = false;
            notifyItemChanged(items.size() + getHeaderCount());
        }
    }

    /**
     * Same flag change with no notify, so the footer row keeps its old view until it is next
     * bound.
     */
    public void hideFooterTipSilently() {
        if (footerVisible == true && loadingView != null && tipView != null) {
            footerVisible = false;
        }
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * True when either footer view is set, matching the extra row that getItemCount adds.
     */
    public boolean hasFooter() {
        return loadingView != null || tipView != null;
    }

    public void setSpanCount(int count) {
        spanCount = count;
    }

    public void setGapSize(int gapSize) {
        this.gapSize = gapSize;
    }

    public Context getContext() {
        return context;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemLongClickListener getLongClickListener() {
        return this.longClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
