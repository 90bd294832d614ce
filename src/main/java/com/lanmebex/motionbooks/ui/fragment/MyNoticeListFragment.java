package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.UserHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.NoticeListAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;

/**
 * Notices of one kind, chosen by dataType, with a one-shot "clear all".
 */
public class MyNoticeListFragment extends BaseRecycleListFragment {

    public static final String TAG = MyNoticeListFragment.class.getSimpleName();
    private             int    dataType;
    /**
     * Guards clearNotices against sending more than one request. It is package-visible and is not
     * reset in this class.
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
                // loadData sends no request.
                dataType = args.getInt("dataType");
            }
        }
    }

    protected NoticeListAdapter createNoticeAdapter() {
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
    protected void loadData(int currentPage, final BaseRecycleFragment.DataLoadCallback callback) {
        // 3: system notices, 1: follow notices, 2: creative notices
        if (dataType == 3) {
            // None of the notice queries take currentPage, so every load asks for the same data.
            UserHandler.Instance.querySystemNotice(new SystemNoticeLoadDelegate(this, callback));
        } else {
            NoticeLoadDelegate delegate = new NoticeLoadDelegate(this, callback);

            if (dataType == 1) {
                UserHandler.Instance.queryFollowNotice(delegate);
            } else if (dataType == 2) {
                UserHandler.Instance.queryCreativeNotice(delegate);
            }
        }
    }

    public void clearNotices() {
        if (!removeRequested) {
            removeRequested = true;
            NoticeRemoveDelegate delegate = new NoticeRemoveDelegate(this);

            if (dataType == 3) {
                UserHandler.Instance.removeSystemMessage(0L, delegate);
            } else {
                // For an unmatched dataType, messageType stays null and removeNotices is still
                // called with it.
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
}
