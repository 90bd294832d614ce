/*
 * Lists the library sounds of one type code and marks the row whose media file id is the current
 * one. Tapping a row moves that mark and posts a LibraryItemEvent on the EventBus, which the
 * hosting SoundLibraryFragment handles. A ListPresenter does the loading, using the search task
 * and an index strategy fed by the adapter's current item count.
 */
package com.lanmebex.motionbooks.create;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.create.adapter.SoundListAdapter;
import com.lanmebex.motionbooks.create.draft.SearchLibraryTask;
import com.lanmebex.motionbooks.create.events.LibraryItemEvent;
import com.lanmebex.motionbooks.create.widget.HeaderSpaceDecoration;
import com.lanmebex.utils.Provider;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import org.greenrobot.eventbus.EventBus;

public class SoundListFragment extends BaseListLinearFragment
{
    private String typeCode;

    public SoundListFragment()
    {
    }

    /**
     * Only non-null values are stored, and initPresenter reads both back with getString.
     */
    public static SoundListFragment newInstance(String typeCode, String sourceFileId)
    {
        SoundListFragment f = new SoundListFragment();
        Bundle args = new Bundle();
        if (typeCode != null)
        {
            args.putSerializable("typeCode", typeCode);
        }
        if (sourceFileId != null)
        {
            args.putSerializable("sourceFileId", sourceFileId);
        }
        f.setArguments(args);

        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (typeCode != null)
        {
            outState.putString("typeCode", typeCode);
        }

        // Saves the adapter's current mark rather than the original argument, so a recreated list
        // highlights the row tapped last.
        String selectedFileId = adapter == null ? null : ((SoundListAdapter) adapter).getSelectedFileId();
        if (selectedFileId != null)
        {
            outState.putString("sourceFileId", selectedFileId);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState)
    {
        // Saved state takes priority over the arguments, so the latest mark survives recreation.
        String sourceFileId = null;
        if (savedInstanceState != null)
        {
            typeCode = savedInstanceState.getString("typeCode");
            sourceFileId = savedInstanceState.getString("sourceFileId");
        }
        else
        {
            Bundle args = getArguments();
            if (args != null)
            {
                typeCode = args.getString("typeCode");
                sourceFileId = args.getString("sourceFileId");
            }
        }

        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>()
        {
            @Override
            public RecyclerView.ItemDecoration get()
            {
                return new HeaderSpaceDecoration(getContext());
            }
        });

        final SoundListAdapter soundAdapter = new SoundListAdapter(getContext(), typeCode);
        soundAdapter.setSelectedFileId(sourceFileId);
        soundAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener()
        {
            @Override
            public void onItemClicked(int position)
            {
                // The mark follows the item's media file id, so an item without media leaves no
                // row marked; the whole list is redrawn so that the previous mark disappears.
                ModelLibraryItem item = (ModelLibraryItem) soundAdapter.getItem(position);
                ModelGenericMedia media = soundAdapter.findGenericMedia(item);
                soundAdapter.setSelectedFileId(media == null ? null : media.getFileId());
                soundAdapter.notifyDataSetChanged();

                // Posting the event is the only link from this list back to the dialog; the list
                // holds no reference to it.
                EventBus.getDefault().post(new LibraryItemEvent(item));
            }
        });

        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>()
        {
            @Override
            public WebServicePresenter create(boolean reset)
            {
                // A new search task is created for every load, and the reset flag is not used.
                return ServiceLocator.provideSearchLibraryTask(getContext());
            }
        }, new LoaderSupplier<WebServicePresenter.PageConfig>()
        {
            @Override
            public WebServicePresenter.PageConfig create(boolean reset)
            {
                // Every page request carries this fragment's type code.
                return new SearchLibraryTask.Params(-1L, SoundListFragment.this.typeCode);
            }
        }, new LoaderSupplier<Integer>()
        {
            @Override
            public Integer create(boolean reset)
            {
                // The strategy's index is the number of items already in the adapter.
                return soundAdapter.getItems().size();
            }
        });

        // The presenter is wired to the adapter, the load strategy and getPresenterView(), and
        // this method keeps no reference to it.
        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider<BaseListAdapter>()
        {
            @Override
            public BaseListAdapter get()
            {
                return soundAdapter;
            }
        }, loadStrategy, getPresenterView());
    }
}
