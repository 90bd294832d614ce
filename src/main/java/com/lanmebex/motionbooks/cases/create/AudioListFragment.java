/*
 * One page of the audio library, a three-column grid of items for a single tag. The tag comes from
 * newInstance arguments or saved state, and its id, 0 when absent, goes to the AudioSelection
 * adapter and the callbacks. The page with tag id 0 requires login and shows a login tip with an
 * empty list when that check applies. Selection and playback-state events from EventBus make rows
 * rebind with payload 1.
 */
package com.lanmebex.motionbooks.cases.create;

import android.os.Bundle;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListGridFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.create.adapter.AudioSelection;
import com.lanmebex.motionbooks.model.events.AudioSelectedEvent;
import com.lanmebex.motionbooks.model.events.AudioStateChangedEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:音库list
 */
public class AudioListFragment extends BaseListGridFragment {

    private ModelTagItem tagItem;

    /**
     * A null tag leaves the bundle empty, which later yields tag id 0, the same id as the local
     * first tab.
     */
    public static AudioListFragment newInstance(ModelTagItem tagItem) {
        final AudioListFragment fragment = new AudioListFragment();
        final Bundle bundle = new Bundle();
        if (tagItem != null) {
            bundle.putSerializable("tagItem", tagItem);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (tagItem != null) {
            outState.putSerializable("tagItem", tagItem);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so pages kept alive off-screen by
        // the pager still receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // Must run before the tag id below is read; saved state wins over the arguments.
        if (savedInstanceState != null) {
            tagItem = (ModelTagItem) savedInstanceState.getSerializable("tagItem");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                tagItem = (ModelTagItem) bundle.getSerializable("tagItem");
            }
        }

        // The same pixel margin goes to the divider, the decoration factory and the adapter, along
        // with the span count 3.
        final int min_margin = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        setSpanCount(3);
        setDividerSize(min_margin);
        setDecorationFactory(new ClearCacheListener(this, min_margin));

        long tagId = tagItem == null ? 0 : tagItem.getTagId();
        AudioSelection adapter = new AudioSelection(getContext(), 3, min_margin, tagId);

        ListCallbacks callbacks = new ListCallbacks(new ProfileClickListener(this, tagId),
                new BindAccountClickListener(this, tagId),
                new ModifyPasswordClickListener(this, adapter));

        ListPresenter2 presenter = new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new ContactUsClickListener(this, adapter),
                callbacks,
                getListPresenter());

        // The "mine" tab (tag id 0) needs a logged-in user
        if (tagId == 0) {
            // Sets the text shown in place of data when login is missing.
            presenter.setLoginRequired(true);
            setLoginTip(getString(R.string.creation_audio_library_mine_login_tip));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioSelected(AudioSelectedEvent event) {
        // Pages other than the one whose tag id the event carries rebind every row with payload 1;
        // the page where the pick happened is skipped.
        if (adapter != null) {
            long tagId = tagItem == null ? 0 : tagItem.getTagId();
            if (event.getTagId() != tagId) {
                for (int i = 0, n = adapter.getItemCount(); i < n; i++) {
                    adapter.notifyItemChanged(i, 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChanged(AudioStateChangedEvent event) {
        // Any playback state change rebinds every row on each registered page.
        if (adapter != null) {
            for (int i = 0, n = adapter.getItemCount(); i < n; i++) {
                adapter.notifyItemChanged(i, 1);
            }
        }
    }

    @Override
    public void showLoginTip() {
        super.showLoginTip();
        // Clears shown items and turns off pull and scroll loading while the tip is up;
        // onRefreshComplete turns both back on.
        adapter.setData(new ArrayList());
        refreshView.setPullRefreshEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshComplete() {
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        super.onRefreshComplete();
    }
}
