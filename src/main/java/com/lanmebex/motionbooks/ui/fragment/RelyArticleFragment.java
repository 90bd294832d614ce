/*
 * Shows one article as a list header with its comments below it, and lets a signed-in user post a
 * comment or reply to one. The factory puts the article number, the original user number, the
 * article detail and the first comments into the arguments, and onCreate copies them into fields
 * that the detail adapter reads when the base class asks for an adapter. Page 1 is handed to the
 * host activity, and later comment pages come from ContentHandler. Posting goes through
 * sendComment, guarded by the sending flag. Its network callback reports back by posting a message
 * to CommentHandler, which updates the list on the thread that created the fragment.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.activity.ReplyArticleActivity;
import com.lanmebex.motionbooks.ui.adapter.ArticleDetailAdapter;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.widget.popup.CommentInputPopup;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.util.RenderBodyTextUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.lanmebex.motionbooks.model.WebServiceErrorCode;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;

/**
 * Serves as the click listener for the edit box and send button, as the adapter's reply and click
 * listener, and as the popup's input listener. All three routes end in showCommentPopup or
 * sendComment.
 */
public class RelyArticleFragment extends BaseRecycleListFragment
        implements View.OnClickListener
        , ArticleDetailAdapter.ArticleDetailListener
        , CommentInputPopup.CommentInputListener {
    public static final String TAG = RelyArticleFragment.class.getSimpleName();

    private EditText commentEdit;
    private Button sendButton;
    private CommentInputPopup commentPopup;

    private String articleNo;
    private String originalUserNo;
    private ModelGenericArticleFull articleDetail;
    private ArrayList<ModelComment> commentList;
    /**
     * Created in onCreate and given to the adapter, then paused and destroyed along with the
     * fragment.
     */
    private RenderBodyTextUtil renderUtil;
    private ReplyArticleActivity activity;
    /**
     * The comment being replied to, or null for a top-level comment. onReply sets it, and
     * onCommentClick or a successful send clears it. Its comment number is passed as the parent in
     * postComment. It is package-private so CommentSendCallback can reset it.
     */
    ModelComment replyTarget;

    /**
     * True from the moment a post starts until its callback reports success, failure or no
     * network. While it is true, further sends are silently ignored.
     */
    boolean sending = false;
    /**
     * Created along with the fragment, so it binds to the looper of the creating thread. The send
     * callback posts its results here, and onDestroy removes any that are still pending.
     */
    CommentHandler handler = new CommentHandler(this);

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createDetailAdapter();
    }

    /**
     * The activity is kept in a plain field, not in the bundle, so a fragment re-created by the
     * system has a null activity field and loadPage falls back to getActivity(). Empty strings and
     * a null detail or list are left out of the bundle. The list is cast to Serializable, so it
     * must be a serializable List, and onCreate reads it back as an ArrayList.
     */
    public static RelyArticleFragment newInstance(ReplyArticleActivity activity, String articleNo, String originalNo
            , ModelGenericArticleFull detail, List<ModelComment> commentList) {
        RelyArticleFragment fragment = new RelyArticleFragment();
        Bundle bundle = new Bundle();
        if (activity != null) {
            fragment.activity = activity;
        }
        if (!TextUtils.isEmpty(articleNo)) {
            bundle.putString("articleNo", articleNo);
        }
        if (!TextUtils.isEmpty(originalNo)) {
            bundle.putString("originalUserNo", originalNo);
        }
        if (detail != null) {
            bundle.putSerializable("articleDetail", detail);
        }
        if (commentList != null) {
            bundle.putSerializable("commentList", (Serializable) commentList);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both numbers are written only when an article number is set, and originalUserNo is
        // written even if it is null.
        if (!TextUtils.isEmpty(articleNo)) {
            outState.putString("articleNo", articleNo);
            outState.putString("originalUserNo", originalUserNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderUtil = new RenderBodyTextUtil();
        // Fields are taken from the arguments, which are kept when the fragment is re-created.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String articleNo = bundle.getString("articleNo");
                if (!TextUtils.isEmpty(articleNo)) {
                    this.articleNo = articleNo;
                }

                String originalUserNo = bundle.getString("originalUserNo");
                if (!TextUtils.isEmpty(originalUserNo)) {
                    this.originalUserNo = originalUserNo;
                }

                ModelGenericArticleFull detail = (ModelGenericArticleFull) bundle.getSerializable("articleDetail");
                if (detail != null) {
                    articleDetail = detail;
                }

                ArrayList<ModelComment> detailComments = (ArrayList<ModelComment>) bundle.getSerializable("commentList");
                // An empty comment list is treated like a missing one, so commentList stays null.
                if ((detailComments != null) && (detailComments.size() > 0)) {
                    commentList = detailComments;
                }
            }
        }
    }

    public String getArticleNo() {
        return articleNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The input row is inflated and wired only while rootView is still null, so later calls
        // reuse the same views and listeners.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_reply_comment_list, container, false);
            commentEdit = (EditText) rootView.findViewById(R.id.edtComment);
            commentEdit.setOnClickListener(this);
            sendButton = (Button) rootView.findViewById(R.id.btnSendComment);
            sendButton.setOnClickListener(this);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        ((PullToRefreshLinearRecycleView) refreshView).setPullRefreshEnabled(true);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Tapping the edit box opens the popup input after a login check, instead of typing in
        // place. The send button posts whatever the edit box holds.
        switch (v.getId()) {
            case R.id.edtComment:
                if (MotionBooksApplication.getAccountSession() == null) {
                    PromptUtil.Instance.showLoginConfirmDialog(getActivity(), null);
                } else {
                    showCommentPopup();
                }
                break;
            case R.id.btnSendComment:
                sendComment(commentEdit.getText().toString());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentEdit != null) {
            commentEdit.clearFocus();
        }
    }

    /**
     * Runs from createAdapter and relies on articleDetail, renderUtil and originalUserNo, which
     * onCreate fills from the arguments. recyclerView serves only as the inflate parent for the
     * header.
     */
    protected ArticleDetailAdapter createDetailAdapter() {
        ArticleDetailAdapter detailAdapter = new ArticleDetailAdapter(getContext());
        // Inflated with recyclerView's layout params but not attached. The adapter adds it as the
        // header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_article_detail_original, recyclerView, false);
        detailAdapter.setHeaderView(headerView);
        detailAdapter.setArticleDetail(articleDetail);
        detailAdapter.setRenderUtil(renderUtil);
        detailAdapter.setOriginalUserNo(originalUserNo);
        detailAdapter.setListener(this);
        return detailAdapter;
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        // the first page is the article itself, loaded by the activity
        if (page == 1) {
            // Falls back to the attached activity when the field set by newInstance is null, as
            // after re-creation. The cast assumes the host is a ReplyArticleActivity.
            ReplyArticleActivity host = activity != null ? activity : (ReplyArticleActivity) getActivity();
            host.loadArticle(articleNo);
        } else {
            // From page 2 on, comments are requested 20 per page, and ArticleCommentCallback
            // forwards the result to the base class's callback.
            ContentHandler.Instance.queryArticleCommentList(articleNo, page, 20
                    , new ArticleCommentCallback(this, callback));
        }
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.my_article_detail_no_data_tip;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(ListDividerDecoration.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_comment_divider_l_gray));
    }

    /**
     * Checks run in order: signed in, no send in flight, then non-empty text. A message of only
     * spaces is not empty to TextUtils.isEmpty, so it is sent. The edit box is cleared and the
     * flag is set before the request starts, so a second tap during the request does nothing. This
     * holds whether the text came from the edit box or the popup.
     */
    private void sendComment(String message) {
        if (MotionBooksApplication.getAccountSession() == null) {
            PromptUtil.Instance.showLoginConfirmDialog(getActivity(), null);
        } else {
            if (!sending) {
                if (TextUtils.isEmpty(message)) {
                    PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, "评论内容为空", Toast.LENGTH_LONG);
                } else {
                    commentEdit.clearFocus();
                    commentEdit.setText("");
                    commentEdit.setHint("");
                    sending = true;
                    InteractionHandler.Instance.postComment(articleNo, 0
                            , replyTarget == null ? null : replyTarget.getCommentNo(), message
                            , new CommentSendCallback(this));
                }
            }
        }
    }

    @Override
    public void onReply(ModelComment comment) {
        if (comment != null) {
            replyTarget = comment;
            showCommentPopup();
            commentPopup.setInputText("@" + comment.getAuthor().getNickname());
        }
    }

    @Override
    public void onCommentClick(ModelComment comment) {
        // Clearing replyTarget makes the next send a top-level comment, even if a reply was
        // started before.
        if (comment != null) {
            replyTarget = null;
            showCommentPopup();
        }
    }

    @Override
    public void onInputChanged(String text) {
    }

    @Override
    public void onSendText(String text) {
        sendComment(text);
    }

    @Override
    public void clearInput() {
        // Only the popup calls this, and the popup exists only after showCommentPopup has built
        // it.
        commentPopup.setInputText("");
    }

    /**
     * Holds the fragment weakly so that pending messages do not keep a finished fragment alive.
     */
    static class CommentHandler extends Handler {
        private WeakReference<RelyArticleFragment> fragmentRef;

        public CommentHandler(RelyArticleFragment relyArticleFragment) {
            super();
            fragmentRef = new WeakReference<>(relyArticleFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message first ends both the pull-to-refresh and the load-more states, then
            // acts on its code.
            RelyArticleFragment fragment = fragmentRef.get();
            // The fragment may already be collected or detached, and then the message is dropped.
            if (fragment != null && fragment.isAdded()) {
                ((PullToRefreshLinearRecycleView) fragment.getRefreshView()).finishRefresh();
                ((PullToRefreshLinearRecycleView) fragment.getRefreshView()).finishLoadMore();
                switch (msg.what) {
                    // comment sent: put it at the top of the list
                    case 1792:
                        // The new comment goes in at index 0, the list view is made visible, and
                        // the article number is reported to ArticleTracker.
                        fragment.insertItem(0, (ModelComment) msg.obj);
                        ((PullToRefreshLinearRecycleView) fragment.getRefreshView()).setVisibility(View.VISIBLE);
                        ArticleTracker.track(fragment.getArticleNo());
                        break;
                    // sending the comment failed
                    case 1793:
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, fragment.getString(R.string.toast_comment_send_failed), Toast.LENGTH_LONG);
                        break;
                    // not allowed to comment
                    case 518:
                        PromptUtil.Instance.showLoginConfirmDialog(fragment.getActivity(), fragment.getResources().getString(R.string.dialog_auth_deny_tip));
                        break;
                }
            }
        }
    }

    /**
     * Builds the popup once and reuses it. Every call shows it anchored at the bottom of rootView,
     * so the view must already exist.
     */
    private void showCommentPopup() {
        if (commentPopup == null) {
            commentPopup = new CommentInputPopup(getContext());
            commentPopup.setListener(this);
            commentPopup.setBackgroundColor(getResources().getColor(R.color.bg_808080));
        }
        commentPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPause() {
        renderUtil.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A null token removes every queued message, so results that arrive late never reach a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        renderUtil.onDestroy();
        super.onDestroy();
    }

    /** Comment pages after the first. */
    static class ArticleCommentCallback extends ListLoadCallback<ModelComment> {
        ArticleCommentCallback(RelyArticleFragment fragment, DataLoadCallback callback) {
            super(callback);
        }
    }

    /** The posted comment goes to the handler as 1792; a refused token is 518, other errors 1793. */
    static class CommentSendCallback implements ObjectCallback<ModelComment> {
        private final RelyArticleFragment fragment;

        CommentSendCallback(RelyArticleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void success(ModelComment result) {
            // The flags are reset on the callback's thread before posting, and the new comment
            // travels to the handler in msg.obj.
            fragment.sending = false;
            fragment.replyTarget = null;
            fragment.handler.obtainMessage(1792, result).sendToTarget();
        }

        @Override
        public void fail(ModelApiError result) {
            fragment.sending = false;
            // A null error counts as a plain failure, never as an auth denial.
            boolean denied = result != null && result.getCode() == WebServiceErrorCode.AUTH_DENY.getCode();
            fragment.handler.sendEmptyMessage(denied ? 518 : 1793);
        }

        @Override
        public void onNetworkUnavailable() {
            // A lost network is reported with the same code as any other failure.
            fragment.sending = false;
            fragment.handler.sendEmptyMessage(1793);
        }
    }
}
