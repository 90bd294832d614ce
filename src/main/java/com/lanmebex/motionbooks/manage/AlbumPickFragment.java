/*
 * A list fragment that lets the user pick one album, loaded either for a circle or for a profile,
 * and hands the chosen article number and title to a PickListener. The profile or circle comes
 * from the factory arguments or from saved state, and it decides which web service and request the
 * loaders build. Tapping a row, or creating a new album through AlbumEditFragment, goes through
 * pickArticle. That method removes the fragment from the activity's fragment manager and then
 * notifies the listener. Cancel removes the fragment without notifying anyone.
 */
package com.lanmebex.motionbooks.manage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.WebServicePresenter.PageConfig;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.album.AlbumEditFragment;
import com.lanmebex.motionbooks.circle2.CircleAlbumList;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.manage.adapter.AlbumPickAdapter;
import com.lanmebex.motionbooks.profile2.ProfileAlbumListAction;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.ThreadUtils;

public class AlbumPickFragment extends BaseListLinearFragment implements View.OnClickListener {

    /**
     * These keys are shared by the arguments bundle and the saved state, so onCreate reads both
     * the same way.
     */
    private static final String ARG_PROFILE = "profile";
    private static final String ARG_CIRCLE = "circle";

    private TextView cancelView;
    private TextView addAlbumView;

    private ModelProfile profile;
    private ModelCircle circle;
    /**
     * Optional; when it is null, a pick only removes the fragment.
     */
    private AlbumPickFragment.PickListener pickListener;

    public static AlbumPickFragment newInstanceForProfile(@NonNull ModelProfile profile) {
        AlbumPickFragment fragment = new AlbumPickFragment();
        Bundle args = new Bundle();
        // A null profile is not stored, which leaves the fragment with nothing to load, so
        // onCreate removes it.
        if (profile != null) {
            args.putSerializable(ARG_PROFILE, profile);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static AlbumPickFragment newInstanceForCircle(@NonNull ModelCircle circle) {
        AlbumPickFragment fragment = new AlbumPickFragment();
        Bundle args = new Bundle();
        if (circle != null) {
            args.putSerializable(ARG_CIRCLE, circle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The target is saved so that a recreated fragment restores it from state rather than from
        // the arguments.
        if (profile != null) {
            outState.putSerializable(ARG_PROFILE, profile);
        }
        if (circle != null) {
            outState.putSerializable(ARG_CIRCLE, circle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Saved state wins over the arguments, and the fields are filled before super.onCreate
        // runs.
        if (savedInstanceState != null) {
            profile = (ModelProfile) savedInstanceState.getSerializable(ARG_PROFILE);
            circle = (ModelCircle) savedInstanceState.getSerializable(ARG_CIRCLE);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                profile = (ModelProfile) args.getSerializable(ARG_PROFILE);
                circle = (ModelCircle) args.getSerializable(ARG_CIRCLE);
            }
        }

        super.onCreate(savedInstanceState);

        // Without a profile or a circle there is nothing to load, so the fragment removes itself.
        if (profile == null && circle == null) {
            removeSelf();
        }
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        // The same spacing is used as the list's top space and as the second value of each spacing
        // decoration.
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        setTopSpace(spacing);
        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                return new ListSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.space_xlarge), spacing);
            }
        });

        final AlbumPickAdapter adapter = new AlbumPickAdapter(getActivity(), "");
        adapter.showFooterTip(true);
        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Each row carries the article number and title that are handed to the listener.
                ModelArticleListItem article = adapter.getItem(position);
                pickArticle(article.getArticleNo(), article.getTitle());
            }
        });

        // The loaders prefer circle over profile. When circle is set, they use the circle album
        // list and a request holding its circle number. Otherwise they use the profile album
        // action with a request built without arguments. The third supplier gives the number of
        // items already in the adapter, for example 20 when it holds 20 rows.
        IndexLoadStrategy strategy = new IndexLoadStrategy(
                new LoaderSupplier<WebServicePresenter>() {
                    @Override
                    public WebServicePresenter create(boolean isIndexLoad) {
                        return (circle != null ? ServiceLocator.provideCircleAlbumList(getContext()) : ServiceLocator.provideProfileAlbumListAction(getContext()));
                    }
                },
                new LoaderSupplier<PageConfig>() {
                    @Override
                    public PageConfig create(boolean isIndexLoad) {
                        return (circle != null ? new CircleAlbumList.Request(circle.getCircleNo()) : new ProfileAlbumListAction.ProfileAlbumListParams());
                    }
                },
                new LoaderSupplier<Integer>() {
                    @Override
                    public Integer create(boolean isIndexLoad) {
                        return adapter.getItems().size();
                    }
                });

        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider<BaseListAdapter>() {
            @Override
            public BaseListAdapter get() {
                return adapter;
            }
        }, strategy, getPresenterView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and its click listeners are set only once. A later call reuses
        // the stored container before handing off to the base class.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_album_pick, container, false);

            cancelView = (TextView) this.container.findViewById(R.id.tvCancel);
            addAlbumView = (TextView) this.container.findViewById(R.id.tvAddAlbum);
            cancelView.setOnClickListener(this);
            addAlbumView.setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tvCancel:
                removeSelf();
                break;
            case R.id.tvAddAlbum:
                // The first argument is null, and the second is the circle number only when
                // picking for a circle.
                AlbumEditFragment albumEditFragment = AlbumEditFragment.newInstance(null, circle == null ? null : circle.getCircleNo());
                albumEditFragment.setResultListener(new AlbumEditFragment.ResultListenerAdapter() {
                    @Override
                    public void onCreated(ModelArticle result) {
                        final String articleNo = result.getArticleNo();
                        final String title = result.getTitle();
                        // The pick is posted to the UI thread, so the fragment removal and the
                        // listener call run there whatever thread delivers onCreated.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pickArticle(articleNo, title);
                            }
                        });
                    }
                });
                // The editor is shown through the child fragment manager, so its dialog belongs to
                // this fragment.
                albumEditFragment.show(getChildFragmentManager(), "albumEdit");
                break;
            default:
                break;
        }
    }

    private void pickArticle(String articleNo, String title) {
        // Removal comes first, and then the listener is called once with the picked values.
        removeSelf();
        if (pickListener != null) {
            pickListener.onPick(articleNo, title);
        }
    }

    private void removeSelf() {
        // Removal goes through the activity's manager, so the fragment must have been added there
        // and must still be attached when this runs.
        FragmentUtil.removeFragment(getActivity().getSupportFragmentManager(), this);
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    public static interface PickListener {
        void onPick(String articleNo, String title);
    }
}
