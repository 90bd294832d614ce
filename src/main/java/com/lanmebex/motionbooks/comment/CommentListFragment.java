/*
 * Shows a paged list of comments for one article, with a header count, a back button and a button
 * that opens the comment dialog. initPresenter builds the adapter, an IndexLoadStrategy and a
 * ListPresenter tied to getPresenterView(). After each data delivery, the header count is reset
 * from the strategy's total rows. CommentEvents arrive through EventBus on a background thread:
 * they insert or remove the matching comment through the presenter, change the article's comment
 * count in place, and post the new count to a main-looper handler that updates the header. The
 * article object is shared by all of these paths.
 */
package com.lanmebex.motionbooks.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.AppNavigator;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.comment.adapter.CommentListAdapter;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.events.CommentEvent;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.content.ArticleCommentsLoad;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Provider;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseListLinearFragment implements View.OnClickListener {

    private ModelArticleListItem article;
    private boolean showInputOnLoad;
    private String countFormat;

    private View.OnClickListener backListener;

    private Button inputButton;
    private ImageButton backButton;
    private TextView commentCountView;

    private RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
     * A static nested class holding only a weak reference, so queued messages do not keep the
     * fragment alive. It is bound to the main looper, so handleMessage runs on the UI thread
     * whichever thread sends the message.
     */
    private static class RefreshHandler extends Handler {

        private WeakReference<CommentListFragment> fragmentRef;
        private static final int REFRESH_COUNT = 1;

        RefreshHandler(@NonNull CommentListFragment fragment) {

            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            CommentListFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected or destroyed are dropped
            // instead of touching its views.
            if (fragment == null || fragment.isFragmentDestroyed()) {

                return;
            }

            switch (msg.what) {

                case REFRESH_COUNT:

                    // arg1 carries the new comment count set by onCommentEvent.
                    int count = msg.arg1;
                    TextView commentCountView = fragment.commentCountView;
                    if (commentCountView != null) {

                        commentCountView.setText(String.format(fragment.countFormat, MainHelper.formatCount(count)));
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Uses the same "article" key that onSaveInstanceState and initPresenter read; a null article
     * leaves the bundle empty.
     */
    public static CommentListFragment newInstance(ModelArticleListItem article) {

        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        if (article != null) {

            args.putSerializable("article", article);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (article != null) {

            outState.putSerializable("article", article);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events are received even while the
        // view is gone. countFormat is loaded here, before onCreateView uses it.
        EventBus.getDefault().register(this);
        countFormat = getString(R.string.moboo_comment_count_formatter);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        // Saved state takes precedence over arguments, matching how onSaveInstanceState stores the
        // article.
        if (savedInstanceState != null) {

            article = (ModelArticleListItem) savedInstanceState.getSerializable("article");
        } else {

            Bundle bundle = getArguments();
            if (bundle != null) {

                article = (ModelArticleListItem) bundle.getSerializable("article");
            }
        }

        // The provider builds the spacing decoration only when the base list asks for it.
        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {

                return new ListSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.space_xlarge), 0);
            }
        });

        final CommentListAdapter adapter = new CommentListAdapter(getActivity());
        adapter.setListener(new CommentListAdapter.CommentItemListener() {
            @Override
            public void onMoreClick(ModelComment item) {

                showCommentMenu(item);
            }

            @Override
            public void onBodyClick(ModelComment item) {

                // A reply needs a login. Its hint is built from the author's nickname and falls
                // back to "" when the author or nickname is missing, and the tapped comment's
                // number becomes the parent.
                if (!SessionManager.getInstance().isLoggedIn()) {

                    AppNavigator.openAuthScreen(getActivity());
                } else {

                    String hint = "";

                    if (item.getAuthor() != null) {

                        hint = item.getAuthor().getNickname();
                        if (hint != null) {

                            hint = String.format(getString(R.string.comment_reply_hint_formatter), hint);
                        } else {

                            hint = "";
                        }
                    }
                    AppNavigator.showCommentDialog(getChildFragmentManager(), article.getArticleNo(), item.getCommentNo(), hint);
                }
            }
        });

        // The first supplier gives the comments load call, the second gives request parameters
        // holding this article's number, and the third returns how many comments the adapter holds
        // at the moment of each load.
        IndexLoadStrategy loader = new IndexLoadStrategy(new LoaderSupplier() {
            @Override
            public WebServicePresenter create(boolean fromRefresh) {
                return ServiceLocator.provideArticleCommentsLoad(getContext());
            }
        }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean fromRefresh) {
                return new ArticleCommentsLoad.ArticleCommentsParams(article.getArticleNo());
            }
        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean fromRefresh) {
                return adapter.getItems().size();
            }
        });

        // The result is not stored here; the ListPresenter is connected through getPresenterView()
        // when it is constructed.
        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider() {
            @Override
            public Object get() {

                return adapter;
            }
        }, loader, getPresenterView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated only on the first call and reused afterwards, so the button and
        // count references stay the same views.
        if (this.container == null) {

            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_comment_list, container, false);

            backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
            inputButton = (Button) this.container.findViewById(R.id.btnCommentInput);
            commentCountView = (TextView) this.container.findViewById(R.id.tvCommentCount);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        backButton.setOnClickListener(CommentListFragment.this);
        inputButton.setOnClickListener(CommentListFragment.this);
        // Shows the article's stored comment count before any page has loaded.
        commentCountView.setText(String.format(countFormat, MainHelper.formatCount(article.getCommentTimes())));

        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The flag is cleared before opening the input, so the dialog opens once even if the view
        // is created again.
        if (showInputOnLoad) {

            showInputOnLoad = false;
            showCommentInput();
        }
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(CommentListFragment.this);
        super.onDestroy();
    }

    @Override
    public void showData(Object data) {

        super.showData(data);
        // Every data delivery resets the header count to the server's total.
        refreshCommentCount();
    }

    @Override
    public void showDataWithFlag(Object data, boolean firstPage) {

        super.showDataWithFlag(data, firstPage);
        refreshCommentCount();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iBtnBack:

                if (backListener != null) {

                    backListener.onClick(v);
                } else {

                    AppUtil.finishActivity(getActivity());
                }

                break;

            case R.id.btnCommentInput:
                showCommentInput();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCommentEvent(CommentEvent event) {

        if (article == null) {

            return;
        }

        ModelComment modelComment = event.getComment();
        if (modelComment == null) {

            return;
        }

        if (!article.getArticleNo().equals(event.getArticleNo())) {

            return;
        }

        ModelArticleListItem newItem = article;
        if (!event.isAdded()) {

            ModelComment last = null;
            List<ModelComment> items = adapter.getItems();
            String commentNo = modelComment.getCommentNo();
            for (ModelComment comment : items) {

                if (comment.getCommentNo().equals(commentNo)) {

                    last = comment;
                    break;
                }
            }

            if (last != null) {

                presenter.removeItem(last);
                // Removal lowers the count but never below zero: 5 becomes 4, and 0 stays 0
                // instead of -1.
                int size = newItem.getCommentTimes() - 1;
                size = size < 0 ? 0 : size;
                newItem.setCommentTimes(size);
            }
        } else {

            presenter.insertItem(0, modelComment);
            newItem.setCommentTimes(newItem.getCommentTimes() + 1);
        }

        // The view is updated through the main-looper handler because this method is not on the UI
        // thread; arg2 is unused.
        Message.obtain(refreshHandler, RefreshHandler.REFRESH_COUNT, newItem.getCommentTimes(), 0).sendToTarget();
    }

    public void setShowInputOnLoad(boolean showInputOnLoad) {

        // Must be set before the view is created, because onViewCreated reads and clears it.
        this.showInputOnLoad = showInputOnLoad;
    }

    //show comment input
    public void showCommentInput() {

        // Users who are not logged in are sent to the auth screen instead of the dialog.
        if (!SessionManager.getInstance().isLoggedIn()) {

            AppNavigator.openAuthScreen(getActivity());
        } else {

            //发表评论是 parentCommentId是null
            //回复某人是 parentCommentId有值
            AppNavigator.showCommentDialog(getChildFragmentManager(), article.getArticleNo(), null, null);
        }
    }

    public void showCommentMenu(final ModelComment comment) {

        // Menu texts and colours come from resource arrays. Only entry 0 acts, starting the
        // report-or-auth flow with the type "comment" and this comment's number.
        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(), R.array.comment_more, R.array.comment_more_color, new MenuDialogFragment.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final int index) {

                switch (index) {
                    case 0:
                        MainHelper.showReportOrAuth(getActivity(), getActivity().getSupportFragmentManager(), "comment", comment.getCommentNo());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void refreshCommentCount() {

        // Total rows from the load strategy, with negatives clamped to zero (-1 becomes 0), are
        // written back into the article so later event adjustments start from that total.
        int count = presenter.getLoadStrategy().getTotalRows();
        count = count < 0 ? 0 : count;
        article.setCommentTimes(count);
        commentCountView.setText(String.format(countFormat, MainHelper.formatCount(article.getCommentTimes())));
    }

    public void setBackListener(View.OnClickListener backListener) {

        // When set, this replaces the default back action of finishing the activity.
        this.backListener = backListener;
    }
}
