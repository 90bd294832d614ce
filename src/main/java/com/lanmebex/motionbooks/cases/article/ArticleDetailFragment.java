/*
 * Shows one article above a list of its comments, with the article rendered as a header view on
 * top of a comment list. initPresenter takes the article number from saved state or the fragment
 * arguments and wires a ListPresenter2 with a CommentPresenter and list callbacks. Each
 * onDataLoaded hands the loaded ModelArticle to showArticle, which fills the header, the like
 * button and the more button. CommentEvent posts add or remove comments and adjust the article's
 * comment count, and the count label is refreshed on the UI thread. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, so events reach it only between those two
 * calls.
 */
package com.lanmebex.motionbooks.cases.article;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.cases.comment.adapter.CommentPresenter;
import com.lanmebex.motionbooks.model.events.CommentEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.ArticleProgressStore;
import com.lanmebex.motionbooks.utils.BadgeTextFormatter;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.utils.JsonBodyHelper;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.TimeUtils;
import com.lanmebex.motionbooks.utils.ToastUtils;
import com.lanmebex.motionbooks.widget.interaction.LikeButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailFragment extends BaseListLinearFragment implements View.OnClickListener {

    /**
     * Created on the first showArticle and reused on later loads to build the article body into
     * contentsLayout.
     */
    private JsonBodyHelper bodyHelper;
    private ImageButton backButton;
    private LikeButton likeButton;
    private ImageButton moreButton;
    private Button commentInputButton;
    /**
     * Inflated once by showArticle and passed to setHeaderView on every load. The header widgets
     * below are found inside it, so they stay null until the first article arrives.
     */
    private View headerView3;
    private SimpleDraweeView authorHeaderImage;
    private TextView authorNameText;
    private TextView timeText;
    private LinearLayout contentsLayout;
    TextView commentCountText;

    /**
     * Last article given to showArticle, or the one restored in initPresenter. It is null until
     * then, and clicks and comment events do nothing while it is null.
     */
    ModelArticle article;
    String articleNo;

    /**
     * Resolved in onCreate and filled with CountFormatter output wherever the comment count label
     * is set.
     */
    String commentCountFormat;

    public static ArticleDetailFragment newInstance(String articleNo) {

        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle arguments = new Bundle();
        if (articleNo != null) {
            // The "articleNO" key has to match the key that initPresenter reads and
            // onSaveInstanceState writes. A null number is left out, so initPresenter later reads
            // null.
            arguments.putString("articleNO", articleNo);
        }
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (article != null) {
            // The article is stored as a Serializable so that initPresenter can restore it without
            // reloading.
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
        // This registration pairs with the unregister call in onDestroy. Without it onCommentEvent
        // never runs.
        EventBus.getDefault().register(this);

        commentCountFormat = getString(R.string.moboo_comment_count_formatter);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        // Saved state takes precedence, and the arguments are read only on a fresh creation. The
        // article object itself can come back only from saved state.
        if (savedInstanceState != null) {
            article = (ModelArticle) savedInstanceState.getSerializable("article");
            articleNo = savedInstanceState.getString("articleNO");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                articleNo = arguments.getString("articleNO");
            }
        }

        setDecorationFactory(new ArticleDecorationFactory(this));
        setLayoutParamsFactory(new ArticleLayoutParamsFactory(this));

        // The same CommentPresenter p goes to both the empty callback and the load callback, so
        // both work on one presenter.
        CommentPresenter p = new CommentPresenter(getActivity());
        p.setCallback(new CommentPresenterCallback(ArticleDetailFragment.this));
        ListCallbacks callbacks = new ListCallbacks(new LoadFinishedCallback(ArticleDetailFragment.this), new LoadErrorCallback(ArticleDetailFragment.this),
                new LoadEmptyCallback(ArticleDetailFragment.this, p)
        );

        // The ListPresenter2 is not kept in a field. It gets the use-case handler, the load
        // callback, the callbacks and getListPresenter().
        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new PresenterLoadCallback(ArticleDetailFragment.this, p),
                callbacks,
                getListPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated only while this.container is null. A second onCreateView call
        // reuses the same view tree and button references.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_article_detail, container, false);

            backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
            likeButton = (LikeButton) this.container.findViewById(R.id.iBtnLike);
            moreButton = (ImageButton) this.container.findViewById(R.id.iBtnMore);
            commentInputButton = (Button) this.container.findViewById(R.id.btnCommentInput);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // The more button starts hidden, and showArticle shows it only for articles whose owner is
        // not the current user, or that have no owner.
        moreButton.setVisibility(View.INVISIBLE);
        commentInputButton.setOnClickListener(this);

        return this.container;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onDataLoaded(Object data) {
        // data must be a ModelArticle or null. showArticle runs before super sees the data, and a
        // null value leads back out of the screen.
        showArticle((ModelArticle) data);

        super.onDataLoaded(data);
    }

    @Override
    public void onDataLoaded(Object data, boolean hasMore) {
        showArticle((ModelArticle) data);

        super.onDataLoaded(data, hasMore);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                ActivityNavigator.goBack(getActivity());
                break;
            // The more button routes to hideLoading, which opens the article menu once an article
            // is loaded.
            case R.id.iBtnMore:
                hideLoading();
                break;
            case R.id.btnCommentInput:
                if (article != null) {
                    DialogUtils.showCommentInput(getChildFragmentManager(), article.getArticleNo(), null, null);
                }
                break;
            // These ids belong to the header widgets that showArticle registers with this
            // listener.
            case R.id.ivAuthorHeader:
            case R.id.tvAuthorName:
                if (article != null && article.getProfileOwner() != null) {
                    ModelProfileListItem owner = article.getProfileOwner();
                    CountFormatter.openProfile((AppCompatActivity) getActivity(), owner.getUserNo());
                }
                break;

            default:
                break;
        }
    }

    /**
     * The handler runs on an EventBus background thread, so the list and the count change off the
     * main thread. Only the label refresh is posted to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCommentEvent(CommentEvent event) {
        if (article != null) {
            ModelComment comment = event.getComment();
            // Events for other article numbers are ignored, and so are events without a comment.
            if (comment != null && article.getArticleNo().equals(event.getArticleNo())) {
                if (!event.isAdded()) { // 删除
                    String commentNo = comment.getCommentNo();

                    ModelComment temp = null;
                    List<ModelComment> comments = adapter.getData();
                    // The comment is found by commentNo in the adapter data, and only the first
                    // match is removed.
                    for (ModelComment c : comments) {
                        if (c.getCommentNo().equals(commentNo)) {
                            temp = c;
                            break;
                        }
                    }

                    if (temp != null) {
                        presenter.removeItem(temp);
                        // The count drops only when the comment was in the list and never goes
                        // below zero. For example, a count of 0 with a matching deletion gives -1,
                        // which is clamped to 0.
                        int t = article.getCommentTimes() - 1;
                        article.setCommentTimes(t < 0 ? 0 : t);
                    }
                } else {
                    // A new comment is inserted at position 0, the top of the list, and the count
                    // goes up by one.
                    presenter.addItem(0, comment);
                    int t = article.getCommentTimes() + 1;
                    article.setCommentTimes(t);
                }
                // commentCountText exists only after the first showArticle. Before that, the count
                // changes only in the article object.
                if (this.commentCountText != null) {
                    DelayedRunner.runOnUiThread(new CommentCountUpdater(this));
                }
            }
        }
    }

    private void showArticle(ModelArticle article) {
        if (article == null) {
            ToastUtils.getInstance().show(R.string.article_not_exist);
            // A missing article shows a toast and then clicks back, which runs onClick and
            // ActivityNavigator.goBack.
            backButton.performClick();
        } else {
            this.article = article;
            likeButton.setArticle(article);
            likeButton.setLiked(article.isLiked());

            if (headerView3 == null) {
                // The header is inflated without a parent and only once, so a repeated load reuses
                // the same widgets and click listeners.
                headerView3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_article_detail_header, null, false);

                authorHeaderImage = (SimpleDraweeView) headerView3.findViewById(R.id.ivAuthorHeader);
                authorNameText = (TextView) headerView3.findViewById(R.id.tvAuthorName);
                timeText = (TextView) headerView3.findViewById(R.id.tvTime);
                contentsLayout = (LinearLayout) headerView3.findViewById(R.id.layoutContents);
                commentCountText = (TextView) headerView3.findViewById(R.id.tvCommentCount);

                authorHeaderImage.setOnClickListener(this);
                authorNameText.setOnClickListener(this);
            }

            if (article.getProfileOwner() != null) {
                ModelProfileListItem owner = article.getProfileOwner();

                BadgeTextFormatter.showHeadIcon(authorHeaderImage, owner.getHeadIcon());
                authorNameText.setText(owner.getNickname() == null ? "" : owner.getNickname());
                // The more menu is hidden for the current user's own article.
                if (SessionManager.getInstance().isCurrentUser(owner.getUserNo())) {
                    moreButton.setVisibility(View.INVISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                }
            } else {
                authorNameText.setText("");
                moreButton.setVisibility(View.VISIBLE);

                // Without an owner, the image loader is called with a null URL and a null
                // postprocessor.
                ImageLoader.load((String) null, authorHeaderImage, (BasePostprocessor) null);
            }
            timeText.setText(TimeUtils.format(article.getCreateDate()));
            commentCountText.setText(String.format(commentCountFormat, CountFormatter.format(article.getCommentTimes())));

            if (bodyHelper == null) {
                bodyHelper = new JsonBodyHelper(getContext());
            }
            bodyHelper.initBodyTextData(article.getJsonBodyText(), contentsLayout);

            setHeaderView(headerView3);

            // The read state for this article number is stored with false each time an article is
            // shown.
            ArticleProgressStore.saveReadState(getContext(), article.getArticleNo(), false);
        }
    }

    /**
     * Despite its name, this method opens the article "more" menu. It does nothing until an
     * article is loaded.
     */
    private void hideLoading() {
        if (article != null) {
            DialogUtils.showMenu(getContext(), getChildFragmentManager(), R.array.article_detail_more, R.array.article_detail_more_color,
                    new MoreMenuListener(ArticleDetailFragment.this)
            );
        }
    }

    /**
     * Opens the comment menu, and CommentMenuListener receives this fragment together with the
     * given comment.
     */
    public void showCommentMenu(final ModelComment comment) {
        DialogUtils.showMenu(getContext(), getChildFragmentManager(), R.array.comment_more, R.array.comment_more_color,
                new CommentMenuListener(ArticleDetailFragment.this, comment)
        );
    }

}
