/*
 * Shows one article's detail page: cover, title, description, counts, linked circles, owner
 * profile and a short comment preview, with actions to play or edit the article, share it, report
 * it or open its comments. The article either arrives serialized in the arguments and is bound at
 * once, or only its number arrives and the page stays hidden until the presenter's first load. The
 * presenter talks back through the proxy from getViewProxy, calling onArticleLoaded or one of the
 * error methods. onArticleLoaded either binds a first result or merges a refresh. The dataUpdated
 * flag, kept across saved state, stops the visibility-driven refresh after its first success.
 */
package com.lanmebex.motionbooks.episode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle.adapter.CircleMiniListAdapter;
import com.lanmebex.motionbooks.comment.adapter.CommentListAdapter;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.codes.DraftStatus;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.common.widgets.FavorButton;
import com.lanmebex.motionbooks.common.widgets.FollowProfileListButton;
import com.lanmebex.motionbooks.common.widgets.ListItemLikeButton;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.motionbooks.play.PlayerActivity;
import com.lanmebex.motionbooks.profile.ProfileDetailActivity;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.lang.reflect.Proxy;
import java.util.List;

public class EpisodeDetailFragment extends BaseFragment implements
        View.OnClickListener, EpisodeContract.EpisodeView {

    /**
     * These keys are shared by newInstance's arguments and onSaveInstanceState, so onCreate reads
     * either bundle the same way; PARAM_DATA_STATE is written only to saved state.
     */
    private static final String PARAM_ARTICLE = "mArticleListItem";
    private static final String PARAM_ARTICLE_NO = "articleNo";
    private static final String PARAM_STAGGERED_KEY = "staggeredKey";
    private static final String PARAM_DATA_STATE = "dataUpdated";

    private View rootView;
    private View layoutMain;
    private ViewStub errorStub;
    private View errorView;
    private TextView errorTipText;
    private Button errorButton;

    private View profileLayout;

    private ImageButton backButton;
    private FavorButton favorButton;
    private ListItemLikeButton likeButton;
    private ImageButton shareButton;
    private ImageButton moreButton;

    private SimpleDraweeView coverImage;
    private TextView titleText;
    private TextView descriptionText;
    private TextView viewCountText;
    private TextView likeCountText;
    private LinearLayout clubsLayout;
    private RecyclerView clubList;
    private LinearLayout profileInfoLayout;

    private SimpleDraweeView headerImage;
    private TextView nameText;
    private TextView profileDescText;
    private TextView mobooCountText;

    private TextView commentCountText;
    private RecyclerView commentList;
    private TextView goCommentsText;

    /**
     * Pixel sizes read from dimension resources in onCreate: coverHalfSize becomes the width
     * requested in the cover URL, and coverWidth is the width the cover view's height is fitted
     * against.
     */
    private int coverHalfSize;
    private int coverWidth;
    /**
     * Filled in bindComments with the formatted comment total.
     */
    private String commentCountFormat;

    /**
     * Read only when the cover is tapped: if non-empty it is sent to the player instead of the
     * serialized article.
     */
    private String staggeredKey;
    /**
     * Null until an article is available; most handlers check it first, and a non-null value
     * switches onArticleLoaded from first-load to refresh mode.
     */
    private ModelArticleListItem article;
    private String articleNo;

    private CircleMiniListAdapter clubAdapter;
    private CommentListAdapter commentAdapter;

    private EpisodeContract.Presenter presenter;
    private EpisodeContract.EpisodeView viewProxy;

    /**
     * Becomes true after the first successful refresh of an article that was already shown; while
     * true, onViewCreated and setUserVisibleHint no longer ask the presenter to reload.
     */
    private boolean dataUpdated = false;

    /**
     * Built once and cached. The presenter is handed this proxy rather than the fragment, so every
     * EpisodeView call it makes passes through an EventInvocationHandler that wraps this fragment.
     */
    public EpisodeContract.EpisodeView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (EpisodeContract.EpisodeView) Proxy.newProxyInstance(
                    AppUtil.appContext.getClassLoader(),
                    new Class[]{
                            EpisodeContract.EpisodeView.class
                    },
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    public static EpisodeDetailFragment newInstance(@NonNull String staggeredKey, @NonNull String articleNo,
                                                    @NonNull ModelArticleListItem article) {
        EpisodeDetailFragment f = new EpisodeDetailFragment();
        Bundle bundle = new Bundle();
        if (article != null) {
            bundle.putSerializable(PARAM_ARTICLE, article);
        }
        if (staggeredKey != null) {
            bundle.putString(PARAM_STAGGERED_KEY, staggeredKey);
        }
        if (articleNo != null) {
            bundle.putString(PARAM_ARTICLE_NO, articleNo);
        }
        f.setArguments(bundle);
        return f;
    }

    /**
     * Saves the same three values as the arguments plus dataUpdated, so a recreated fragment keeps
     * its loaded article and does not repeat a finished refresh.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (article != null) {
            outState.putSerializable(PARAM_ARTICLE, article);
        }
        if (staggeredKey != null) {
            outState.putString(PARAM_STAGGERED_KEY, staggeredKey);
        }
        if (articleNo != null) {
            outState.putString(PARAM_ARTICLE_NO, articleNo);
        }
        outState.putBoolean(PARAM_DATA_STATE, dataUpdated);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        coverHalfSize = getResources().getDimensionPixelOffset(R.dimen.image_size_half);
        coverWidth = getResources().getDimensionPixelOffset(R.dimen.moboo_large_width);
        commentCountFormat = getString(R.string.moboo_comment_count_formatter);

        // Saved state wins over arguments; dataUpdated is restored only from saved state and
        // otherwise starts false.
        if (savedInstanceState != null) {
            article = (ModelArticleListItem) savedInstanceState.getSerializable(PARAM_ARTICLE);
            articleNo = savedInstanceState.getString(PARAM_ARTICLE_NO);
            staggeredKey = savedInstanceState.getString(PARAM_STAGGERED_KEY);
            dataUpdated = savedInstanceState.getBoolean(PARAM_DATA_STATE);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                article = (ModelArticleListItem) bundle.getSerializable(PARAM_ARTICLE);
                articleNo = bundle.getString(PARAM_ARTICLE_NO);
                staggeredKey = bundle.getString(PARAM_STAGGERED_KEY);
            }
        }

        // The presenter receives the proxy, not this fragment, and its constructor calls
        // setPresenter on that proxy. It is created here so it exists before onViewCreated asks it
        // to load.
        presenter = new EpisodeDetailPresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideArticleListItemLoad(getContext()),
                getViewProxy());
        // Paired with presenter.onStop in onDestroy, so the presenter's lifecycle follows the
        // fragment's, not its view's.
        presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is kept in a field, so lookups and adapter setup run only the first time this
        // method is called; a later call returns the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_episode_detail, container, false);
            layoutMain = rootView.findViewById(R.id.layoutMain);
            errorStub = (ViewStub) rootView.findViewById(R.id.stubError);

            backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
            favorButton = (FavorButton) rootView.findViewById(R.id.iBtnFavor);
            likeButton = (ListItemLikeButton) rootView.findViewById(R.id.iBtnLike);
            shareButton = (ImageButton) rootView.findViewById(R.id.iBtnShare);
            moreButton = (ImageButton) rootView.findViewById(R.id.iBtnMore);

            coverImage = (SimpleDraweeView) rootView.findViewById(R.id.ivCover);
            titleText = (TextView) rootView.findViewById(R.id.tvTitle);
            descriptionText = (TextView) rootView.findViewById(R.id.tvDescription);
            viewCountText = (TextView) rootView.findViewById(R.id.tvViewCount);
            likeCountText = (TextView) rootView.findViewById(R.id.tvLikeCount);
            clubsLayout = (LinearLayout) rootView.findViewById(R.id.layoutClubs);

            clubAdapter = new CircleMiniListAdapter(getActivity());
            // Opening a circle reads the item at the clicked position from the adapter, which
            // holds the circles set in bindArticleViews.
            clubAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    ModelCircleMini circle = (ModelCircleMini) clubAdapter.getItem(position);
                    MainHelper.openCircleDetail(getActivity(), circle.getCircleNo());
                }
            });

            clubList = (RecyclerView) rootView.findViewById(R.id.clubList);
            clubList.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
            clubList.addItemDecoration(new ListDividerDecoration(1,
                    getResources().getDrawable(R.drawable.recycle_list_divider_32dp)));
            clubList.setAdapter(clubAdapter);

            profileInfoLayout = (LinearLayout) rootView.findViewById(R.id.layoutProfileInfo);

            // The role tag and follow button inside the profile block are hidden right after
            // lookup, so this page never shows them.
            profileLayout = rootView.findViewById(R.id.layoutProfile);
            headerImage = (SimpleDraweeView) profileLayout.findViewById(R.id.ivHeader);
            nameText = (TextView) profileLayout.findViewById(R.id.tvName);
            profileDescText = (TextView) profileLayout.findViewById(R.id.tvDesc);
            mobooCountText = (TextView) profileLayout.findViewById(R.id.tvMobooCount);
            ((TextView) profileLayout.findViewById(R.id.tvRoleTag)).setVisibility(View.GONE);
            ((FollowProfileListButton) profileLayout.findViewById(R.id.btnFollow)).setVisibility(View.GONE);

            commentAdapter = new CommentListAdapter(getActivity());
            commentAdapter.setActionsEnabled(false);
            // Only the more action is handled: it opens the menu from showCommentMenu.
            commentAdapter.setListener(new CommentListAdapter.CommentItemListener() {
                @Override
                public void onMoreClick(ModelComment comment) {
                    showCommentMenu(comment);
                }

                @Override
                public void onBodyClick(ModelComment comment) {

                }
            });

            commentList = (RecyclerView) rootView.findViewById(R.id.commentList);
            commentList.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
            commentList.addItemDecoration(new ListDividerDecoration(1,
                    getResources().getDrawable(R.drawable.recycle_list_divider_32dp)));
            commentList.setAdapter(commentAdapter);

            commentCountText = (TextView) rootView.findViewById(R.id.tvCommentCount);
            goCommentsText = (TextView) rootView.findViewById(R.id.tvGoComments);
        }

        // Click listeners are set on every call, outside the one-time block; all route to onClick,
        // which dispatches on view id.
        profileLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With an article from arguments or saved state, its number replaces articleNo, it is
        // bound straight away, and a refresh is requested only while the page is visible and not
        // yet refreshed.
        if (article != null) {
            articleNo = article.getArticleNo();
            bindArticleViews();
            if (getUserVisibleHint() && !dataUpdated && article != null) {
                presenter.loadArticle(articleNo);
            }
        } else {
            // Without an article the main layout stays hidden until onArticleLoaded binds the
            // first result or an error view takes its place.
            layoutMain.setVisibility(View.GONE);
            presenter.loadArticle(articleNo);
        }
    }

    /**
     * Called when the page's visibility to the user changes. It acts only once an article is
     * present, so the first load of a bare article number is left to onViewCreated; a request made
     * while one is running is dropped by the presenter's loading flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataUpdated && article != null) {
            presenter.loadArticle(articleNo);
        }
    }

    /**
     * onPageStart and onPageEnd bracket the time the page is in the foreground, under the same
     * page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("moboodetails");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("moboodetails");
    }

    /**
     * presenter.onStop runs before super.onDestroy, matching the onStart call in onCreate.
     */
    @Override
    public void onDestroy() {
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes the activity when it is an EpisodeDetailActivity; otherwise the parent
            // fragment, if there is one, is removed with the close animations. With neither, the
            // tap does nothing.
            case R.id.iBtnBack:
                if (getActivity() instanceof EpisodeDetailActivity) {
                    AppUtil.finishActivity(getActivity());
                } else {
                    if (getParentFragment() != null) {
                        FragmentUtil.removeFragmentWithAnimation(getActivity().getSupportFragmentManager(), getParentFragment()
                                , R.anim.activity_close_enter, R.anim.activity_close_exit);
                    }
                }
                break;
            case R.id.iBtnMore:
                // Menu labels and colors come from array resources. Only index 0 acts, calling
                // MainHelper.showReportOrAuth with type "article" and the article number, and only
                // once the article is loaded; other indices do nothing.
                DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                        R.array.moboo_detail_more, R.array.moboo_detail_more_color,
                        new MenuDialogFragment.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int which) {
                                switch (which) {
                                    case 0:
                                        if (article != null) {
                                            MainHelper.showReportOrAuth(getActivity(),
                                                    getActivity().getSupportFragmentManager(),
                                                    "article",
                                                    article.getArticleNo());
                                        }
                                        break;
                                }
                            }
                        });
                break;
            // Sharing needs the loaded article, since the share package is built from it.
            case R.id.iBtnShare:
                if (article != null) {
                    SharePackage sp = ShareHelper.createSharePackage(article);
                    MainHelper.openShare(getActivity(), sp);
                }
                break;
            // A draft opens the editor with the article number and, when present, its draft
            // number; any other status opens the player. Both start with the open animation and no
            // exit animation for this screen.
            case R.id.ivCover:
                if (article != null) {
                    if (DraftStatus.fromStatus(article.getValidStatus()) == DraftStatus.DRAFT) {
                        Intent intent = new Intent(getContext(), EpisodeCreateActivity.class);
                        intent.putExtra("articleNo", article.getArticleNo());
                        if (!TextUtils.isEmpty(article.getDraftNo())) {
                            intent.putExtra("draftNo", article.getDraftNo());
                        }
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    } else {
                        Intent intent = new Intent(getContext(), PlayerActivity.class);
                        // The player gets staggeredKey when one was passed in, otherwise the
                        // serialized article.
                        if (!TextUtils.isEmpty(staggeredKey)) {
                            intent.putExtra("staggeredKey", staggeredKey);
                        } else {
                            intent.putExtra("article", article);
                        }
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    }
                }
                break;
            // The profile screen is opened with the owner's user number under the extra key
            // "userNO"; nothing happens without an owner.
            case R.id.layoutProfile:
                if (article != null && article.getProfileOwner() != null) {
                    ModelProfileMini p = article.getProfileOwner();
                    Intent intent = new Intent(getContext(), ProfileDetailActivity.class);
                    intent.putExtra("userNO", p.getUserNo());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                }
                break;
        }
    }

    /**
     * Fills every section from article and finally shows layoutMain, which undoes the hiding done
     * by onViewCreated or showErrorView. It runs for an article from arguments and for a
     * first-load result, and does nothing while article is null.
     */
    private void bindArticleViews() {
        if (article != null) {
            List<ModelGenericImage> covers = article.getCovers();
            if (covers != null && covers.size() > 0) {
                // Only the first cover is used.
                ModelGenericImage cover = covers.get(0);

                ModelImageResolution resolution = cover.getResolution();
                if (resolution != null) {
                    // When the cover reports its resolution, the view's height is set from that
                    // width and height together with coverWidth; without it the view keeps its
                    // layout size.
                    ViewUtils.fitHeightByRatio(
                            coverImage,
                            resolution.getWidth(),
                            resolution.getHeight(),
                            coverWidth);
                }

                // The image width is added as a query on the origin URL. For example, an origin of
                // <origin> and a coverHalfSize of 540 give <origin>?imageView2/2/w/540.
                String url = String.format("%s?imageView2/2/w/%d",
                        cover.getOrigin(), coverHalfSize);
                ImageLoader.builderFor(coverImage).load(url);
            }

            // The favor and like buttons get the article and its current favored and liked state.
            favorButton.setArticle(article);
            likeButton.setArticle(article);

            favorButton.setFavored(article.isFavored());
            likeButton.setLiked(article.isLiked());

            // A null body hides the description view; an empty but non-null body still shows it.
            if (article.getBodyText() == null) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setText(article.getBodyText().toString());
                descriptionText.setVisibility(View.VISIBLE);
            }

            // A null title shows as empty text. The view count comes from getHot and the like
            // count from getLikeTimes, both passed through MainHelper.formatCount.
            titleText.setText(article.getTitle() == null ? "" : article.getTitle());
            viewCountText.setText(MainHelper.formatCount(article.getHot()));
            likeCountText.setText(MainHelper.formatCount(article.getLikeTimes()));

            List<ModelCircleMini> circles = article.getCircles();
            // The circle and owner sections are shown only when there is data. An empty circle
            // list hides the section and leaves the adapter's previous items in place.
            if (circles != null && circles.size() > 0) {
                clubAdapter.setItems(circles);
                clubsLayout.setVisibility(View.VISIBLE);
            } else {
                clubsLayout.setVisibility(View.GONE);
            }

            if (article.getProfileOwner() != null) {
                bindProfile(article.getProfileOwner());
                profileInfoLayout.setVisibility(View.VISIBLE);
            } else {
                profileInfoLayout.setVisibility(View.GONE);
            }

            // bindComments relies on article being non-null, which this branch guarantees.
            bindComments();
            layoutMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The caller passes a non-null profile. A null nickname or description shows as empty text,
     * and the count comes from getValidEpisodeAmount.
     */
    private void bindProfile(ModelProfileMini profile) {
        ViewUtils.loadThumbnail132(headerImage, profile.getHeadIcon());
        nameText.setText(profile.getNickname() == null ? "" : profile.getNickname());
        profileDescText.setText(profile.getProfileDesc() == null ? "" : profile.getProfileDesc());
        mobooCountText.setText(MainHelper.formatCount(profile.getValidEpisodeAmount()));
    }

    /**
     * Called from bindArticleViews and after a refresh, so each time it rebuilds the count text,
     * the preview list and the footer link.
     */
    private void bindComments() {
        commentCountText.setText(String.format(commentCountFormat,
                MainHelper.formatCount(article.getCommentTimes())));
        List<ModelComment> comments = article.getRelatedComments();
        boolean hasMore = false;
        // A null comment list leaves the adapter unchanged and counts as nothing more to show.
        if (comments != null) {
            commentAdapter.setItems(comments);
            // hasMore compares the total with the preview size. A getCommentTimes of 12 with 3
            // related comments gives hasMore true, so the footer uses the more-comments text and
            // showAll is false; 3 of 3 gives showAll true.
            hasMore = article.getCommentTimes() > comments.size();
        }
        final boolean showAll = !hasMore;
        goCommentsText.setText(hasMore ? R.string.moboo_more_commnet : R.string.moboo_go_commnet);
        // The listener is replaced on every bind and reads the article field when tapped, so it
        // opens the comment list for whatever article is current then, with the showAll value from
        // this bind.
        goCommentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainHelper.openCommentList(getActivity(), article, showAll);
            }
        });
    }

    /**
     * Index 0 of the comment menu calls showReportOrAuth with type "comment" and the comment
     * number; other indices do nothing. Used by the comment adapter's more action.
     */
    public void showCommentMenu(final ModelComment comment) {
        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                R.array.comment_more, R.array.comment_more_color,
                new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                MainHelper.showReportOrAuth(getActivity(), getActivity().getSupportFragmentManager(), "comment", comment.getCommentNo());
                                break;
                        }
                    }
                });
    }

    /**
     * Two modes. With no article yet, this is the first load. A null result ends the page. A
     * result whose draft status is not 2 is rejected, and the activity is finished only when this
     * fragment is hosted by EpisodeDetailActivity. Any other result is stored and bound. With an
     * article already shown, this is a refresh: a null result is ignored; otherwise only the
     * related comments are copied over, every other field of the result is dropped, and
     * dataUpdated blocks further refreshes.
     */
    @Override
    public void onArticleLoaded(ModelArticleListItem article) {
        if (this.article == null) {
            if (article == null) {
                ToastHelper.getInstance().showToast(R.string.moboo_not_exist);
                AppUtil.finishActivity(getActivity());
            } else {
                if (DraftStatus.fromStatus(article.getValidStatus()) != DraftStatus.VALID) {
                    //草稿视为出错
                    ToastHelper.getInstance().showToast(R.string.moboo_not_valid);
                    // When the activity is not finished, layoutMain stays hidden and article stays
                    // null, so setUserVisibleHint will not request again.
                    if (getActivity() instanceof EpisodeDetailActivity) {
                        AppUtil.finishActivity(getActivity());
                    }
                } else {
                    this.article = article;
                    bindArticleViews();
                }
            }
        } else if (article != null) {
            dataUpdated = true;
            //成功刷新数据
            this.article.setRelatedComments(article.getRelatedComments());
            // Rebinding only the comment block leaves the other views showing the values bound
            // earlier.
            bindComments();
        }
    }

    /**
     * Errors matter only before any article is shown. A failed refresh is silent, and because
     * dataUpdated stays false, the next visibility change tries again.
     */
    @Override
    public void showLoadError() {
        if (article == null) {
            showErrorView();
        }
    }

    @Override
    public void setPresenter(EpisodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reports attached until isFragmentDestroyed says otherwise.
     */
    @Override
    public boolean isAttached() {
        return !isFragmentDestroyed();
    }

    /**
     * Same rule as showLoadError. The two differ only in which presenter error code leads here;
     * both show the same error view.
     */
    @Override
    public void showNetworkError() {
        if (article == null) {
            showErrorView();
        }
    }

    /**
     * The stub is inflated on the first call only, since a ViewStub can be inflated once; later
     * calls reuse the inflated view.
     */
    private void showErrorView() {
        if (errorView == null) {
            errorView = errorStub.inflate();
            errorTipText = (TextView) errorView.findViewById(R.id.tvErrorTip);
            errorButton = (Button) errorView.findViewById(R.id.btnError);
        }
        // Retry hides the error view and reloads by articleNo. layoutMain stays hidden until
        // bindArticleViews shows it, and another failure brings this view back.
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                presenter.loadArticle(articleNo);
            }
        });
        errorView.setVisibility(View.VISIBLE);
        layoutMain.setVisibility(View.GONE);
    }

    /**
     * Reached only from the retry button, so errorView is already inflated.
     */
    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }
}
