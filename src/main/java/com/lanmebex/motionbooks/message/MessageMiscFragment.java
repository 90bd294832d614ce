/*
 * Shows one paged list of chat messages for a topic type (comments, likes, follows or system),
 * chosen by the page type from the arguments or saved state. initPresenter sets up the title,
 * adapter, spacing and an index-based loader for that type, and adds a header with the new-item
 * count when that count is above 0. When list data arrives, its topic is marked read, and the more
 * menu on any item can remove that message through a second presenter. That presenter reports back
 * through RemoveCallback's proxy, and each report closes the progress dialog before updating the
 * list or showing an error.
 */
package com.lanmebex.motionbooks.message;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatMessage;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatTopic;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.AppNavigator;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.message2.ChatTopicMessagesAction.ChatTopicMessagesParams;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.common.codes.ExtraKeys;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.message.a.MessageListAdapter;
import com.lanmebex.motionbooks.message.a.SystemMessageAdapter;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Provider;

import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 消息列表页
 */
public class MessageMiscFragment extends BaseListLinearFragment implements View.OnClickListener {

    /**
     * Topic type strings sent to the server through ChatTopicMessagesParams, one for each page
     * type.
     */
    private static final String COMMENT_TYPE = "interact.article.comment";

    private static final String LIKE_TYPE = "interact.article.like";

    private static final String FOLLOW_TYPE = "follow.profile.update";

    private static final String SYSTEM_TYPE = "system.message";

    /**
     * Keys shared by the arguments bundle and the saved state, so initPresenter can read either
     * source the same way.
     */
    private static final String PARAM_TYPE_PAGE = "curPageType";

    private static final String PARAM_NEW_DATA_COUNT = "newDataCount";

    /**
     * At most one loading dialog at a time; showProgress closes any earlier one before opening a
     * new one.
     */
    private Dialog progressDialog;

    private ImageButton backButton;

    private TextView titleView;

    private int pageType;

    private int newDataCount;

    /**
     * Set by setupList from inside initPresenter and applied to titleView in onCreateView only if
     * it is non-empty by then.
     */
    private String title;

    /**
     * Topic of the last data given to showData; showMoreMenu does nothing until it is set, since
     * removal needs the topic id.
     */
    private ModelChatTopic topic;

    /**
     * Handles marking the topic read and removing messages; RemoveCallback.setPresenter can
     * replace it.
     */
    private MessageContract2.ChatPresenter chatPresenter;

    /**
     * Created with the fragment, so its proxy is ready by the time onCreate builds chatPresenter.
     */
    private RemoveCallback removeCallback = new RemoveCallback();

    /**
     * Puts the page type and new-item count in the arguments, where initPresenter reads them when
     * there is no saved state.
     */
    public static MessageMiscFragment newInstance(int pageType, int newDataCount) {
        MessageMiscFragment fragment = new MessageMiscFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE_PAGE, pageType);
        args.putInt(PARAM_NEW_DATA_COUNT, newDataCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Values are written before super so that, after recreation, initPresenter takes them from
        // savedInstanceState rather than the arguments.
        outState.putInt(PARAM_TYPE_PAGE, pageType);
        outState.putInt(PARAM_NEW_DATA_COUNT, newDataCount);
        super.onSaveInstanceState(outState);
    }

    public MessageMiscFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view given to the presenter is RemoveCallback's proxy, not this fragment, so removal
        // and error results go to RemoveCallback through EventInvocationHandler.
        chatPresenter = new ChatMessagePresenter(
                ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideRemoveChatMessagesAction(getContext()),
                ServiceLocator.provideMarkChatTopicReadAction(getContext()),
                removeCallback.getProxy());
        chatPresenter.onStart();
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        // Saved state wins over the arguments; with neither, pageType stays 0 and the switch below
        // closes the activity.
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt(PARAM_TYPE_PAGE);
            newDataCount = savedInstanceState.getInt(PARAM_NEW_DATA_COUNT);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                pageType = args.getInt(PARAM_TYPE_PAGE);
                newDataCount = args.getInt(PARAM_NEW_DATA_COUNT);
            }
        }

        String pattern;
        // Each known type picks the header text pattern and sets up its list; any other value
        // finishes the activity and returns before a list or header is set up.
        switch (pageType) {
            case MessageMiscActivity.TYPE_COMMENT:
                pattern = getString(R.string.message_commnets_data_pattern);
                showCommentList();
                break;
            case MessageMiscActivity.TYPE_LIKE:
                pattern = getString(R.string.message_likes_data_pattern);
                showLikeList();
                break;
            case MessageMiscActivity.TYPE_FOLLOW:
                pattern = getString(R.string.message_follows_data_pattern);
                showFollowList();
                break;
            case MessageMiscActivity.TYPE_SYSTEM:
                pattern = getString(R.string.message_systems_data_pattern);
                showSystemList();
                break;
            default:
                AppUtil.finishActivity(getActivity());
                return;
        }

        // Runs after setupList, so setTopSpace(0) here overrides the spacing that setupList
        // applied, and only when a header is added.
        if (newDataCount > 0) {
            TextView headerView = (TextView)
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.layout_message_data_header, null);
            String count = String.valueOf(newDataCount);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(String.format(pattern, count));
            // Styles the first count.length() characters, assuming the formatted pattern starts
            // with the number. Example: newDataCount 12 gives "12", so characters 0 to 2 get
            // MessageDataCountTextAppearance.
            builder.setSpan(
                    new TextAppearanceSpan(
                            getContext(),
                            R.style.MessageDataCountTextAppearance),
                    0, count.length(), 0);
            headerView.setText(builder, TextView.BufferType.SPANNABLE);
            // The header is passed to setFooterView.
            setFooterView(headerView);
            setTopSpace(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated once into the inherited container field and reused if the view is
        // created again; super.onCreateView runs after it is set, and its return value is ignored
        // in favor of this.container.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_profile_misc_list, container, false);
            backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
            titleView = (TextView) this.container.findViewById(R.id.tvPageTitle);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        backButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Null-checked so that stopping is skipped if onCreate did not get as far as creating
        // chatPresenter.
        if (chatPresenter != null) {
            chatPresenter.onStop();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iBtnBack:
                AppUtil.finishActivity(getActivity());

                break;
        }

    }

    @Override
    public void showData(Object data) {
        // Every data delivery asks the server to mark that topic read, then passes the data on to
        // the base list handling; a null topic skips only the mark-read step.
        topic = (ModelChatTopic) data;
        if (topic != null) {
            chatPresenter.readTopicMessage(topic.getTopicId());
        }
        super.showData(data);
    }

    /**
     * Comment, like and follow lists share the same message adapter and action and differ only in
     * topic type; all three pass true for both flags of ChatTopicMessagesParams.
     */
    private void showCommentList() {
        setupList(getString(R.string.message_comments),
                createMessageAdapter(),
                ServiceLocator.provideChatTopicMessagesAction(getContext()),
                new ChatTopicMessagesParams(COMMENT_TYPE, true, true));
    }

    private void showLikeList() {

        setupList(
                getString(R.string.message_likes),
                createMessageAdapter(),
                ServiceLocator.provideChatTopicMessagesAction(getContext()),
                new ChatTopicMessagesParams(LIKE_TYPE, true, true));
    }

    private void showFollowList() {

        setupList(
                getString(R.string.message_follows),
                createMessageAdapter(),
                ServiceLocator.provideChatTopicMessagesAction(getContext()),
                new ChatTopicMessagesParams(FOLLOW_TYPE, true, true));
    }

    /**
     * System messages use their own adapter, which only offers the more menu, and pass false for
     * both flags.
     */
    private void showSystemList() {

        SystemMessageAdapter adapter = new SystemMessageAdapter(getActivity());
        adapter.setListener(new SystemMessageAdapter.SystemMessageListener() {
            @Override
            public void onMoreClick(ModelChatMessage message) {
                showMoreMenu(message);
            }
        });

        setupList(getString(R.string.message_system),
                adapter,
                ServiceLocator.provideChatTopicMessagesAction(getContext()),
                new ChatTopicMessagesParams(SYSTEM_TYPE, false, false));
    }

    private MessageListAdapter createMessageAdapter() {
        MessageListAdapter adapter = new MessageListAdapter(getActivity());
        adapter.setMessageActionListener(new MessageListAdapter.MessageActionListener() {
            @Override
            public void onMessageClick(ModelChatMessage message) {

                // Only messages whose ops mark a comment reply react to a click; for those, the
                // parent comment id, source id and placeholder text are read from the ops data and
                // passed to the comment dialog. Keys missing from that data arrive as null.
                if (ExtraKeys.isCommentReply(message.getMessageOps())) {
                    Map<String, String> extras = message.getMessageOpsData();
                    String parentId = extras.get("parentCommentNo");
                    String typeId = extras.get("domainSrcNo");
                    String placeHolder = extras.get("textPlaceHolder");

                    AppNavigator.showCommentDialog(getActivity().getSupportFragmentManager(), typeId, parentId, placeHolder);
                }
            }

            @Override
            public void onMoreClick(ModelChatMessage message) {
                showMoreMenu(message);
            }
        });
        return adapter;
    }

    private void setupList(
            String title,
            BaseListAdapter adapter,
            WebServicePresenter webServicePresenter,
            WebServicePresenter.PageConfig parameter) {
        // One spacing value is used for the top space and for the decoration's top and last-item
        // bottom margins; the gap below other items uses space_xlarge.
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        this.title = title;
        setTopSpace(spacing);
        // The provider builds a new decoration on each get() call.
        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {
                MarginItemDecoration decoration = new MarginItemDecoration();
                decoration.setTopSpacing(spacing);
                decoration.setLastBottomSpacing(spacing);
                decoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen.space_xlarge));
                return decoration;
            }
        });
        setLayoutParamsProvider(new Provider<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams get() {
                // List layout params span the parent's width, wrap the content's height, and are
                // centered in a RelativeLayout parent.
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
                return layoutParams;
            }
        });

        // All three suppliers ignore fromRefresh: every load uses the same action and the same
        // params, and the start index is the adapter's current item count. Example: with 20 items
        // loaded, the next page is requested from index 20.
        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(
                new LoaderSupplier<WebServicePresenter>() {
                    @Override
                    public WebServicePresenter create(boolean fromRefresh) {
                        return webServicePresenter;
                    }
                }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
            @Override
            public WebServicePresenter.PageConfig create(boolean fromRefresh) {
                return parameter;
            }
        }, new LoaderSupplier<Integer>() {
            @Override
            public Integer create(boolean fromRefresh) {
                return adapter.getItems().size();
            }
        });

        // The ListPresenter is not stored in this class; it gets the adapter through a provider
        // and reports to getPresenterView().
        new ListPresenter<>(
                ServiceLocator.provideUseCaseHandler(),
                new Provider<BaseListAdapter>() {
                    @Override
                    public BaseListAdapter get() {
                        return adapter;
                    }
                },
                loadStrategy,
                getPresenterView());
    }

    private void showMoreMenu(final ModelChatMessage message) {
        // The menu is offered only once a topic is known; choosing position 0 shows progress and
        // asks chatPresenter to remove this message from that topic, and other positions do
        // nothing.
        if (topic != null) {
            DialogUtils.showMenuDialogByResId(
                    getContext(),
                    getChildFragmentManager(),
                    R.array.message_more,
                    R.array.message_more_color,
                    new MenuDialogFragment.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int pos) {
                            switch (pos) {
                                case 0:
                                    showProgress(getString(R.string.message_removing));
                                    chatPresenter.removeMessage(topic.getTopicId(), message);
                                    break;
                            }
                        }
                    });
        }

    }

    private void showProgress(String message) {
        // Closes any earlier dialog first so that progressDialog never loses track of a dialog
        // that is still showing.
        dismissProgress();
        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void dismissProgress() {
        // The reference is cleared only when the dialog was still showing; a dialog already closed
        // stays referenced until the next showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Receives chatPresenter's results in place of the fragment. Every callback first closes the
     * progress dialog, so none of them leaves it open, and then updates the list or shows
     * feedback.
     */
    private class RemoveCallback implements MessageContract2.ChatView {

        private MessageContract2.ChatView proxy;

        /**
         * Built once and reused, in the same way as MessageFragment.getViewProxy, with this
         * callback object wrapped by EventInvocationHandler.
         */
        public MessageContract2.ChatView getProxy() {
            if (proxy == null) {
                proxy = (MessageContract2.ChatView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(), new Class[]{MessageContract2.ChatView.class}, new EventInvocationHandler(this));
            }

            return proxy;
        }

        @Override
        public void showMessageRemoved(ModelChatMessage removedMessage) {
            dismissProgress();
            // Removes the item from the list through the inherited presenter, and only if one is
            // set.
            if (presenter != null) {
                presenter.removeItem(removedMessage);
            }
        }

        @Override
        public void showUnknownError() {
            dismissProgress();
            ToastHelper.getInstance().showToast(R.string.message_remove_error);
        }

        @Override
        public void showErrorMessage(Label errorLabel) {
            dismissProgress();
            // Shows the error text in the token-invalid dialog, then ends the session.
            DialogUtils.showTokenInvalidDialog(
                    getActivity(),
                    errorLabel.getLabelText());
            SessionManager.getInstance().logout();
        }

        @Override
        public void showLoginRequired() {
            dismissProgress();
            // Shows the network_error string as a toast.
            ToastHelper.getInstance().showToast(R.string.network_error);
        }

        @Override
        public void setPresenter(MessageContract2.ChatPresenter presenter) {
            // Replaces the outer fragment's chatPresenter, which onDestroy and showMoreMenu then
            // use.
            MessageMiscFragment.this.chatPresenter = presenter;
        }

        @Override
        public boolean isAttached() {
            return !isFragmentDestroyed();
        }

    }
}
