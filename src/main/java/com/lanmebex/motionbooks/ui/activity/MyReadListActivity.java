/*
 * Single-fragment screen of the reading history with a clear action. The toolbar's more button
 * opens an ActionMenu; any item in it opens a confirm dialog, whose confirm button calls
 * cleanReadList to send one clean request through UserContentHandler. CleanReadListCallback then
 * resets the isCleaning flag and either empties the content fragment or shows a toast.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.motionbooks.R;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import android.content.DialogInterface;
import com.lanmebex.motionbooks.service.UserContentHandler;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.ui.fragment.MyFavorEpisodeListFragment;
import com.lanmebex.motionbooks.ui.widget.popup.ActionMenu;
import com.lanmebex.motionbooks.util.DialogUtil;

/**
 * 查看阅读记录页
 */
public class MyReadListActivity extends BaseSimpleFragmentActivity implements View.OnClickListener, ActionMenu.ActionMenuListener {

    public final static String TAG = MyReadListActivity.class.getSimpleName();

    private ImageView moreButton;
    ActionMenu moreMenu;
    /**
     * True while a clean request is in flight; set only in cleanReadList and cleared by each of
     * the three callback outcomes, so a failure or lost network still allows a retry.
     */
    boolean isCleaning = false;

    @Override
    protected BaseRecycleFragment createContentFragment() {
        return createReadListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moreButton = (ImageView) findViewById(R.id.menuItemMore);
        moreMenu = new ActionMenu(this);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        setGestureEnabled(true);
    }

    protected MyFavorEpisodeListFragment createReadListFragment() {
        return MyFavorEpisodeListFragment.newInstance(true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_read_page_title);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    /**
     * Sets this activity as the item listener right before showing, so onPopupItemClick receives
     * the pick.
     */
    private void showMoreMenu() {
        moreMenu.setActionMenuListener(this);
        moreMenu.show(R.layout.activity_fragment, false, true);
    }

    private void showCleanConfirmDialog() {
        DialogUtil.showDialog(this,
                getString(R.string.dialog_default_title),
                getString(R.string.dialog_clean_read_tip),
                true,
                getString(R.string.dialog_cancel_tip),
                null,
                true,
                getString(R.string.dialog_confirm_tip),
                new CleanReadConfirmListener(this),
                true,
                true
        );
    }

    /**
     * A second call while a request is pending returns without sending, e.g. two quick confirms
     * send one request.
     */
    final void cleanReadList() {
        if (!isCleaning) {
            isCleaning = true;
            UserContentHandler.Instance.cleanUserEpisodeReadList(new CleanReadListCallback(this));
        }
    }

    @Override
    public void onPopupItemClick(TextView tv) {
        // No id check: whichever menu item is tapped, the confirm dialog opens.
        showCleanConfirmDialog();
    }

    @Override
    public void onClick(View v) {
        showMoreMenu();
    }

    static class CleanReadConfirmListener implements DialogInterface.OnClickListener {
        private final MyReadListActivity activity;

        CleanReadConfirmListener(MyReadListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.cleanReadList();
        }
    }

    /** A cleared history empties the list shown; either way a new clean may be asked for. */
    static class CleanReadListCallback implements ObjectCallback<Boolean> {
        private final MyReadListActivity activity;

        CleanReadListCallback(MyReadListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Boolean result) {
            activity.isCleaning = false;
            // Only a non-null TRUE result clears the list; FALSE or null leaves it as shown, and
            // the contentFragment check covers a reply arriving before the fragment exists.
            if (result != null && result && activity.contentFragment != null) {
                activity.contentFragment.clearAndSaveCache();
            }
        }

        @Override
        public void fail(ModelApiError result) {
            activity.isCleaning = false;
            // Failure and network loss differ only in icon and message; neither touches the list.
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, activity.getString(R.string.toast_operator_error), Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
            activity.isCleaning = false;
            PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, activity.getString(R.string.error_network), Toast.LENGTH_SHORT);
        }
    }
}
