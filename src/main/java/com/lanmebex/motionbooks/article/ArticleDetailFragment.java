/*
 * Shows one article with its comments below it. The base list fragment drives a ListPresenter that
 * fetches comment pages through ArticleCommentsLoad, keyed by articleNo. Each ModelArticle passed
 * to showData or showDataWithFlag is bound by bindArticle into a header view, which is installed
 * through setFooterView. The article number comes from the newInstance arguments or the saved
 * state under articleNO. onCreate registers with EventBus and onDestroy unregisters; CommentEvents
 * arrive on a background thread and change the list and the article's comment count, and the new
 * count reaches the label through UpdateHandler on the main looper.
 */
package com.lanmebex.motionbooks.article;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.comment.adapter.CommentListAdapter;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.RequestHelper;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.events.CommentEvent;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.common.widgets.LikeButton;
import com.lanmebex.motionbooks.article.utils.JsonBodyHelper;
import com.lanmebex.motionbooks.content.ArticleCommentsLoad;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.motionbooks.AppNavigator;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Provider;
import com.lanmebex.utils.RelativeDateFormatter;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailFragment extends BaseListLinearFragment
        implements View.OnClickListener {

    /**
     * Last article bound by bindArticle or restored from saved state, null until then.
     * onCommentEvent, showArticleMenu and the comment-input and author click handlers skip their
     * work while it is null.
     */
    private ModelArticle article;
    /**
     * Key for comment loading, read in initPresenter from the articleNO saved-state entry or
     * argument.
     */
    private String articleNo;

    /**
     * Loaded in onCreate and filled with MainHelper.formatCount output both in bindArticle and in
     * UpdateHandler.
     */
    private String commentCountFormat;

    private ImageButton backButton;
    private LikeButton likeButton;
    private ImageButton moreButton;
    private Button commentInputButton;

    /**
     * Inflated by the first bindArticle call; it and the child views below stay null until then,
     * which is why UpdateHandler checks commentCountView for null.
     */
    private View headerView;
    private SimpleDraweeView authorHeader;
    private TextView authorName;
    private TextView timeView;
    private LinearLayout contentsLayout;
    private TextView commentCountView;

    /**
     * Created on the first bind and reused to fill contentsLayout from the article's JSON body
     * text.
     */
    private JsonBodyHelper bodyHelper;

    /**
     * Built with the fragment itself, so it already exists when onCreate registers with EventBus
     * and events start arriving.
     */
    private UpdateHandler updateHandler = new UpdateHandler(this);

    /**
     * Bound to the main looper so the count label changes posted from the background EventBus
     * thread run on the UI thread. It holds the fragment only weakly, so a queued message does not
     * keep the fragment reachable, and it drops messages once the fragment is gone or destroyed.
     */
    private static class UpdateHandler extends Handler {

        static final int MSG_UPDATE_COMMENT_COUNT = 1;

        private WeakReference<ArticleDetailFragment> fragmentRef;

        UpdateHandler(@NonNull ArticleDetailFragment fragment) {

            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            ArticleDetailFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isFragmentDestroyed()) {
                return;
            }

            switch (msg.what) {

                case MSG_UPDATE_COMMENT_COUNT: {
                    TextView commentCountView = fragment.commentCountView;
                    // arg1 holds the count already updated by onCommentEvent; for example, 4
                    // comments plus one added arrives as 5.
                    int commentTimes = msg.arg1;
                    if (commentCountView != null) {
                        commentCountView
                                .setText(String.format
                                        (fragment.commentCountFormat,
                                                MainHelper.formatCount(commentTimes)));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Stores the number under articleNO, the key that initPresenter and onSaveInstanceState also
     * use. A null number leaves the arguments empty, so articleNo stays null and the comment
     * params receive null.
     */
    public static ArticleDetailFragment newInstance(String articleNo) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        if (articleNo != null) {
            args.putString("articleNO", articleNo);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the bound article as a Serializable along with its number so initPresenter can
     * restore both; each entry is written only when it is non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (article != null) {
            outState.putSerializable("article", article);
        }
        if (articleNo != null) {
            outState.putString("articleNO", articleNo);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; CommentEvents posted between the two calls reach
        // onCommentEvent.
        EventBus.getDefault().register(this);

        commentCountFormat = getString(R.string.moboo_comment_count_formatter);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        // Saved state takes precedence: after recreation both article and articleNo come from the
        // bundle, and the arguments are not read.
        if (savedInstanceState != null) {
            article = (ModelArticle) savedInstanceState.getSerializable("article");
            articleNo = savedInstanceState.getString("articleNO");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                articleNo = args.getString("articleNO");
            }
        }

        // Spacing between comment items, built from two dimension resources whenever the base
        // class calls the provider.
        setItemDecorationProvider(new Provider() {
            @Override
            public RecyclerView.ItemDecoration get() {
                return new ListSpacingDecoration
                        (getResources().getDimensionPixelOffset(R.dimen.space_xlarge),
                                getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
            }
        });

        setLayoutParamsProvider(new Provider() {
            @Override
            public ViewGroup.LayoutParams get() {
                // MATCH_PARENT width and WRAP_CONTENT height, centred in the parent.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                return layoutParams;
            }
        });

        // The same adapter instance is returned by the presenter's provider and counted by the
        // index supplier, so the paging index follows the comments held in this adapter.
        final CommentListAdapter commentAdapter =
                new CommentListAdapter(getActivity());
        commentAdapter.setListener(new CommentListAdapter.CommentItemListener() {
            @Override
            public void onMoreClick(final ModelComment comment) {
                showCommentMenu(comment);
            }

            @Override
            public void onBodyClick(ModelComment comment) {

                // Replying needs a session; without one, the auth screen opens instead of the
                // dialog.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    AppNavigator.openAuthScreen(AppUtil.findActivity(getContext()));
                    return;
                }
                // The hint stays empty when the comment has no author or the author has no
                // nickname; otherwise the nickname is placed into the reply hint format.
                String commentHint = "";
                if (comment.getAuthor() != null) {
                    String nickname = comment.getAuthor().getNickname();
                    if (nickname != null) {
                        commentHint = String.format
                                (getString(R.string.comment_reply_hint_formatter), nickname);
                    }

                }

                // Unlike the comment input button, which passes null for both, this passes the
                // tapped comment's number and the reply hint.
                AppNavigator.showCommentDialog(getChildFragmentManager(),
                        article.getArticleNo(), comment.getCommentNo(), commentHint);
            }
        });

        // Comment list presenter. IndexLoadStrategy gets a loader, page parameters and a start
        // index from its three suppliers. Each supplier ignores the fromRefresh flag, so refreshes
        // and next-page loads are built the same way.
        new ListPresenter<>
                (ServiceLocator.provideUseCaseHandler(), new Provider<CommentListAdapter>() {
                    @Override
                    public CommentListAdapter get() {
                        return commentAdapter;
                    }
                }, new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {
                    @Override
                    public WebServicePresenter create(boolean fromRefresh) {
                        return ServiceLocator.provideArticleCommentsLoad(getContext());
                    }
                }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
                    @Override
                    public WebServicePresenter.PageConfig create(boolean fromRefresh) {
                        // Reads articleNo when it is called, not when the supplier is created, so
                        // it uses the value assigned at the top of initPresenter.
                        return new ArticleCommentsLoad.ArticleCommentsParams(articleNo);
                    }
                }, new LoaderSupplier<Integer>() {
                    @Override
                    public Integer create(boolean fromRefresh) {
                        // The start index is the number of comments already in the adapter: with
                        // 20 loaded, the next page is requested from 20. An insert or removal in
                        // onCommentEvent shifts it by one.
                        return commentAdapter.getItems().size();
                    }
                }), getPresenterView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inherited container is inflated and searched only on the first call and then reused.
        // The listeners and the more-button visibility below are applied again on every call.
        if (this.container == null) {

            this.container = (ViewGroup) inflater.inflate
                    (R.layout.fragment_article_detail, container, false);

            backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
            likeButton = (LikeButton) this.container.findViewById(R.id.iBtnLike);
            moreButton = (ImageButton) this.container.findViewById(R.id.iBtnMore);
            commentInputButton = (Button) this.container.findViewById(R.id.btnCommentInput);
        }
        super.onCreateView(inflater, container, savedInstanceState);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Hidden until bindArticle decides from the author whether the article menu is offered.
        moreButton.setVisibility(View.INVISIBLE);
        commentInputButton.setOnClickListener(this);

        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        Analytics.onPageStart("moments");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("moments");
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void showData(Object data) {
        // The presenter's data is cast to the article and bound before the base class handles it;
        // showDataWithFlag does the same for paged delivery.
        bindArticle((ModelArticle) data);
        super.showData(data);
    }

    @Override
    public void showDataWithFlag(Object data, boolean nextPage) {
        bindArticle((ModelArticle) data);
        super.showDataWithFlag(data, nextPage);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iBtnBack: {

                // bindArticle also reaches this case through performClick when the article is
                // missing.
                AppUtil.finishActivity(getActivity());
                break;
            }
            case R.id.iBtnMore:

                showArticleMenu();
                break;

            case R.id.btnCommentInput: {

                if (!SessionManager.getInstance().isLoggedIn()) {
                    AppNavigator.openAuthScreen(AppUtil.findActivity(getContext()));
                    return;
                }
                // Opens a top-level comment with no comment number or hint, and only once an
                // article has been bound.
                if (article != null) {
                    AppNavigator.showCommentDialog(getChildFragmentManager(),
                            article.getArticleNo(), null, null);
                }
                break;
            }

            // Avatar and name share this case. Their listeners are set when the header is first
            // inflated, and a profile opens only when the article has an owner.
            case R.id.ivAuthorHeader:
            case R.id.tvAuthorName: {

                if (article != null && article.getProfileOwner() != null) {

                    ModelProfileListItem profileOwner = article.getProfileOwner();

                    MainHelper.openProfileDetail
                            ((AppCompatActivity) getActivity(), profileOwner.getUserNo());
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Runs on an EventBus background thread, so the count label is not set here; the new value is
     * handed to UpdateHandler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCommentEvent(CommentEvent commentEvent) {

        if (article == null) {
            return;
        }

        ModelComment comment = commentEvent.getComment();
        if (comment == null) {
            return;
        }

        // Events for other articles are ignored, compared by article number.
        if (!article.getArticleNo().equals(commentEvent.getArticleNo())) {
            return;
        }

        ModelArticle publishingArticle = article;

        // An added comment goes to the top of the list and raises the count by one.
        if (commentEvent.isAdded()) {

            presenter.insertItem(0, comment);
            publishingArticle.setCommentTimes(article.getCommentTimes() + 1);
        } else {

            // Removal matches by comment number and takes the first match. If the comment is not
            // in the loaded pages, nothing is removed and the count stays as it was.
            List<ModelComment> list = adapter.getItems();

            ModelComment needRemove = null;
            String commentNo = comment.getCommentNo();
            for (ModelComment modelComment : list) {

                if (modelComment.getCommentNo().equals(commentNo)) {
                    needRemove = modelComment;
                    break;
                }
            }

            if (needRemove != null) {
                presenter.removeItem(needRemove);

                // Kept at zero or above: a removal from a count of 0 gives -1, which is stored as
                // 0.
                int commentTime = publishingArticle.getCommentTimes() - 1;
                publishingArticle.setCommentTimes(commentTime < 0 ? 0 : commentTime);
            }
        }

        // the count travels in arg1, which is what the handler reads
        Message.obtain(updateHandler, UpdateHandler.MSG_UPDATE_COMMENT_COUNT,
                publishingArticle.getCommentTimes(), 0).sendToTarget();
    }

    /**
     * Runs for every article delivered to showData or showDataWithFlag. A null article shows a
     * not-found toast and clicks back, which finishes the activity. Otherwise it stores the
     * article, syncs the like button, and fills the header's author, time, body and count. It then
     * installs the header with setFooterView and reports a read through RequestHelper on every
     * call.
     */
    private void bindArticle(ModelArticle articleItem) {

        if (articleItem == null) {
            ToastHelper.getInstance().showToast(R.string.article_not_exist);
            backButton.performClick();
            return;
        }

        article = articleItem;

        likeButton.setArticle(article);
        likeButton.setLiked(article.isLiked());

        // Inflated without a parent and only once; later binds refill the same child views without
        // registering the author listeners again.
        if (headerView == null) {

            headerView = LayoutInflater.from(getContext()).inflate
                    (R.layout.layout_article_detail_header, null, false);

            authorHeader = (SimpleDraweeView) headerView
                    .findViewById(R.id.ivAuthorHeader);
            authorName = (TextView) headerView
                    .findViewById(R.id.tvAuthorName);
            timeView = (TextView) headerView
                    .findViewById(R.id.tvTime);
            contentsLayout = (LinearLayout) headerView
                    .findViewById(R.id.layoutContents);
            commentCountView = (TextView) headerView
                    .findViewById(R.id.tvCommentCount);

            authorHeader.setOnClickListener(this);
            authorName.setOnClickListener(this);
        }

        if (article.getProfileOwner() != null) {

            ModelProfileListItem authorData = article.getProfileOwner();

            ViewUtils.loadThumbnail50(authorHeader, authorData.getHeadIcon());

            String authorNameStr = authorData.getNickname();
            // A missing nickname is shown as empty text.
            if (authorNameStr == null) {
                authorNameStr = "";
            }
            authorName.setText(authorNameStr);

            // The article menu, whose only handled item reports the article, is hidden for the
            // signed-in user's own articles and shown for everyone else's.
            if (SessionManager.getInstance().isCurrentUser(authorData.getUserNo())) {
                moreButton.setVisibility(View.INVISIBLE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
        } else {

            // With no owner, the header is cleared to an empty name and no avatar, and the menu is
            // shown.
            authorName.setText("");
            moreButton.setVisibility(View.VISIBLE);
            ImageLoader.builderFor(authorHeader).load((String) null);
        }

        timeView.setText(RelativeDateFormatter.formatRelative(article.getCreateDate()));

        // Set directly on bind; later changes come through UpdateHandler.
        int commentCount = article.getCommentTimes();
        commentCountView.setText(String.format
                (commentCountFormat, MainHelper.formatCount(commentCount)));

        if (bodyHelper == null) {
            bodyHelper = new JsonBodyHelper(getContext());
        }
        bodyHelper.initBodyTextData(article.getJsonBodyText(), contentsLayout);

        setFooterView(headerView);

        RequestHelper.submitArticleRead(getContext(), article.getArticleNo(), false);
    }

    /**
     * Does nothing before an article is bound. Only item 0 acts, calling
     * MainHelper.showReportOrAuth with type article and the article number; other choices are
     * ignored.
     */
    private void showArticleMenu() {

        if (article == null) {
            return;
        }

        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                R.array.article_detail_more, R.array.article_detail_more_color,
                new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                MainHelper.showReportOrAuth(getActivity(),
                                        getActivity().getSupportFragmentManager(),
                                        "article", article.getArticleNo());
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Same pattern for a comment: item 0 reports it by comment number with type comment, and other
     * choices are ignored.
     */
    public void showCommentMenu(final ModelComment comment) {

        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                R.array.comment_more, R.array.comment_more_color,
                new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                MainHelper.showReportOrAuth(getActivity(),
                                        getActivity().getSupportFragmentManager(),
                                        "comment",
                                        comment.getCommentNo());
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

}
