/*
 * Shows one episode (article): its cover, title, text, counts, circles, owner profile and a short
 * comment list, plus back, share, more and play actions. It can start from a full article passed
 * in arguments or only from an article number. A presenter, given a dynamic proxy of this view,
 * loads the article and calls back onArticleLoaded, onLoadFailed or onLoadError. With no article
 * held, a loaded one is bound in full after a status check. With one already held, only its
 * related comments are replaced, and dataUpdated then stops further loads. Error UI appears only
 * while no article is held; otherwise failures leave the current content on screen.
 */
package com.lanmebex.motionbooks.cases.episode;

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
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.cases.circle.adapter.CircleAdapter;
import com.lanmebex.motionbooks.cases.comment.adapter.CommentPresenter;
import com.lanmebex.motionbooks.cases.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.cases.episode.EpisodeContract.EpisodePresenter;
import com.lanmebex.motionbooks.cases.episode.EpisodeContract.EpisodeView;
import com.lanmebex.motionbooks.cases.play.PlayerActivity;
import com.lanmebex.motionbooks.cases.profile.ProfileDetailActivity;
import com.lanmebex.motionbooks.model.SharePackage;
import com.lanmebex.motionbooks.model.ValidStatusCodes;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.BadgeTextFormatter;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.utils.ShareBuilder;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.decoration.DividerDecoration;
import com.lanmebex.motionbooks.widget.interaction.FavorButton;
import com.lanmebex.motionbooks.widget.interaction.FollowProfileListButton;
import com.lanmebex.motionbooks.widget.interaction.ListItemLikeButton;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * 可以作为Activity的内容，也可以作为其他Fragment的子Fragment
 */
public class EpisodeDetailFragment extends BaseFragment implements View.OnClickListener, EpisodeView {

    /**
     * Null until an article arrives by arguments, saved state or a valid load; most click and bind
     * code checks it before use.
     */
    ModelArticleListItem        article;
    /**
     * Used to load the article; onViewCreated overwrites it from article when one is held.
     */
    String                      articleNo;
    /**
     * Width in pixels put into the cover image URL's resize query.
     */
    private int                 imageSizeHalf;
    /**
     * Target width passed to BadgeTextFormatter.fitSize with the cover's own resolution.
     */
    private int                 largeWidth;
    /**
     * When non-empty, the player is opened with this key instead of the whole article.
     */
    private String              staggeredKey;
    /**
     * Format string that takes the formatted comment count as its single argument.
     */
    private String              commentCountFormat;
    /**
     * Created once by getViewProxy and handed to the presenter in place of this fragment.
     */
    private EpisodeView         viewProxy;

    private View                rootView;
    private View                mainLayout;
    private ViewStub            errorStub;
    private View                errorView;
    private TextView            errorTipView;
    private Button              errorButton;
    private ImageButton backButton;
    private FavorButton favorButton;
    private ListItemLikeButton likeButton;
    private ImageButton         shareButton;
    private ImageButton         moreButton;
    private SimpleDraweeView    coverImage;
    private TextView            titleView;
    private TextView            descriptionView;
    private TextView            viewCountView;
    private TextView            likeCountView;
    private LinearLayout        clubsLayout;
    private RecyclerView        clubList;
    CircleAdapter     clubAdapter;
    private LinearLayout        profileInfoLayout;
    private View profileLayout;
    private SimpleDraweeView     profileHeader;
    private TextView            profileName;
    private TextView            profileDesc;
    private TextView            profileMobooCount;
    private RecyclerView        commentList;
    private CommentPresenter commentAdapter;
    private TextView            commentCountView;
    private TextView            goCommentsView;


    /**
     * Created in onCreate, and setPresenter can replace it.
     */
    EpisodePresenter presenter;
    /**
     * Set once a refresh of an already held article returns; saved and restored so a recreated
     * fragment does not fetch again.
     */
    private boolean dataUpdated = false;

    /**
     * Builds the java.lang.reflect.Proxy lazily, so every call returns the same instance. It
     * implements only EpisodeView and routes each call through ViewInvocationHandler with this
     * fragment, using the class loader of ActivityNavigator.classLoaderSource.
     */
    public EpisodeView getViewProxy () {
        
        if ( viewProxy == null ) {
            viewProxy = (EpisodeView) Proxy.newProxyInstance ( ActivityNavigator.classLoaderSource.getClassLoader () , new Class[]{EpisodeView.class} , new ViewInvocationHandler ( this ) );
        }
        
        return viewProxy;
    }

    /**
     * Null values are skipped rather than stored, so onCreate reads null for any missing key. The
     * keys match those read in onCreate and written in onSaveInstanceState.
     */
    public static EpisodeDetailFragment newInstance(@NonNull String key, @NonNull String articleNo, @NonNull ModelArticleListItem item) {
        EpisodeDetailFragment fragment = new EpisodeDetailFragment();
        Bundle args = new Bundle();

        if (item != null) {
            args.putSerializable("mArticleListItem", item);
        }

        if (key != null) {
            args.putString("staggeredKey", key);
        }

        if (articleNo != null) {
            args.putString("articleNo", articleNo);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the same keys as newInstance plus dataUpdated, so a recreated fragment resumes with
     * the same article and does not reload it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (article != null) {
            outState.putSerializable("mArticleListItem", article);
        }

        if (staggeredKey != null) {
            outState.putString("staggeredKey", staggeredKey);
        }

        if (articleNo != null) {
            outState.putString("articleNo", articleNo);
        }

        outState.putBoolean("dataUpdated", dataUpdated);
        
        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state wins over arguments. dataUpdated is only restored from saved state, so a fresh
     * fragment starts at false. The presenter is built and started only after article, articleNo
     * and staggeredKey are set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageSizeHalf = getResources().getDimensionPixelOffset(R.dimen.image_size_half);
        largeWidth = getResources().getDimensionPixelOffset(R.dimen.moboo_large_width);
        commentCountFormat = getString(R.string.moboo_comment_count_formatter);
        
        if (null != savedInstanceState) {
            article = (ModelArticleListItem) savedInstanceState.getSerializable("mArticleListItem");
            articleNo = savedInstanceState.getString("articleNo");
            staggeredKey = savedInstanceState.getString("staggeredKey");
            dataUpdated = savedInstanceState.getBoolean("dataUpdated");
        } else {
            Bundle args = getArguments();
            
            if (null != args) {
                this.article = (ModelArticleListItem) args.getSerializable("mArticleListItem");
                this.articleNo = args.getString("articleNo");
                this.staggeredKey = args.getString("staggeredKey");
            }
        }

        presenter = new EpisodePresenterImpl(ServiceLocator.provideScheduler(), ServiceLocator.provideArticleRepository(getContext()), getViewProxy());

        presenter.start();
    }

    /**
     * The layout is inflated and its views found only on the first call; later calls reuse
     * rootView. Click listeners are set on every call.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_episode_detail, container, false);
            mainLayout = rootView.findViewById(R.id.layoutMain);
            errorStub = (ViewStub) rootView.findViewById(R.id.stubError);

            backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
            favorButton = (FavorButton) rootView.findViewById(R.id.iBtnFavor);
            likeButton = (ListItemLikeButton) rootView.findViewById(R.id.iBtnLike);
            shareButton = (ImageButton) rootView.findViewById(R.id.iBtnShare);
            moreButton = (ImageButton) rootView.findViewById(R.id.iBtnMore);
            coverImage = (SimpleDraweeView) rootView.findViewById(R.id.ivCover);
            titleView = (TextView) rootView.findViewById(R.id.tvTitle);
            descriptionView = (TextView) rootView.findViewById(R.id.tvDescription);
            viewCountView = (TextView) rootView.findViewById(R.id.tvViewCount);
            likeCountView = (TextView) rootView.findViewById(R.id.tvLikeCount);
            clubsLayout = (LinearLayout) rootView.findViewById(R.id.layoutClubs);
            
            clubAdapter = new CircleAdapter ( getActivity () );
            clubAdapter.setOnItemClickListener ( new ClubSelectListener ( this ) );
            
            clubList = (RecyclerView) rootView.findViewById ( R.id.clubList );
            // Vertical list with a divider; items route clicks to ClubSelectListener.
            clubList.setLayoutManager ( new LinearLayoutManager ( getActivity () , LinearLayout.VERTICAL , false ) );
            clubList.addItemDecoration ( new DividerDecoration ( 1 , getResources ().getDrawable ( R.drawable.recycle_list_divider_32dp ) ) );
            clubList.setAdapter ( clubAdapter );
            
            profileInfoLayout = (LinearLayout) rootView.findViewById(R.id.layoutProfileInfo);
            profileLayout = rootView.findViewById(R.id.layoutProfile);
            profileHeader = (SimpleDraweeView) profileLayout.findViewById(R.id.ivHeader);
            profileName = (TextView) profileLayout.findViewById(R.id.tvName);
            profileDesc = (TextView) profileLayout.findViewById(R.id.tvDesc);
            profileMobooCount = (TextView) profileLayout.findViewById(R.id.tvMobooCount);

            // 不显示角色标签和关注按钮
            TextView tagView = (TextView) profileLayout.findViewById(R.id.tvRoleTag);
            tagView.setVisibility(View.GONE);

            FollowProfileListButton followButton = (FollowProfileListButton) profileLayout.findViewById(R.id.btnFollow);
            followButton.setVisibility(View.GONE);

            commentAdapter = new CommentPresenter ( getActivity () );
            // Load-more is turned off because this screen shows only the comments carried on the
            // article.
            commentAdapter.setLoadMoreEnabled ( false );
            commentAdapter.setOnItemClickListener(new CommentClickListener(this));
            commentList = (RecyclerView) rootView.findViewById(R.id.commentList);
            commentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
            commentList.addItemDecoration(new DividerDecoration(1, getResources().getDrawable(R.drawable.recycle_list_divider_32dp)));
            commentList.setAdapter(commentAdapter);

            commentCountView = (TextView) rootView.findViewById(R.id.tvCommentCount);
            goCommentsView = (TextView) rootView.findViewById(R.id.tvGoComments);
        }

        profileLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        return rootView;
    }

    /**
     * With an article in hand, it is shown at once and a refresh is requested only if the page is
     * visible and has not been refreshed yet. Without one, the main layout stays hidden until
     * onArticleLoaded binds a loaded article.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (null != article) {
            articleNo = article.getArticleNo();
            
            bindArticle();
            
            if ( getUserVisibleHint () && !dataUpdated ) {
                if (null != article) {
                    presenter.loadArticle(articleNo);
                }
            }
        } else {
            mainLayout.setVisibility(View.GONE);
            presenter.loadArticle(articleNo);
        }
    }

    /**
     * In a pager this runs when the page becomes visible, so the refresh starts on first view. It
     * loads only when an article is already held; with articleNo alone, onViewCreated does the
     * load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        
        if ( isVisibleToUser && !dataUpdated ) {
            if (null != article) {
                presenter.loadArticle(articleNo);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the fragment's own destroy.
        presenter.destroy();

        super.onDestroy();
    }

    /**
     * Each branch that uses article first checks it for null, so taps before a load does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                // As an activity's content, back closes the activity. As a child fragment it
                // removes the parent fragment with the close animations. With neither host, the
                // tap does nothing.
                if (getActivity() instanceof EpisodeDetailActivity) {
                    ActivityNavigator.closeActivity(getActivity());
                } else {
                    if (null != getParentFragment()) {
                        FragmentUtils.removeFragment(getActivity().getSupportFragmentManager(), getParentFragment(), R.anim.activity_close_enter, R.anim.activity_close_exit);
                    }
                }
                break;

            case R.id.iBtnShare:
                if (null != article) {
                    SharePackage pkg = ShareBuilder.build(article);
                    CountFormatter.share(getActivity(), pkg);
                }
                break;

            case R.id.iBtnMore:
                DialogUtils.showMenu(getContext(), getChildFragmentManager(), R.array.moboo_detail_more, R.array.moboo_detail_more_color,
                        new MoreMenuListener(this));
                break;

            // Status code 1 opens the editor with the article number and, if present, its draft
            // number. Any other code opens the player. For example, an empty staggeredKey makes
            // the player receive the whole article instead.
            case R.id.ivCover:
                if (null != article) {
                    if (ValidStatusCodes.codeOf(article.getValidStatus()) == 1) {
                        Intent intent = new Intent(getContext(), EpisodeCreateActivity.class);
                            intent.putExtra("articleNo", article.getArticleNo());

                        if (!TextUtils.isEmpty(article.getDraftNo())) {
                            intent.putExtra("draftNo", article.getDraftNo());
                        }

                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                    } else {
                        Intent intent = new Intent(getContext(), PlayerActivity.class);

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

            case R.id.layoutProfile:
                if (null != article && null != article.getProfileOwner()) {
                    ModelProfileMini modelProfileMini = article.getProfileOwner();
                    Intent intent = new Intent(getContext(), ProfileDetailActivity.class);
                    intent.putExtra("userNO", modelProfileMini.getUserNo());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                }
                break;
        }
    }

    /**
     * Only the first cover is shown; its size is fitted only when a resolution is known. Circles
     * and the profile section are hidden when absent. The main layout is made visible last, after
     * all parts are bound.
     */
    private void bindArticle() {
        if (null != article) {
            List<ModelGenericImage> images = article.getCovers();
            if (null != images && images.size() > 0) {
                ModelGenericImage image = images.get(0);
                ModelImageResolution res = image.getResolution();
                if (null != res) {
                    BadgeTextFormatter.fitSize(coverImage, res.getWidth(), res.getHeight(), largeWidth);
                }
                // Appends a resize query with width imageSizeHalf to the cover's origin URL. The
                // BasePostprocessor cast picks the overload taking a postprocessor, passed as
                // null.
                ImageLoader.load(String.format("%s?imageView2/2/w/%d", image.getOrigin(), imageSizeHalf),
                        coverImage, (BasePostprocessor) null);
            }
            favorButton.setArticle(article);
            likeButton.setArticle(article);
            favorButton.setFavored(article.isFavored());
            likeButton.setLiked(article.isLiked());
            if (null == article.getBodyText()) descriptionView.setVisibility(View.GONE);
            else {
                descriptionView.setText(article.getBodyText().toString());
                descriptionView.setVisibility(View.VISIBLE);
            }
            titleView.setText(null == article.getTitle() ? "" : article.getTitle());
            viewCountView.setText(CountFormatter.format(article.getHot()));
            likeCountView.setText(CountFormatter.format(article.getLikeTimes()));

            List<ModelCircleMini> clubs = article.getCircles();
            if (null != clubs && clubs.size() > 0) {
                clubAdapter.setData(clubs);
                clubsLayout.setVisibility(View.VISIBLE);
            } else {
                clubsLayout.setVisibility(View.GONE);
            }

            if ( article.getProfileOwner () != null ) {
                bindProfile ( article.getProfileOwner () );
                profileInfoLayout.setVisibility ( View.VISIBLE );
            } else {
                profileInfoLayout.setVisibility ( View.GONE );
            }

            bindComments();

            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null nickname and description become empty text instead of stale text from a reused view.
     */
    private void bindProfile(ModelProfileMini profile) {
        BadgeTextFormatter.showHeadIcon(profileHeader, profile.getHeadIcon());
        profileName.setText(null == profile.getNickname() ? "" : profile.getNickname());
        profileDesc.setText(null == profile.getProfileDesc() ? "" : profile.getProfileDesc());
        profileMobooCount.setText(CountFormatter.format(profile.getValidEpisodeAmount()));
    }

    /**
     * isFull turns false only when the total comment count exceeds the number of comments carried.
     * For example, 12 comments with 3 carried shows the "more comments" label. A null list keeps
     * isFull true whatever the count. The flag also goes to GoCommentsClickListener.
     */
    private void bindComments() {
        boolean isFull = true;
        commentCountView.setText(String.format(commentCountFormat, CountFormatter.format(article.getCommentTimes())));
        List<ModelComment> comments = article.getRelatedComments();
        if (null != comments) {
            commentAdapter.setData(comments);
            if (article.getCommentTimes() > comments.size()) {
                isFull = false;
            }
        }
        goCommentsView.setText(isFull ? R.string.moboo_go_commnet : R.string.moboo_more_commnet);
        goCommentsView.setOnClickListener(new GoCommentsClickListener(this, isFull));
    }

    /**
     * Opens the comment action menu; CommentMenuListener receives both the fragment and the chosen
     * comment.
     */
    public void showCommentMenu(ModelComment comment) {
        DialogUtils.showMenu(getContext(), getChildFragmentManager(), R.array.comment_more, R.array.comment_more_color,
                new CommentMenuListener(this, comment));
    }

    /**
     * With no article held, a null result closes the screen. Any status code other than 2 shows a
     * toast, but closes only when hosted by EpisodeDetailActivity, leaving the main layout hidden
     * otherwise. With an article held, a non-null result copies only its related comments and sets
     * dataUpdated. A null result then changes nothing.
     */
    @Override
    public void onArticleLoaded(ModelArticleListItem article) {
        if ( this.article == null ) {
            if ( article == null ) {
                ToastUtils.getInstance ().show ( R.string.moboo_not_exist );
                ActivityNavigator.closeActivity(getActivity());
            } else {
                int status = ValidStatusCodes.codeOf(article.getValidStatus());
                if ( status != 2 ) {
                    ToastUtils.getInstance ().show ( R.string.moboo_not_valid );
                    if (getActivity() instanceof EpisodeDetailActivity) {
                        ActivityNavigator.closeActivity(getActivity());
                    }
                } else {
                    this.article = article;

                    bindArticle ();
                }
            }
        } else if ( article != null ) {
            dataUpdated = true;
            this.article.setRelatedComments(article.getRelatedComments());
            bindComments();
        }
    }

    /**
     * Shows the error screen only when nothing is displayed; a failed refresh keeps the current
     * content.
     */
    @Override
    public void onLoadFailed() {
        if (null == article) {
            showErrorView();
        }
    }

    @Override
    public void setPresenter(EpisodePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns false once the fragment is destroyed.
     */
    @Override
    public boolean canRefresh() {
        return !isDestroyed();
    }

    /**
     * Same rule as onLoadFailed: the error screen replaces content only when no article is held.
     */
    @Override
    public void onLoadError() {
        if (null == article) {
            showErrorView();
        }
    }

    /**
     * The stub is inflated only on the first call, since a ViewStub can be inflated once. The
     * retry listener is set again on every call, and the main layout is hidden so the two views
     * never show together.
     */
    private void showErrorView() {
        if (null == errorView) {
            errorView = errorStub.inflate();
            errorTipView = (TextView) errorView.findViewById(R.id.tvErrorTip);
            errorButton = (Button) errorView.findViewById(R.id.btnError);
        }
        errorButton.setOnClickListener(new ErrorRetryListener(this));

        errorView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * Requires showErrorView to have run first, since errorView stays null until the stub is
     * inflated. The main layout is not shown again here.
     */
    final void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }
}
