/*
 * Shows a three-column grid of background music from the audio library, filtered by the tag passed
 * in. With no tag (id 0), it loads the user's private library instead, loads automatically and
 * sets a login tip. The tag is restored in initPresenter, which also builds the adapter, the load
 * strategy and the presenter from it. The fragment stays registered on the EventBus from onCreate
 * to onDestroy, and refreshes its rows when a selection event arrives from another tag.
 * showLoginTip and hideErrorView switch pull and scroll loading off and back on.
 */
package com.lanmebex.motionbooks.create;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.base.BaseListGridFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.create.adapter.AudioLibraryAdapter;
import com.lanmebex.motionbooks.create.draft.SearchLibraryTask;
import com.lanmebex.motionbooks.create.draft.SearchPrivateLibraryTask;
import com.lanmebex.motionbooks.create.events.LibraryItemPositionEvent;
import com.lanmebex.ui.decoration.GridOffsetDecoration;
import com.lanmebex.utils.Provider;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioListFragment extends BaseListGridFragment{


    /**
     * Null is read as tag id 0 in both initPresenter and onAudioSelected, which selects the
     * private-library path.
     */
    private ModelTagItem tagItem;

    /**
     * A null tag leaves the "tagItem" key out, so initPresenter reads null and falls back to tag
     * id 0.
     */
    public static AudioListFragment newInstance(ModelTagItem tagItem) {
        AudioListFragment fragment = new AudioListFragment();

        Bundle args = new Bundle();
        if (tagItem != null) {
            args.putSerializable("tagItem", tagItem);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back first in initPresenter, so the saved tag takes precedence over the creation
        // arguments.
        if (tagItem != null) {
            outState.putSerializable("tagItem", tagItem);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events can arrive while no adapter exists;
        // onAudioSelected checks for that.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // Saved state wins over arguments; with neither, tagItem stays null.
        if (savedInstanceState != null) {
            tagItem = (ModelTagItem) savedInstanceState.getSerializable("tagItem");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                tagItem = (ModelTagItem) args.getSerializable("tagItem");
            }
        }

        // The same span count and spacing go to the base grid, the adapter and the decoration so
        // their layout math agrees.
        final int spanCount = 3;
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        setSpanCount(spanCount);
        setDividerSize(spacing);
        // Each call to the provider builds a new decoration with the grid's spacing plus a smaller
        // offset.
        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                return new GridOffsetDecoration(spanCount, spacing, getResources().getDimensionPixelOffset(R.dimen.space_small_medium), false);
            }
        });

        long tagId = tagItem == null ? 0 : tagItem.getTagId();
        final AudioLibraryAdapter audioAdapter = new AudioLibraryAdapter(getContext(), spanCount, spacing, tagId);

        final long finalTagId = tagId;
        // The strategy gets three suppliers: the service task, its query parameters, and the
        // adapter's current item count as the index value.
        IndexLoadStrategy strategy = new IndexLoadStrategy(
                new LoaderSupplier() {
                    @Override
                    public WebServicePresenter create(boolean refresh) {
                        // Tag 0 uses the private-library search, and any other tag uses the public
                        // library search.
                        return finalTagId == 0 ? ServiceLocator.provideSearchPrivateLibraryTask(getContext()) : ServiceLocator.provideSearchLibraryTask(getContext());
                    }
                },
                new LoaderSupplier<WebServicePresenter.PageConfig>() {
                    @Override
                    public WebServicePresenter.PageConfig create(boolean refresh) {
                        // The tagged request carries the tag id alongside the same query string
                        // the private request uses.
                        return finalTagId == 0 ? new SearchPrivateLibraryTask.Params("background.music") : new SearchLibraryTask.Params(finalTagId, "background.music");
                    }
                },
                new LoaderSupplier<Integer>() {
                    @Override
                    public Integer create(boolean refresh) {
                        // Read each time the supplier is called, so it reflects the items the
                        // adapter holds at that moment.
                        return audioAdapter.getItems().size();
                    }
                }
        );

        // The provider always hands back the same adapter instance that the strategy reads its
        // count from.
        ListPresenter presenter = new ListPresenter(ServiceLocator.provideUseCaseHandler(), new Provider<BaseListAdapter>() {
            @Override
            public BaseListAdapter get() {
                return audioAdapter;
            }
        }, strategy, getPresenterView());

        // Only the untagged, private list loads on its own and gets a login tip; tagged lists rely
        // on the base class.
        if (tagId == 0) {
            presenter.setAutoLoad(true);
            setLoginTipString(getString(R.string.creation_audio_library_mine_login_tip));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioSelected(LibraryItemPositionEvent event) {
        // The adapter can still be null because the subscription outlives the view.
        if (adapter != null) {
            long tagId = tagItem == null ? 0 : tagItem.getTagId();
            // With tag 5, an event value of 5 does nothing, while any other value rebinds every
            // row with payload 1 so the rows can update in place.
            if (event.getTime() != tagId) {
                int count = adapter.getItemCount();
                for (int i = 0; i < count; ++i) {
                    adapter.notifyItemChanged(i, 1);
                }
            }
        }
    }

    @Override
    public void showLoginTip() {
        super.showLoginTip();
        // Clears stale items behind the tip and blocks pull and scroll loading, keeping the
        // refresh view visible.
        adapter.setItems(new ArrayList());
        refreshView.setPullRefreshEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        // Re-enables what showLoginTip turned off before the base class hides the error view.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        super.hideErrorView();
    }
}
