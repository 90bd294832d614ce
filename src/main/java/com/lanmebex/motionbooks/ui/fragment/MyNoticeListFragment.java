/*
 * Shows one kind of notice (system, follow or creative), chosen by dataType from newInstance
 * arguments or saved state. loadPage picks the UserHandler query for that type. Each result
 * arrives as a single page through a delegate, which reports success or error and then completion
 * to the base class callback. clearNotices asks for all notices of the type to be removed; a true
 * reply clears both the list and its cache. A failure or a missing network shows a toast instead.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanmebex.motionbooks.R;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.callback.NoticeListCallback;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelSystemMessageListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelNoticeListItem;
import com.lanmebex.motionbooks.service.UserHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.NoticeListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;

public class MyNoticeListFragment extends BaseRecycleListFragment {

    public static final String TAG = MyNoticeListFragment.class.getSimpleName();
    /**
     * Holds 1, 2 or 3 as listed in loadPage, or 0 when not set.
     */
    private             int    dataType;
    /**
     * Set by the first clearNotices call and never cleared by this class, so each instance sends
     * at most one remove request.
     */
    boolean removeRequested = false;

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createNoticeAdapter();
    }

    public static MyNoticeListFragment newInstance(final int type) {
        MyNoticeListFragment fragment = new MyNoticeListFragment();
        Bundle args = new Bundle();
        args.putInt("dataType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("dataType", dataType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            dataType = savedInstanceState.getInt("dataType");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                // getInt gives 0 when the key is absent. A value of 0 matches no branch, so
                // loadPage sends no request.
                dataType = args.getInt("dataType");
            }
        }
    }

    protected NoticeListAdapter createNoticeAdapter() {
        // The adapter is built with the same type as the list.
        return new NoticeListAdapter(getActivity(), dataType);
    }

    @Override
    protected int getEmptyTipResId() {

        return R.string.notice_data_empty_tip;
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDividerDecoration(LinearLayout.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_xl));
    }

    @Override
    protected void loadPage(int currentPage, final BaseRecycleFragment.DataLoadCallback callback) {
        // 3: system notices, 1: follow notices, 2: creative notices
        if (dataType == 3) {
            // currentPage is not passed on, because each type loads in a single request.
            UserHandler.Instance.querySystemNotice(new SystemNoticeLoadDelegate(this, callback));
        } else {
            NoticeLoadDelegate delegate = new NoticeLoadDelegate(this, callback);

            // Any other type sends no request.
            if (dataType == 1) {
                UserHandler.Instance.queryFollowNotice(delegate);
            } else if (dataType == 2) {
                UserHandler.Instance.queryCreativeNotice(delegate);
            }
        }
    }

    public void clearNotices() {
        // After the first call, later calls return without doing anything.
        if (!removeRequested) {
            removeRequested = true;
            NoticeRemoveDelegate delegate = new NoticeRemoveDelegate(this);

            if (dataType == 3) {
                // System messages have their own remove call, which takes 0L here.
                UserHandler.Instance.removeSystemMessage(0L, delegate);
            } else {
                // messageType stays null for any type other than 1 or 2 and is passed on as it is.
                String messageType = null;
                if (dataType == 1) {
                    messageType = "update.from.follow";
                } else if (dataType == 2) {
                    messageType = "interact.from.self.creative";
                }
                UserHandler.Instance.removeNotices(messageType, delegate);
            }
        }
    }

    /** Notices come as one page. */
    static class NoticeLoadDelegate implements NoticeListCallback<ModelNoticeListItem> {
        private final DataLoadCallback callback;

        NoticeLoadDelegate(MyNoticeListFragment fragment, DataLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void success(ListResult<ModelNoticeListItem> result) {
            // Always reports page 1, and a null result passes null data. Success and fail both end
            // with onLoadComplete, so the base class learns the load has finished either way.
            callback.onLoadSuccess(result != null ? result.getResult() : null, 1);
            callback.onLoadComplete();
        }

        @Override
        public void fail(ModelApiError result) {
            // A null error gives code 0 and a null message.
            callback.onLoadError(result != null ? result.getCode() : 0, 1, result != null ? result.getMessage() : null);
            callback.onLoadComplete();
        }
    }

    /**
     * Works the same way as NoticeLoadDelegate, but for system message items.
     */
    static class SystemNoticeLoadDelegate implements NoticeListCallback<ModelSystemMessageListItem> {
        private final DataLoadCallback callback;

        SystemNoticeLoadDelegate(MyNoticeListFragment fragment, DataLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void success(ListResult<ModelSystemMessageListItem> result) {
            callback.onLoadSuccess(result != null ? result.getResult() : null, 1);
            callback.onLoadComplete();
        }

        @Override
        public void fail(ModelApiError result) {
            callback.onLoadError(result != null ? result.getCode() : 0, 1, result != null ? result.getMessage() : null);
            callback.onLoadComplete();
        }
    }

    /** Cleared notices leave the list (and its cache). */
    static class NoticeRemoveDelegate implements ObjectCallback<Boolean> {
        private final MyNoticeListFragment fragment;

        NoticeRemoveDelegate(MyNoticeListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void success(Boolean result) {
            // Only a true reply clears the list; false or null leaves it as it is.
            if (result != null && result && fragment.adapter != null) {
                fragment.clearAndSaveCache();
            }
        }

        @Override
        public void fail(ModelApiError result) {
            // removeRequested stays set after a failure, so clearNotices on this instance sends
            // nothing more.
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, MotionBooksApplication.appContext.getString(R.string.toast_operator_error), Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
            // Same as a failure, but with the network error text.
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, MotionBooksApplication.appContext.getString(R.string.error_network), Toast.LENGTH_SHORT);
        }
    }
}
