/*
 * Shows a swipeable pager of photo paths and lets the user mark the current page's photo as
 * picked, in pick order, up to a maximum count. onCreate restores the counts, page position and
 * both lists from saved state, or else from the arguments that newInstance writes under the same
 * keys. onActivityCreated attaches the adapter and page listener. From then on position, photoList
 * and selectedPhotos are shared by onPageSelected, updateIndicator and onIndicatorClicked. The
 * back button hands the selection list to the registered callback.
 */
package com.lanmebex.motionbooks.cases.common;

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

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.cases.common.adapter.PhotoPickAdapter;
import com.lanmebex.motionbooks.widget.PhotoPickIndicator;

import java.util.ArrayList;

/**
 * 照片选择查看界面
 */

public class PhotoPickPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Receives the fragment's own selectedPhotos list, not a copy, when the back button is
     * pressed.
     */
    interface PhotoPickCallback {
        void onPicked(ArrayList<String> resultList);
    }

    /**
     * Upper limit on picks; a non-positive value becomes Integer.MAX_VALUE in onCreate, so the
     * limit check never blocks.
     */
    private int maxPickCount;
    private int minPickCount;
    /**
     * Index of the page shown; it is -1 when photoList is empty, and the click handler checks for
     * that.
     */
    private int position;
    private ArrayList<String> photoList;
    /**
     * Order is pick order: the indicator for a photo shows its index here plus one.
     */
    private ArrayList<String> selectedPhotos;

    private PhotoPickCallback listener;

    private PhotoPickAdapter adapter;


    /**
     * Every key written here is read back under the same name in onCreate and rewritten by
     * onSaveInstanceState; a null list is simply left out of the bundle.
     */
    public static PhotoPickPagerFragment newInstance(@NonNull ArrayList<String> photoList, @NonNull ArrayList<String> choosenList, int position, int maxPickCount, int minPickCount) {
        PhotoPickPagerFragment fragment = new PhotoPickPagerFragment();
        Bundle argument = new Bundle();
        argument.putInt("maxPickCount", maxPickCount);
        argument.putInt("minPickCount", minPickCount);
        argument.putInt("position", position);
        if (photoList != null) {
            argument.putSerializable("photoList", photoList);
        }
        if (choosenList != null) {
            argument.putSerializable("choosenPhotos", choosenList);
        }
        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments because it carries picks made before the fragment
        // was recreated.
        if (savedInstanceState != null) {
            maxPickCount = savedInstanceState.getInt("maxPickCount");
            minPickCount = savedInstanceState.getInt("minPickCount");
            position = savedInstanceState.getInt("position");
            photoList = (ArrayList<String>) savedInstanceState.getSerializable("photoList");
            selectedPhotos = (ArrayList<String>) savedInstanceState.getSerializable("choosenPhotos");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                maxPickCount = bundle.getInt("maxPickCount");
                minPickCount = bundle.getInt("minPickCount");
                position = bundle.getInt("position");
                photoList = (ArrayList<String>) bundle.getSerializable("photoList");
                selectedPhotos = (ArrayList<String>) bundle.getSerializable("choosenPhotos");
            }
        }

        // Example: maxPickCount 0 becomes Integer.MAX_VALUE, so selectedPhotos.size() <
        // maxPickCount always holds.
        if (maxPickCount <= 0) {
            maxPickCount = Integer.MAX_VALUE;
        }
        if (minPickCount < 0) {
            minPickCount = 0;
        }

        if (photoList == null) {
            photoList = new ArrayList<>();
        }

        // Only the upper end is clamped: with 3 photos, position 5 becomes 2; with no photos it
        // becomes -1.
        if (position >= photoList.size()) {
            position = photoList.size() - 1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("maxPickCount", maxPickCount);
        outState.putInt("minPickCount", minPickCount);
        outState.putInt("position", position);
        outState.putSerializable("photoList", photoList);
        outState.putSerializable("choosenPhotos", selectedPhotos);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_photo_pick_detail, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewPager is already bound here.
        adapter = new PhotoPickAdapter(getContext(), photoList);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The indicator for the first page shown is refreshed directly; this is skipped for an
        // empty list, where position is -1.
        if (position >= 0) {
            updateIndicator();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter and page listener are detached before unbind, because unbind sets viewPager
        // to null.
        viewPager.setAdapter(null);
        viewPager.removeOnPageChangeListener(this);
        unbinder.unbind();
    }

    @OnClick(R.id.indicator)
    void onIndicatorClicked() {
        if (position < 0) {
            return;
        }
        // Toggles the current photo: a second click unpicks it.
        String photo = photoList.get(position);
        int index = selectedPhotos.indexOf(photo);

        // After a removal, later picks move down one place, but only this page's indicator
        // changes. Example: with [a, b, c] picked and b removed, c shows 2 when its page is next
        // selected.
        if (index >= 0) {
            indicator.setNumber(0);
            selectedPhotos.remove(photo);
        } else if (selectedPhotos.size() < maxPickCount) {
            indicator.setNumber(selectedPhotos.size() + 1);
            selectedPhotos.add(photo);
        }
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        // With no listener set, the back button does nothing.
        if (listener != null) {
            listener.onPicked(selectedPhotos);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The parameter shadows the field; the field keeps the page that updateIndicator and the
        // click handler read.
        this.position = position;
        updateIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setListener(PhotoPickCallback listener) {
        this.listener = listener;
    }

    /**
     * Shows a 1-based pick number, or 0 for an unpicked photo; position must point into photoList.
     */
    private void updateIndicator() {
        String photo = photoList.get(position);
        int index = selectedPhotos.indexOf(photo);
        if (index >= 0) {
            indicator.setNumber(index + 1);
        } else {
            indicator.setNumber(0);
        }
    }

    /**
     * These fields are set by PhotoPickPagerFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.indicator)
    PhotoPickIndicator indicator;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.layoutActionBar)
    FrameLayout layoutActionBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
}
