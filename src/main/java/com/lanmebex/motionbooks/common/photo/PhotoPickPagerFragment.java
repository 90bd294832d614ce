/*
 * Full-screen pager for browsing photos one at a time and toggling the selection of the one shown.
 * Arguments, or saved state when present, supply the photo list, the selected list, the start
 * position and the pick limits. onCreate normalizes these before onActivityCreated builds the
 * PhotoDetailAdapter. Each page change updates the indicator to the current photo's place in the
 * selection, a tap on the indicator toggles it, and the back button passes the selected list to
 * the OnPickResultListener.
 */
package com.lanmebex.motionbooks.common.photo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.base.BaseFragment;

import java.util.ArrayList;

public class PhotoPickPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    Unbinder unbinder;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.indicator)
    PhotoPickIndicator indicator;
    @BindView(R.id.layoutActionBar)
    FrameLayout layoutActionBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * A value of zero or below becomes Integer.MAX_VALUE in onCreate, which lifts the limit.
     */
    private int maxPickCount;
    private int minPickCount;
    /**
     * Current page index; it is -1 when the photo list is empty.
     */
    private int position;

    private ArrayList<String> photoList;
    /**
     * Ordered selection, where index plus one is the number shown. It is handed back as the result
     * on back.
     */
    private ArrayList<String> selectedPhotos;
    private PhotoDetailAdapter adapter;

    private OnPickResultListener listener;

    public static PhotoPickPagerFragment newInstance(@NonNull ArrayList<String> photoList, @NonNull ArrayList<String> selectedPhotos, int position, int maxCount, int minCount){
        PhotoPickPagerFragment fragment = new PhotoPickPagerFragment();
        Bundle bundle = new Bundle();
        // These keys match the ones read in onCreate and written in onSaveInstanceState.
        bundle.putInt("maxPickCount", maxCount);
        bundle.putInt("minPickCount", minCount);
        bundle.putInt("position", position);
        if(photoList != null) {
            bundle.putSerializable("photoList", photoList);
        }
        if(selectedPhotos != null) {
            bundle.putSerializable("choosenPhotos", selectedPhotos);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over arguments, so a recreated fragment keeps the page and
        // selections it had.
        if(savedInstanceState != null){
            this.maxPickCount = savedInstanceState.getInt("maxPickCount");
            this.minPickCount = savedInstanceState.getInt("minPickCount");
            this.position = savedInstanceState.getInt("position");

            this.photoList = (ArrayList<String>)savedInstanceState.getSerializable("photoList");
            this.selectedPhotos = (ArrayList<String>)savedInstanceState.getSerializable("choosenPhotos");
        }else{
            Bundle bundle = getArguments();
            if(bundle != null) {
                this.maxPickCount = bundle.getInt("maxPickCount");
                this.minPickCount = bundle.getInt("minPickCount");
                this.position = bundle.getInt("position");

                this.photoList = (ArrayList<String>) bundle.getSerializable("photoList");
                this.selectedPhotos = (ArrayList<String>) bundle.getSerializable("choosenPhotos");
            }
        }

        if(maxPickCount <= 0){
            maxPickCount = Integer.MAX_VALUE;
        }
        if(minPickCount < 0){
            minPickCount = 0;
        }
        if(photoList == null){
            photoList = new ArrayList<>();
        }
        // Clamps the position to the last page; for example, 7 with 5 photos becomes 4. With an
        // empty list it becomes -1, which later code checks before reading photoList.
        if(position >= photoList.size()){
            position = photoList.size() - 1;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("maxPickCount", maxPickCount);
        outState.putInt("minPickCount", minPickCount);
        outState.putInt("position", position);
        outState.putSerializable("photoList", photoList);
        outState.putSerializable("choosenPhotos", selectedPhotos);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_photo_pick_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here, after onCreate has normalized photoList and position.
        adapter = new PhotoDetailAdapter(getContext(), photoList);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Position -1 means there are no photos, so the indicator is left alone.
        if(position >= 0) {
            updateIndicator();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is cleared before unbind, which nulls the viewPager field.
        viewPager.setAdapter(null);
        viewPager.removeOnPageChangeListener(this);
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so indicator taps and saved state refer to the page now shown.
        this.position = position;
        updateIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.indicator)
    void onIndicatorClicked(){
        // Position -1 means there are no photos, so there is nothing to toggle.
        if(position < 0){
            return;
        }
        String picture = photoList.get(position);

        int index = selectedPhotos.indexOf(picture);
        // Removing moves later selections down one place; only this photo's indicator is on
        // screen, so it is the only one reset.
        if (index >= 0) {
            indicator.setNumber(0);
            selectedPhotos.remove(picture);
        } else {
            if (selectedPhotos.size() < maxPickCount) {
                // The number is set before the add, so size + 1 is the place the photo takes at
                // the end of the list.
                indicator.setNumber(selectedPhotos.size() + 1);
                selectedPhotos.add(picture);
            }
        }
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked(){
        if(listener != null){
            // The listener gets this fragment's list, including every change made by indicator
            // taps.
            listener.onPickResult(selectedPhotos);
        }
    }

    /**
     * Reads photoList at position, so callers must make sure position is at least 0.
     */
    private void updateIndicator() {
        String picture = photoList.get(position);
        int index = selectedPhotos.indexOf(picture);
        if (index >= 0) {
            // The number shown is the 1-based index in the selection.
            indicator.setNumber(index + 1);
        } else {
            indicator.setNumber(0);
        }
    }

    public void setListener(OnPickResultListener listener) {
        this.listener = listener;
    }

    interface OnPickResultListener{
        public void onPickResult(ArrayList<String> result);
    }
}
