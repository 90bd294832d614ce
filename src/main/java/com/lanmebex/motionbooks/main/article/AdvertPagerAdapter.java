/*
 * Shows advert items as cover cards. The constructor works out a card size from the screen's short
 * side and a fixed image size from a dimension resource, both with a 4:9 height-to-width ratio.
 * createHolder forces each cover view to the card size and centres it. bindHolder loads the item's
 * first cover at the image size, so the downloaded pixels stay the same while the displayed card
 * scales with the screen.
 */
package com.lanmebex.motionbooks.main.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

public class AdvertPagerAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    /**
     * Card size in pixels: the short screen side minus the horizontal margin on both sides, so it
     * does not depend on orientation.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Requested image size; it does not depend on the screen and is used for both the URL query
     * and the loader resize.
     */
    private int imageWidth;
    private int imageHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AdvertHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createHolder(parent, itemType);
    }

    public AdvertPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.advert_horizontal_space);

        itemWidth = ScreenUtil.getShortSide() - margin * 2;
        // Multiplying before dividing keeps precision in integer math; for example, short side
        // 1080 and margin 30 give width 1020 and height 4080 / 9 = 453.
        itemHeight = itemWidth * 4 / 9;

        imageWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_size_full);
        imageHeight = imageWidth * 4 / 9;
    }

    public AdvertHolder createHolder(ViewGroup parent, int itemType) {
        View container = inflater.inflate(R.layout.item_advert_pager, parent, false);

        AdvertHolder holder = new AdvertHolder(container, itemType);
        // These fixed-size params replace whatever the layout declared for the cover, and they
        // assume the cover's parent is a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        lp.gravity = Gravity.CENTER;
        holder.cover.setLayoutParams(lp);

        return holder;
    }

    public void bindHolder(AdvertHolder advertHolder, int position) {
        ModelArticleListItem advert = (ModelArticleListItem) getItem(position);

        List<ModelGenericImage> covers = advert.getCovers();

        // Only the first cover is used. With no covers, the view is cleared.
        if (covers != null && covers.size() > 0) {
            // The query asks the image host for the origin image at imageWidth by imageHeight,
            // matching the loader resize below.
            String url = String.format("%s?imageView2/1/w/%d/h/%d", covers.get(0).getOrigin(), imageWidth, imageHeight);
            ImageLoader.builderFor(advertHolder.cover)
                    .resize(imageWidth, imageHeight)
                    .load(url);
        } else {
            ImageLoader.builderFor(advertHolder.cover).load((String) null);
        }
    }

    public class AdvertHolder extends BaseListAdapter.ItemViewHolder {

        public final SimpleDraweeView cover;

        public AdvertHolder(View view, int itemType) {
            super(view, itemType);
            cover = (SimpleDraweeView) view.findViewById(R.id.ivCover);
        }
    }
}
