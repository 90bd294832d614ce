/*
 * Lists the comments on one article, with a back button, an input button and a total-count label.
 * initPresenter wires a CommentListAdapter and the request, parse and bind callbacks into
 * ListPresenter2. Each list load resets the article's count from the page's total. CommentEvents
 * for the same article insert a comment at the top, or remove it by comment number, and adjust the
 * count; the label update is then posted. Both the input button and the pending flag open input
 * through hideLoading, which asks for login first.
 */
package com.lanmebex.motionbooks.cases.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.core.utils.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.comment.adapter.CommentListAdapter;
import com.lanmebex.motionbooks.model.events.CommentEvent;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ActivityNavigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseListLinearFragment implements View.OnClickListener {

    private ImageButton backButton;
    private Button commentInputButton;
    /**
     * These are package-private so that helpers in the same package, which are built with this
     * fragment, can reach them.
     */
    TextView countView;

    ModelArticleListItem article;

    private boolean showInputPending;

    /**
     * Loaded in onCreate, and used as the format for every count label update.
     */
    String countFormat;

    /**
     * An optional override for the back button. When it is null, back finishes the host activity.
     */
    private View.OnClickListener backClickListener;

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

        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        countFormat = getString(R.string.moboo_comment_count_formatter);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments when restoring the article.
        if (savedInstanceState != null) {
            article = (ModelArticleListItem) savedInstanceState.getSerializable("article");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                article = (ModelArticleListItem) args.getSerializable("article");
            }
        }

        setDecorationFactory(new CommentDecorationFactory(this));

        final CommentListAdapter listAdapter = new CommentListAdapter(getActivity());

        listAdapter.setItemListener(new CommentItemListener(this));

        ListCallbacks callbacks = new ListCallbacks(
                new CommentRequestProvider(this),
                new CommentResponseParser(this),
                new CommentDataBinder(this, listAdapter)
        );

        // The presenter is built with this fragment's binder and callbacks and with
        // getListPresenter(). No reference to it is kept here.
        new ListPresenter2<>(
                ServiceLocator.provideUseCaseHandler(),
                new CommentListViewBinder(this, listAdapter),
                callbacks, getListPresenter()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The inflated container is reused when the view is recreated, so views are looked up only
        // on the first inflate.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(
                    R.layout.fragment_comment_list, container, false);
            backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
            commentInputButton = (Button) this.container.findViewById(R.id.btnCommentInput);
            countView = (TextView) this.container.findViewById(R.id.tvCommentCount);
        }
        super.onCreateView(inflater, container, savedInstanceState);

        backButton.setOnClickListener(this);
        commentInputButton.setOnClickListener(this);

        // Puts the article's formatted comment count into countFormat.
        countView.setText(String.format(
                countFormat, CountFormatter.formatCount(article.getCommentTimes())));

        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (showInputPending) {
            // The flag is cleared first, so the input opens only once per fragment instance.
            showInputPending = false;
            // Show the comment input
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onListLoaded(Object result) {
        // Both load overloads refresh the count after the base class has handled the result.
        super.onListLoaded(result);
        refreshCount();
    }

    @Override
    public void onListLoaded(Object result, boolean refresh) {
        super.onListLoaded(result, refresh);
        refreshCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                // A listener set through setBackClickListener takes over from the default finish.
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                } else {
                    ActivityNavigator.finish(getActivity());
                }
                break;
            case R.id.btnCommentInput:
                hideLoading();
                break;
        }
    }

    /**
     * Delivered on the main thread. Events without a comment or for another article are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        if (article == null) return;

        ModelComment comment = event.getComment();

        // Events with a null comment, or for a different article number, are ignored.
        if (comment == null || !article.getArticleNo().equals(event.getArticleNo())) return;

        if (event.isAdd()) {
            // New comments go in at position 0, and the article's count grows by one.
            presenter.add(0, comment);
            int count = article.getCommentTimes() + 1;
            article.setCommentTimes(count);
        } else {
            List<ModelComment> comments = adapter.getItems();
            ModelComment toRemove = null;
            String target = comment.getCommentNo();
            // Finds the first adapter item with the same comment number. If none matches, the list
            // and the count are left unchanged.
            for (ModelComment com : comments) {
                if (com.getCommentNo().equals(target)) {
                    toRemove = com;
                    break;
                }
            }
            if (toRemove != null) {
                presenter.remove(toRemove);
                int count = article.getCommentTimes() - 1;
                // The count is kept from going negative: for example, 0 - 1 gives -1, which is
                // stored as 0.
                article.setCommentTimes(count < 0 ? 0 : count);
            }
        }

        // The count label is updated in a posted runnable
        if (countView != null) {
            DelayedRunner.post(new CommentCountUpdater(this));
        }
    }

    public void setShowInputPending(boolean showInputPending) {
        this.showInputPending = showInputPending;
    }

    /**
     * A logged-out user gets the login dialog. Otherwise the comment input opens as a child
     * fragment with only the article number, with no parent comment or hint, so it sends a
     * top-level comment and shows no reply toast.
     */
    public void hideLoading() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            DialogUtils.showLogin(getActivity());
        } else {
            DialogUtils.showCommentInput(getChildFragmentManager(), article.getArticleNo(), null, null);
        }
    }

    public void showCommentOptions(ModelComment comment) {
        // The option labels and their colours come from two array resources. The listener receives
        // the chosen comment.
        DialogUtils.showOptionsDialog(
                getContext(),
                getChildFragmentManager(),
                R.array.comment_more,
                R.array.comment_more_color,
                new CommentOptionListener(this, comment));
    }

    /**
     * Takes the total from the presenter's current page and clamps a negative value to 0, for
     * example -1 becomes 0. Writing it back to the article makes later add and remove events
     * adjust from this total.
     */
    private void refreshCount() {
        int count = presenter.getPage().getTotalCount();
        article.setCommentTimes(count < 0 ? 0 : count);
        countView.setText(String.format(countFormat, CountFormatter.formatCount(article.getCommentTimes())));
    }

    /**
     * Passing null restores the default of finishing the activity.
     */
    public void setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }
}
