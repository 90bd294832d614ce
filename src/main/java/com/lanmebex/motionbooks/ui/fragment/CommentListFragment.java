/*
 * Shows the comments of one episode page and lets a signed-in user post a comment or a reply. The
 * list is loaded in pages of 20 through ContentHandler. Tapping the comment field, or a reply
 * action in CommentListAdapter, opens a CommentInputPopup whose send action calls sendComment.
 * sendComment posts through InteractionHandler with a CommentSendCallback. CommentMessageHandler
 * turns result messages into UI changes: it inserts the new comment, shows a failure toast or asks
 * the user to sign in. replyTarget and sending are shared between the input path and the send
 * path.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.CommentListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.motionbooks.ui.widget.popup.CommentInputPopup;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;
import com.lanmebex.motionbooks.util.PromptUtil;

import java.lang.ref.WeakReference;

public class CommentListFragment extends BaseRecycleListFragment implements View.OnClickListener,
        CommentListAdapter.ReplyListener, CommentInputPopup.CommentInputListener {

    public static final String TAG = CommentListFragment.class.getSimpleName();

    private static final String BUNDLE_PAGE_INDEX = "episodePageIndex";
    private static final String BUNDLE_EPISODENO = "episodeNo";

    private int episodePageIndex;
    private String episodeNo;

    private EditText commentEdit;
    private Button sendButton;
    private CommentInputPopup inputPopup;

    /**
     * When set, the next post carries this comment's number; when null, none is sent.
     */
    ModelComment replyTarget;
    /**
     * Set to true just before posting; while it is true, sendComment returns without posting
     * again.
     */
    boolean sending = false;
    /**
     * The handler holds only a weak reference to the fragment, so pending messages do not keep a
     * destroyed fragment reachable; onDestroy also drops them.
     */
    CommentMessageHandler handler = new CommentMessageHandler(this);

    public static CommentListFragment newInstance(String eNo, int currentPage) {
        CommentListFragment ret = new CommentListFragment();
        Bundle argument = new Bundle();
        argument.putInt(BUNDLE_PAGE_INDEX, currentPage);
        if (!TextUtils.isEmpty(eNo)) {
            argument.putString(BUNDLE_EPISODENO, eNo);
        }
        ret.setArguments(argument);

        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same keys newInstance uses for arguments, so onCreate reads either
        // source with the same code.
        outState.putInt(BUNDLE_PAGE_INDEX, episodePageIndex);
        if (!TextUtils.isEmpty(episodeNo)) {
            outState.putString(BUNDLE_EPISODENO, episodeNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            episodePageIndex = savedInstanceState.getInt(BUNDLE_PAGE_INDEX);
            String eNo = savedInstanceState.getString(BUNDLE_EPISODENO);
            if (!TextUtils.isEmpty(eNo)) {
                episodeNo = eNo;
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                episodePageIndex = bundle.getInt(BUNDLE_PAGE_INDEX);
                String eNo = bundle.getString(BUNDLE_EPISODENO);
                if (!TextUtils.isEmpty(eNo)) {
                    episodeNo = eNo;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is inflated before the superclass call, so the list base keeps it instead of
        // its common list layout; the views are looked up only on this first inflation.
        if (rootView == null) {
            rootView = (ViewGroup)inflater.inflate(R.layout.fragment_comment_list, container, false);
            commentEdit = (EditText)rootView.findViewById(R.id.edtComment);
            commentEdit.setOnClickListener(this);
            sendButton = (Button)rootView.findViewById(R.id.btnSendComment);
            sendButton.setOnClickListener(this);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the comment field is handled here; a signed-out user gets the login prompt instead
        // of the input popup.
        switch (v.getId()) {
            case R.id.edtComment:
                if (MotionBooksApplication.getAccountSession() == null) {
                    PromptUtil.Instance.showLoginConfirmDialog(getActivity(), null);
                } else {
                    showInputPopup();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // commentEdit is null until onCreateView has inflated the layout.
        if (commentEdit != null) {
            commentEdit.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending message and callback, so no result message reaches
        // the fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected ViewGroup.LayoutParams createEmptyLayoutParams() {
        // The empty-state view gets RelativeLayout params that centre it in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        return layoutParams;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(ListDividerDecoration.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_m));
    }

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createCommentAdapter();
    }

    protected CommentListAdapter createCommentAdapter() {
        CommentListAdapter commentAdapter = new CommentListAdapter(getActivity());
        commentAdapter.setReplyListener(this);
        return commentAdapter;
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        CommentListCallback recycleCallback = new CommentListCallback(this, callback);
        ContentHandler.Instance.queryArticleCommentList(episodeNo, page, 20, recycleCallback);
    }

    private void sendComment(String commentString) {
        // Checks run in order: signed in, no post in flight, non-empty text; each failing check
        // returns before the field is cleared or anything is posted.
        if (MotionBooksApplication.getAccountSession() == null) {
            PromptUtil.Instance.showLoginConfirmDialog(getActivity(), null);
            return;
        }

        if (sending) {
            return;
        }

        if (TextUtils.isEmpty(commentString)) {
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, "评论内容为空", Toast.LENGTH_LONG);
            return;
        }

        // The inline field is cleared and unfocused before the request starts, whatever its
        // outcome.
        commentEdit.clearFocus();
        commentEdit.setText("");
        commentEdit.setHint("");

        sending = true;

        // For a reply, replyTarget's comment number goes with the post; episodePageIndex ties the
        // comment to the page this list was opened for.
        InteractionHandler.Instance.postComment(episodeNo, episodePageIndex, replyTarget == null ? null : replyTarget.getCommentNo(),
                commentString, new CommentSendCallback(this));
    }

    @Override
    public void replyTo(ModelComment comment) {
        // showInputPopup runs before setInputText because it creates inputPopup on first use. The
        // text is prefilled with "@" and the author's nickname, for example "@Reader" for the
        // nickname Reader.
        if (comment != null) {
            replyTarget = comment;
            showInputPopup();
            inputPopup.setInputText("@" + comment.getAuthor().getProfile().getNickname());
        }
    }

    public String getEpisodeNo(){
        return episodeNo;
    }

    private void showInputPopup() {
        // The popup is built once and reused with the same listener and background; each call
        // shows it at the bottom of rootView.
        if (inputPopup == null) {
            inputPopup = new CommentInputPopup(getContext());
            inputPopup.setCommentInputListener(CommentListFragment.this);
            inputPopup.setBackgroundColor(getResources().getColor(R.color.bg_808080));
        }
        inputPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onInputChanged(String text) {
    }

    @Override
    public void onInputReset() {
        inputPopup.setInputText("");
    }

    @Override
    public void onSendComment(String comment) {
        sendComment(comment);
    }

    static class CommentMessageHandler extends Handler {
        private WeakReference<CommentListFragment> fragmentRef;

        public CommentMessageHandler(CommentListFragment fragment) {
            fragmentRef = new WeakReference<CommentListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment may already have been collected when a late message arrives; the
            // message is then ignored.
            CommentListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            ((PullToRefreshLinearRecycleView)fragment.getRefreshView()).finishRefresh();
            ((PullToRefreshLinearRecycleView)fragment.getRefreshView()).finishLoadMore();
            // 1792: comment sent, 1793: sending failed, 518: authorization denied
            switch (msg.what) {
                case 1792:
                    // A sent comment is inserted at index 0, the first row, and the send is
                    // recorded with ArticleTracker for this episode.
                    fragment.insertItem(0, (ModelComment)msg.obj);
                    ((PullToRefreshLinearRecycleView)fragment.getRefreshView()).setVisibility(View.VISIBLE);
                    ArticleTracker.trackComment(fragment.getEpisodeNo());
                    break;
                case 1793:
                    PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, fragment.getString(R.string.toast_comment_send_failed), Toast.LENGTH_LONG);
                    break;
                case 518:
                    // An authorization denial shows the sign-in dialog with the denial tip text.
                    PromptUtil.Instance.showLoginConfirmDialog(fragment.getActivity(), fragment.getString(R.string.dialog_auth_deny_tip), null, null);
                    break;
                default:
                    break;
            }
        }
    }
}
