/*
 * The wrapping LoopAdapter reports Integer.MAX_VALUE items whenever the wrapped adapter has any.
 * It maps each looped position back with a modulo before asking the wrapped adapter for view
 * types, ids and bindings. The wrapped adapter creates the holders, so its view holders and view
 * types carry through unchanged. Change events from the wrapped adapter are watched only while the
 * wrapper is attached to a RecyclerView, and each one becomes a full refresh.
 */
package com.lanmebex.ui.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerViewPager whose items repeat without end in both directions. The adapter given to
 * setAdapter is wrapped: the pager sees a very long list and each of its positions is bound to
 * the item at toActualPosition(position). Start it at getMiddlePosition() so it can be scrolled
 * either way.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        // getAdapter() then returns the wrapper, not the adapter passed in. Passing null clears
        // the pager without wrapping.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
    }

    private int getActualItemCount() {
        Adapter adapter = getAdapter();
        // Reads the wrapped adapter's size, or 0 when no adapter is set.
        return adapter instanceof LoopAdapter ? ((LoopAdapter) adapter).inner.getItemCount() : 0;
    }

    /** The index into the wrapped adapter shown at a position of this pager. */
    public int toActualPosition(int position) {
        int count = getActualItemCount();
        // Positions are left as they are when there are no items or the value is negative, such as
        // NO_POSITION. Otherwise, e.g., position 7 with three items gives 1.
        if (count == 0 || position < 0) {
            return position;
        }
        return position % count;
    }

    /** A position near the middle of the looped list that shows the wrapped adapter's item 0. */
    public int getMiddlePosition() {
        int count = getActualItemCount();
        if (count == 0) {
            return 0;
        }
        // Integer.MAX_VALUE / 2 is 1073741823. Rounding down to a multiple of the count lands on
        // item 0, e.g. 1073741820 for four items, leaving over a billion positions on each side.
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % count;
    }

    /** Jumps to a position of this pager without animation. */
    public void moveToPosition(int position) {
        // Goes through RecyclerViewPager.scrollToPosition, so the position is also recorded for
        // getCurrentPosition.
        scrollToPosition(position);
    }

    private static class LoopAdapter<VH extends ViewHolder> extends Adapter<VH> {

        private final Adapter<VH> inner;
        private final AdapterDataObserver observer;

        LoopAdapter(Adapter<VH> inner) {
            this.inner = inner;
            // Copied from the wrapped adapter here, before any observer registers, because
            // RecyclerView refuses to change this setting once observers exist.
            setHasStableIds(inner.hasStableIds());
            // Any change in the wrapped list moves every looped position, so all are rebound.
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    // Payloads are dropped; the full refresh rebinds without them.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
        }

        private int actual(int position) {
            int count = inner.getItemCount();
            // The count is checked first, so an empty wrapped adapter never meets a modulo by
            // zero.
            return count == 0 ? position : position % count;
        }

        @Override
        public int getItemCount() {
            // 0 when the wrapped adapter is empty, so nothing is shown; otherwise the largest
            // count an int allows.
            return inner.getItemCount() > 0 ? Integer.MAX_VALUE : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Looped positions run far beyond the wrapped range, so every call to the wrapped
            // adapter passes the mapped index.
            return inner.getItemViewType(actual(position));
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(actual(position));
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            inner.onBindViewHolder(holder, actual(position));
        }

        @Override
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            inner.onBindViewHolder(holder, actual(position), payloads);
        }

        @Override
        public void onViewRecycled(VH holder) {
            inner.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(VH holder) {
            inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(VH holder) {
            inner.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The observer is registered only while attached and removed on detach, so a detached
            // wrapper no longer receives the wrapped adapter's change events.
            inner.registerAdapterDataObserver(observer);
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.unregisterAdapterDataObserver(observer);
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
