/*
 * Grid adapter for picking photos. Each cell shows a local image with a numbered indicator in its
 * bottom-right corner. The adapter keeps an ordered list of selected paths, and each path's place
 * in that list sets the number on its indicator. A touch release on a cell either toggles its
 * selection or reports a click, depending on whether it lands near the indicator, and both
 * outcomes go to the PhotoPickListener. A deselection rebinds the remaining selected cells with a
 * "number" payload, which refreshes only their indicators. maxCount starts at zero and blocks
 * every addition until setMaxCount is called.
 */
package com.lanmebex.motionbooks.common.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PhotoPickAdapter extends BaseListAdapter {
    /**
     * Holder for one grid cell. Only type 3 cells look up the image and indicator and listen for
     * touches; other types leave both fields null.
     */
    public class PhotoViewHolder extends BaseListAdapter.ItemViewHolder implements View.OnTouchListener {
        private SimpleDraweeView imageView;
        private PhotoPickIndicator indicator;
        public PhotoViewHolder(View itemView, int itemType) {
            super(itemView, itemType);

            if(itemType == 3) {
                imageView = (SimpleDraweeView) itemView.findViewById(R.id.photoPickImage);
                indicator = (PhotoPickIndicator) itemView.findViewById(R.id.photoPickIndicator);

                imageView.setOnTouchListener(this);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The masked action strips pointer-index bits, so ACTION_UP is matched for any
            // pointer.
            final int action = MotionEventCompat.getActionMasked(event);

            switch (action) {
                case MotionEvent.ACTION_UP:
                    int indicatorLeft = indicator.getLeft();
                    int indicatorTop = indicator.getTop();

                    float x = event.getX();
                    float y = event.getY();

                    // a release near the bottom-right indicator toggles the selection
                    if(x + touchSlop >= indicatorLeft && y + touchSlop >= indicatorTop) {
                        // Taken when x + touchSlop >= indicatorLeft and y + touchSlop >=
                        // indicatorTop. For example, with the indicator at left 200, top 200 and a
                        // slop of 16, a release at (190, 190) toggles the selection, while one at
                        // (180, 250) reports a click because 196 < 200.
                        confirmSelection();
                    }else {
                        notifyItemClick();
                    }
                    break;
                default:
                    break;
            }
            // Returning true for every action, ACTION_DOWN included, is what keeps later events,
            // and so ACTION_UP, coming to this listener.
            return true;
        }

        /**
         * The direction of the toggle is decided by the indicator's selected state, not by looking
         * the path up first.
         */
        private void confirmSelection(){
            //选择图片
            int index = getAdapterPosition();
            String picture = (String)getItem(index);
            // Reads and changes of the shared selection list happen under its own lock.
            synchronized (selectedPhotos) {
                if (indicator.isSelected()) {
                    int i = selectedPhotos.indexOf(picture);
                    if (i >= 0) {
                        // Removing an entry moves every later selection down one place, so their
                        // numbers change as well.
                        selectedPhotos.remove(i);

                        indicator.setNumber(0);

                        List<String> photoList = getItems();
                        // Each remaining selected cell is rebound so its indicator shows its new
                        // place; a path missing from the current item list is skipped.
                        for(String album : selectedPhotos){
                            int pos = photoList.indexOf(album);
                            if(pos >= 0){
                                // The header count is added because list indexes leave headers out
                                // while adapter positions include them; with one header, list
                                // index 4 is adapter position 5.
                                notifyItemChanged(pos + getHeaderCount(), "number");
                            }
                        }

                        if(listener != null){
                            listener.onSelectionChanged(picture, false, selectedPhotos.size());
                        }
                    }
                } else {
                    // When the selection is already full, the tap does nothing and no callback
                    // fires.
                    if (selectedPhotos.size() < maxCount) {
                        selectedPhotos.add(picture);

                        // The new path is appended, so its number equals the new size of the
                        // selection.
                        indicator.setNumber(selectedPhotos.size());

                        if(listener != null){
                            listener.onSelectionChanged(picture, true, selectedPhotos.size());
                        }
                    }
                }
            }
        }

        private void notifyItemClick(){
            if(listener != null){
                listener.onImageClicked(getAdapterPosition());
            }
        }
    }

    public interface PhotoPickListener{
        public void onImageClicked(int position);
        public void onSelectionChanged(String targetImage, boolean selected, int totalSelectionCount);
    }

    /**
     * Ordered selected paths; a path's index plus one is the number shown on its indicator.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Upper limit on selections; it stays zero until setMaxCount is called.
     */
    private int maxCount;
    /**
     * Decode size for cell images. It is set in createHolder from a dimension resource, so it is
     * zero until the first holder is created.
     */
    private int itemSize;
    private int indicatorMargin;
    /**
     * Platform touch slop in pixels, used to widen the indicator's hit area up and to the left.
     */
    private int touchSlop;
    /**
     * Receives image clicks and selection changes; it may be null, and each call site checks for
     * that.
     */
    private PhotoPickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Partial rebinds come through here with their payloads, so bindHolderWithPayloads can
        // skip reloading the image.
        bindHolderWithPayloads((PhotoViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PhotoPickAdapter(@NonNull Context context) {
        this.context = context;
        indicatorMargin = context.getResources().getDimensionPixelOffset(R.dimen.photo_indicator_margin);
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int itemType) {
        View itemView = getFixedView(itemType);
        if (itemView == null) {
            // With no fixed view, the cell is built in code: a colored FrameLayout with a
            // full-size image and the indicator pinned bottom-right, inset by indicatorMargin.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(getContext().getResources().getColor(R.color.color_1));

            itemView = frameLayout;

            SimpleDraweeView imageView = new SimpleDraweeView(context);
            // These ids match the lookups in PhotoViewHolder's constructor.
            imageView.setId(R.id.photoPickImage);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            PhotoPickIndicator indicator = new PhotoPickIndicator(context);
            indicator.setId(R.id.photoPickIndicator);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, indicatorMargin, indicatorMargin);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            frameLayout.addView(indicator, params);
        }
        // The height is the screen's short side minus spanCount + 1 gaps, split over spanCount
        // columns. For example, with a short side of 1080, 4 columns and a gap of 8, the height is
        // (1080 - 40) / 4 = 260.
        int itemHeight = (ScreenUtil.getShortSide() - (spanCount + 1) * gapSize) / spanCount;
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.image_size_one_fourth);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        return new PhotoViewHolder(itemView, itemType);
    }

    public void bindHolder(PhotoViewHolder holder, int position){
        // A null payload list means a full bind.
        bindHolderWithPayloads(holder, position, null);
    }

    public void bindHolderWithPayloads(PhotoViewHolder holder, int position, List<Object> payloads){
        if (getItemViewType(position) == TYPE_ITEM) {
            String image = (String) getItem(position);
            if(selectedPhotos.contains(image)){
                // The number is the photo's 1-based place in the selection order.
                holder.indicator.setNumber(selectedPhotos.indexOf(image) + 1);
            }else{
                holder.indicator.setNumber(0);
            }
            // payload updates only refresh the indicator; the image is reloaded only when it changed
            if(payloads == null || payloads.size() <= 0) {
                // The tag holds the path last loaded into this view, so rebinding the same path
                // skips the reload.
                if (holder.imageView.getTag() == null || !holder.imageView.getTag().toString().equals(image)) {
                    ImageLoader.builderFor(holder.imageView).resize(itemSize, itemSize).cacheChoice(ImageRequest.CacheChoice.SMALL).load(
                            Schema.FILE.wrap(image)
                    );
                    holder.imageView.setTag(image);
                }
            }
        }
    }

    public ArrayList<String> getSelectedPhotos() {
        // Returns the adapter's own list object, so changes a caller makes to it change the
        // selection.
        return selectedPhotos;
    }

    public void setSelectedPhotos(ArrayList<String> selectedPhotos) {
        if(selectedPhotos != null) {
            // The entries are copied into the existing list; the caller's list is not kept.
            this.selectedPhotos.clear();
            this.selectedPhotos.addAll(selectedPhotos);
            refreshAllItems(1);
        }
    }

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    public HashMap saveState(){
        HashMap map = new HashMap();
        // The live list is stored under "choosenPhotos", the same key the pager fragment uses in
        // its bundles.
        map.put("choosenPhotos", this.selectedPhotos);
        return map;
    }

    public void restoreState(HashMap map){
        if(map != null) {
            // A missing entry becomes an empty list, and a null map leaves the selection as it
            // was. The field is replaced here, so a list obtained earlier from getSelectedPhotos
            // is no longer the adapter's.
            this.selectedPhotos = (ArrayList)(map.get("choosenPhotos") == null ? new ArrayList() : map.get("choosenPhotos"));
        }
    }

    public void selectPhoto(String photo){
        // Duplicates and additions past maxCount are ignored. Unlike confirmSelection, this method
        // calls no listener.
        if(!this.selectedPhotos.contains(photo) && this.selectedPhotos.size() < maxCount){
            selectedPhotos.add(photo);
            int pos = getItems().indexOf(photo);
            if(pos >= 0){
                // Only this cell's indicator is refreshed, through the "number" payload.
                notifyItemChanged(pos + getHeaderCount(), "number");
            }
        }
    }

    public void setPhotoPickListener(PhotoPickListener listener){
        this.listener = listener;
    }
}
