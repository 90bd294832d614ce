package com.lanmebex.motionbooks.cases.message;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatMessage;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatTopic;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListAdapter;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.message.adapter.MessageAdapter;
import com.lanmebex.motionbooks.cases.message.adapter.SystemMessageAdapter;
import com.lanmebex.motionbooks.domain.base.ListRequest;
import com.lanmebex.motionbooks.domain.base.ListRequest.ListCallback;
import com.lanmebex.motionbooks.domain.message.request.ListConfig;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;

/**
 * 消息 Misc Fragment 类
 *
 */
public class MessageMiscFragment extends BaseListLinearFragment
        implements View.OnClickListener  {

    private final static String COMMENT_TYPE = "interact.article.comment";
    private final static String LIKE_TYPE = "interact.article.like";
    private final static String FOLLOW_TYPE = "follow.profile.update";
    private final static String SYSTEM_TYPE = "system.message";

    private ImageButton backButton;
    private TextView titleView;

    private int pageType;
    private int newDataCount;
    private String title;

    ModelChatTopic topic;

    public static MessageMiscFragment newInstance(int pageType, int newDataCount) {
        MessageMiscFragment fragment = new MessageMiscFragment();
        Bundle args = new Bundle();
        args.putInt("curPageType", pageType);
        args.putInt("newDataCount", newDataCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("curPageType", pageType);
        outState.putInt("newDataCount", newDataCount);
        super.onSaveInstanceState(outState);
    }

    RemoveContract.Presenter presenter2;

    private MessageMiscFragment.RemoveCallback callback = new MessageMiscFragment.RemoveCallback();

    private class RemoveCallback
            implements RemoveContract.View {

        private RemoveContract.View viewProxy;

        public RemoveContract.View getViewProxy() {
            if (viewProxy == null) {
                viewProxy = (RemoveContract.View) Proxy.newProxyInstance(ActivityNavigator.context.getClassLoader(),
                        new Class[]{RemoveContract.View.class},
                        new ViewInvocationHandler(this));
            }

            return viewProxy;
        }

        @Override
        public void onRemoved(ModelChatMessage message) {
            dismissLoading();
            if (MessageMiscFragment.this.listAdapter != null) {
                MessageMiscFragment.this.listAdapter.removeItem(message);
            }
        }

        @Override
        public void onRemoveFailed() {
            dismissLoading();
            ToastUtils.getInstance().show(R.string.message_remove_error);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            dismissLoading();
            DialogUtils.showAlert(getActivity(), errorInfo.getMessage());

            SessionManager.getInstance().clear();
        }

        @Override
        public void onNetworkError() {
            dismissLoading();
            ToastUtils.getInstance().show(R.string.network_error);
        }

        @Override
        public void setPresenter(RemoveContract.Presenter presenter) {
            presenter2 = presenter;
        }

        @Override
        public boolean isActive() {
            return !MessageMiscFragment.this.isDestroyed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter2 = new MessageMiscPresenter(
                ServiceLocator.getMessageService(),
                ServiceLocator.getPagedService(getContext()),
                ServiceLocator.getChatStore(getContext()),
                callback.getViewProxy());
        presenter2.start();
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getInt("curPageType");
            newDataCount = savedInstanceState.getInt("newDataCount");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                pageType = bundle.getInt("curPageType");
                newDataCount = bundle.getInt("newDataCount");
            }
        }

        String pattern;

        switch (pageType) {
            case MessageMiscActivity.PAGE_TYPE_COMMENTS:
                pattern = getString(R.string.message_commnets_data_pattern);
                showCommentsList();
                break;

            case MessageMiscActivity.PAGE_TYPE_LIKES:
                pattern = getString(R.string.message_likes_data_pattern);
                showLikesList();
                break;

            case MessageMiscActivity.PAGE_TYPE_FOLLOWS:
                pattern = getString(R.string.message_follows_data_pattern);
                showFollowsList();
                break;

            case MessageMiscActivity.PAGE_TYPE_SYSTEM:
                pattern = getString(R.string.message_systems_data_pattern);
                showSystemList();
                break;

            default:
                ActivityNavigator.back(getActivity());
                return;
        }

        if (newDataCount > 0) {
            TextView newDataView = (TextView)LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_message_data_header, null);

            String strNewCount = String.valueOf(newDataCount);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(String.format(pattern, strNewCount));
            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.MessageDataCountTextAppearance), 0, strNewCount.length(), 0);
            newDataView.setText(builder, TextView.BufferType.SPANNABLE);

            setHeaderView(newDataView);
            setTopSpace(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.container == null) {
            this.container = (ViewGroup)inflater.inflate(R.layout.fragment_profile_misc_list, container, false);

            backButton = (ImageButton)this.container.findViewById(R.id.iBtnBack);
            titleView = (TextView)this.container.findViewById(R.id.tvPageTitle);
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
        if (presenter2 != null) {
            presenter2.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                ActivityNavigator.back(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        topic = (ModelChatTopic)data;
        if (topic != null) {
            presenter2.loadTopic(topic.getTopicId());
        }

        super.onDataLoaded(data);
    }

    /**
     * 显示评论列表
     */
    private void showCommentsList() {
        setupList(getString(R.string.message_comments),
                createItemAdapter(),
                ServiceLocator.getTopicListRequest(getContext()),
                new ListConfig("", true, true));
    }

    /**
     * 显示点赞列表
     */
    private void showLikesList() {
        setupList(getString(R.string.message_likes),
                createItemAdapter(),
                ServiceLocator.getTopicListRequest(getContext()),
                new ListConfig("", true, true));
    }

    /**
     * 显示关注列表
     */
    private void showFollowsList() {
        setupList(getString(R.string.message_follows),
                createItemAdapter(),
                ServiceLocator.getTopicListRequest(getContext()),
                new ListConfig("", true, true));
    }

    /**
     * 显示系统消息列表
     */
    private void showSystemList() {
        SystemMessageAdapter adapter = new SystemMessageAdapter(getActivity());
        adapter.setFilter(new SystemFilter(this));
        setupList(getString(R.string.message_system),
                adapter,
                ServiceLocator.getTopicListRequest(getContext()),
                new ListConfig("", false, false));
    }

    private MessageAdapter createItemAdapter() {
        MessageAdapter adapter = new MessageAdapter(getActivity());
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
        return adapter;
    }

    private void setupList(String title, BaseListAdapter adapter, ListRequest request, ListCallback callback) {
        int topSpace = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        this.title = title;
        setTopSpace(topSpace);
        setDecorationFactory(new MessageDecorationFactory(this, topSpace));
        setLayoutParamsFactory(new MessageLayoutParamsFactory(this));

        ListCallbacks callbacks = new ListCallbacks(
                new MessageRequestFactory(this, request),
                new MessageResponseHandler(this, callback),
                new MessageEmptyChecker(this, adapter)
        );

        new ListPresenter2<>(
                ServiceLocator.getMessageService(),
                new MessageListView(this, adapter),
                callbacks,
                getPresenter());
    }

    private void showMoreOptions(ModelChatMessage message) {
        if (topic != null) {
            DialogUtils.showOptions(getContext(), getChildFragmentManager(),
                    R.array.message_more,
                    R.array.message_more_color,
                    new MessageOptionsListener(this, message));
        }
    }

    private Dialog loadingDialog;
    private void showLoading(String msg) {
        dismissLoading();
        loadingDialog = DialogUtils.showLoading(getContext());
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
