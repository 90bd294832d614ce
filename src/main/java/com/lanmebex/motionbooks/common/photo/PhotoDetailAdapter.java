/*
 * Pages through a list of local photo paths in a ViewPager, showing one image per page.
 * instantiateItem inflates a page, adds it to the container, starts the image load and returns the
 * page view itself as the page key. Because of that key, destroyItem removes the view it is given
 * and isViewFromObject compares by identity. A null list gives zero pages.
 */
package com.lanmebex.motionbooks.common.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.utils.Logger;

import java.util.ArrayList;

public class PhotoDetailAdapter extends PagerAdapter {
    private Context context;

    private ArrayList<String> photoList;
    /**
     * Decode size in pixels for each page image, used as both width and height.
     */
    private int imageSize;

    public PhotoDetailAdapter(@NonNull Context context, ArrayList<String> photoList){
        this.context = context;

        this.photoList = photoList;
        imageSize = this.context.getResources().getDimensionPixelSize(R.dimen.image_size_full);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.error("instantiateItem position : " + position);
        // position must be below getCount, which is the size of photoList.
        String image = photoList.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_photo_pick_detail, null);
        SimpleDraweeView imageView = (SimpleDraweeView)view.findViewById(R.id.imageView);

        // The page is added to the container at full width and height before its image load
        // starts.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.builderFor(imageView).resize(imageSize, imageSize).load(
                Schema.FILE.wrap(image)
        );
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Logger.error("setPrimaryItem position : " + position);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.photoList == null ? 0 : this.photoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its own key.
        return object == view;
    }
}
