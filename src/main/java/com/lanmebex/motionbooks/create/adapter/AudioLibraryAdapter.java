/*
 * Shows a grid of audio library items, with a synthetic "no music" entry put first, and tracks
 * which one is selected. The selection lives in the static selectedItem and selectedFileId, so
 * every instance reads and writes the same choice. Binding resolves it in this order:
 * selectedItem, then selectedFileId matched against an item's first media file, then the
 * placeholder as the default. Clicking a cover calls selectItem, which refreshes the old and new
 * rows with payload 1 and posts a LibraryItemPositionEvent tagged with sourceId. Data must be
 * loaded through setItems so the placeholder is present, and setMoreButtonVisible affects only
 * holders created after it is called.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.events.LibraryItemPositionEvent;
import com.lanmebex.motionbooks.create.events.LibraryItemTimeEvent;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioLibraryAdapter extends BaseListAdapter {

    /**
     * Item number that marks the placeholder row inserted by setItems. Binding shows the no-music
     * icon instead of a cover for it, and selects it when nothing else is selected.
     */
    public static final String EMPTY_ITEM_NO = "0";

    private boolean moreButtonVisible;
    private long sourceId;
    /**
     * Adapter position of the highlighted row, or -1 when there is none; clearSelection uses it to
     * refresh the previous row.
     */
    private int selectedPosition = -1;
    private int itemWidth;
    private int coverSize;
    private LayoutInflater inflater;
    private ColorDrawable placeholderBackground;
    /**
     * Static and public, so the selection is shared by every adapter instance and can be set from
     * outside; binding compares rows with it by item number.
     */
    public static ModelLibraryItem selectedItem;
    /**
     * Static file id used to pick an item by its first media file when selectedItem is null; the
     * first row that matches during binding is adopted as selectedItem.
     */
    public static String selectedFileId;

    public AudioLibraryAdapter(@NonNull Context context, int columnCount, int margin, long sourceId) {
        this.context = context;
        this.sourceId = sourceId;
        placeholderBackground = new ColorDrawable(context.getResources().getColor(R.color.color_8));
        inflater = LayoutInflater.from(context);
        // Width of one column after removing the gaps around and between columns. For example,
        // short side 1080, 3 columns and margin 10 give (1080 - 4*10) / 3 = 346 pixels, which
        // becomes the cover height below.
        itemWidth = (ScreenUtil.getShortSide() - (columnCount + 1) * margin) / columnCount;
        coverSize = context.getResources().getDimensionPixelOffset(R.dimen.image_size_one_fourth);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAudioHolder((AudioItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindAudioHolder((AudioItemHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAudioHolder(parent, viewType);
    }

    public AudioItemHolder createAudioHolder(ViewGroup parent, int viewType) {
        AudioItemHolder holder = null;
        // When getFixedView returns a view, that view is wrapped in a holder without the cover
        // sizing. Otherwise the row layout is inflated and its cover frame is given height
        // itemWidth.
        View view = getFixedView(viewType);
        if (view == null) {
            view = inflater.inflate(R.layout.item_audio_library_list, null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
            holder = new AudioItemHolder(view, viewType);
            holder.coverLayout.setLayoutParams(layoutParams);
        }

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return holder == null ? new AudioItemHolder(view, viewType) : holder;
    }

    public void bindAudioHolder(AudioItemHolder vh, int position) {
        bindAudioHolder(vh, position, null);
    }

    public void bindAudioHolder(AudioItemHolder vh, int position, List<Object> payloads) {
        // The payload tells how much to rebind: 1 selection, 2 also the cover, 3 everything
        int viewType;
        try {
            // A null list throws inside the try, because the one-argument overload passes null,
            // and so falls back to 3, a full rebind.
            viewType = payloads.size() > 0 ? (Integer) payloads.get(0) : 3;
        } catch (Exception e) {
            e.printStackTrace();
            viewType = 3;
        }

        if (getItemViewType(position) == TYPE_ITEM) {
            ModelLibraryItem item = (ModelLibraryItem) getItem(position);

            // Runs at every payload level, so a recycled holder never keeps the previous row's
            // icon state.
            if (EMPTY_ITEM_NO.equals(item.getItemNo())) {
                vh.noMusicIcon.setVisibility(View.VISIBLE);
                vh.coverImage.setVisibility(View.GONE);
            } else {
                vh.noMusicIcon.setVisibility(View.GONE);
                vh.coverImage.setVisibility(View.VISIBLE);
            }

            if (viewType >= 1) {
                // A row whose item number equals the selected one gets the highlight and records
                // its position; every other row loses the highlight.
                if (selectedItem != null) {
                    if (selectedItem.getItemNo().equals(item.getItemNo())) {
                        selectedPosition = position;
                        vh.coverLayout.setBackground(placeholderBackground);
                    } else {
                        vh.coverLayout.setBackground(null);
                    }
                } else if (!TextUtils.isEmpty(selectedFileId)) {
                    List<ModelGenericMedia> mediaList = item.getGenericMedias();
                    // Only the first generic media is checked. A match promotes this row to
                    // selectedItem and posts a LibraryItemTimeEvent, so listeners learn which item
                    // was found from the file id.
                    if (mediaList != null && mediaList.size() > 0 && selectedFileId.equals(mediaList.get(0).getFileId())) {
                        selectedItem = item;
                        selectedPosition = position;
                        vh.coverLayout.setBackground(placeholderBackground);
                        EventBus.getDefault().post(new LibraryItemTimeEvent(selectedItem, sourceId));
                    } else {
                        vh.coverLayout.setBackground(null);
                    }
                } else if (EMPTY_ITEM_NO.equals(item.getItemNo())) {
                    selectedItem = item;
                    selectedPosition = position;
                    vh.coverLayout.setBackground(placeholderBackground);
                } else {
                    vh.coverLayout.setBackground(null);
                }
            }

            if (viewType >= 2) {
                if (item.getCovers() != null && item.getCovers().size() > 0) {
                    // Appends query parameters that carry coverSize as both width and height to
                    // the first cover's origin URL.
                    String url = String.format("%s?imageView2/1/w/%d/h/%d",
                            item.getCovers().get(0).getOrigin(),
                            coverSize, coverSize);
                    ImageLoader.builderFor(vh.coverImage).load(url);
                } else {
                    // Items without covers load a fixed resource image when sourceId is 0, and
                    // clear the image otherwise.
                    if (sourceId == 0) {
                        ImageLoader.builderFor(vh.coverImage).load(Schema.RES.wrap("/2130837779"));
                    } else {
                        ImageLoader.builderFor(vh.coverImage).load((String) null);
                    }
                }
            }

            // The title is bound at the highest level, with a null title shown as empty text.
            if (viewType >= TYPE_ITEM) {
                vh.titleView.setText(item.getTitle() == null ? "" : item.getTitle());
            }
        }
    }

    @Override
    public void setItems(List items) {
        // ========================== 处理一个虚拟的无音乐项 ==============================
        ModelLibraryItem firstItem = new ModelLibraryItem();
        firstItem.setItemNo(EMPTY_ITEM_NO);
        firstItem.setTitle(context.getResources().getString(R.string.creation_audio_librar_no_music));
        // Inserts into the caller's list, so that list must accept add. Each call adds one more
        // placeholder at index 0, even if the list already holds one.
        items.add(0, firstItem);
        super.setItems(items);
    }

    /**
     * Read only in the holder constructor, so rows built before this call keep their old button
     * state.
     */
    public void setMoreButtonVisible(boolean moreButtonVisible) {
        this.moreButtonVisible = moreButtonVisible;
    }

    private void clearSelection() {
        // The bounds check keeps a position left over from a longer list from being notified.
        // Payload 1 redraws only the old row's highlight.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            notifyItemChanged(selectedPosition, 1);
            selectedPosition = -1;
        }
    }

    public class AudioItemHolder extends BaseListAdapter.ItemViewHolder implements View.OnClickListener {

        private FrameLayout coverLayout;
        private SimpleDraweeView coverImage;
        private TextView titleView;
        private ImageView noMusicIcon;
        private ImageButton moreButton;

        public AudioItemHolder(View itemView, int viewType) {
            super(itemView, viewType);

            if (viewType == TYPE_ITEM) {
                coverLayout = (FrameLayout) itemView.findViewById(R.id.layoutCover);
                coverImage = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                noMusicIcon = (ImageView) itemView.findViewById(R.id.ivNoMusic);
                noMusicIcon.setVisibility(View.GONE);
                moreButton = (ImageButton) itemView.findViewById(R.id.iBtnMore);
                // A hidden button is set INVISIBLE rather than GONE, so it still takes up its
                // space in the row layout.
                if (!moreButtonVisible) {
                    moreButton.setVisibility(View.INVISIBLE);
                } else {
                    moreButton.setOnClickListener(this);
                }
                coverLayout.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            // The position is NO_POSITION while the row is being removed or a layout is pending,
            // and the click is ignored then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ModelLibraryItem item = (ModelLibraryItem) getItem(position);

            switch (v.getId()) {
                case R.id.layoutCover:
                    // Clicking the item that is already selected does nothing, so no duplicate
                    // event is posted.
                    if (selectedItem == null || !selectedItem.getItemNo().equals(item.getItemNo())) {
                        selectItem(item, position);
                    }

                    break;
            }
        }

    }

    private void selectItem(final ModelLibraryItem item, final int position) {
        // Must run before selectedPosition is overwritten, because it needs the old position. When
        // both rows rebind, the old one no longer matches selectedItem and loses its highlight.
        clearSelection();
        selectedItem = item;
        selectedPosition = position;
        notifyItemChanged(position, 1);

        // Listeners receive the item, its adapter position and this adapter's sourceId.
        EventBus.getDefault().post(new LibraryItemPositionEvent(item, position, sourceId));
    }

}
