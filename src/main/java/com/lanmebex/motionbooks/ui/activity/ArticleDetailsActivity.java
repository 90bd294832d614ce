/*
 * Shows one article in a fragment and lets the user limit its entries to the author, change their
 * sort order and report the article. The article is fetched by number through ArticleLoadCallback,
 * or taken from the saved state after recreation. The load and report callbacks answer with
 * numbered messages to ArticleDetailsHandler, which handles them on the thread that created it and
 * only while the activity is alive. Filter and sort values live on the activity and are pushed
 * into one cached fragment. ArticleTracker carries report events, and this screen's listener
 * closes its menu when the reported article is the one shown.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ArticlePlayerController;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.fragment.ArticleDetailsFragment;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.ui.widget.popup.ActionMenu;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.DialogUtil;
import com.lanmebex.motionbooks.util.PromptUtil;

import java.lang.ref.WeakReference;
import android.content.DialogInterface;
import com.lanmebex.motionbooks.model.WebServiceErrorCode;
import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;

public class ArticleDetailsActivity extends BaseToolBarActivity implements View.OnClickListener,
        GestureLayout.GestureListener, ActionMenu.ActionMenuListener, ActionMenu.MenuActionListener {
    public static final String TAG = ArticleDetailsActivity.class.getSimpleName();

    private GestureLayout gestureLayout;
    private Toolbar toolbar;
    private TextView pageTitleView;
    private ImageView moreButton;
    private TextView lordTagView;
    private ActionMenu menuDialog;

    /**
     * Built once by getDetailFragment and reused afterwards, so filter and sort changes reach the
     * fragment already on screen.
     */
    private ArticleDetailsFragment detailFragment;       //文章详情fragment

    /**
     * Filled by ArticleLoadCallback or by the saved state; showDetailFragment does nothing while
     * it is null.
     */
    ModelGenericArticleFull articleDetail;

    String articleNo;
    /**
     * null shows all entries; "owner" limits them to the author.
     */
    private String filterValue; //筛选的值
    private String sortField = "asc"; //排序图的顺序(asc、desc)
    /**
     * true means the next tap on the author tag turns the filter on, so it is always the inverse
     * of the tag's selected state.
     */
    private boolean isFilterLord = true;

    ArticlePlayerController playerController;

    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper.
     */
    ArticleDetailsHandler handler = new ArticleDetailsHandler(this);

    /**
     * Registered in onCreate and unregistered in onDestroy, so report events reach this screen
     * only while it exists.
     */
    private ArticleTracker.ContentListener contentListener = new ArticleUpdateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);

        //初始化视图
        initViews();

        ArticleTracker.register(contentListener);

        // After recreation the article comes from the saved bundle rather than the network. If
        // none was saved, it is loaded again.
        if (savedInstanceState != null) {
            // The keys match those written by onSaveInstanceState.
            articleDetail = (ModelGenericArticleFull) savedInstanceState.getSerializable("articleDetail");
            articleNo = savedInstanceState.getString("articleNo");
            filterValue = savedInstanceState.getString("filterValue");
            sortField = savedInstanceState.getString("sortField");
            isFilterLord = savedInstanceState.getBoolean("isFilterLord");
            if (articleDetail != null) {
                //显示帖子详情
                showDetailFragment();
            } else {
                loadArticle(articleNo);
            }
        } else {
            // A missing extra leaves articleNo null, and loadArticle then sends no request.
            articleNo = getIntent().getStringExtra("articleNo");
            //获取详情文章
            loadArticle(articleNo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The whole article is stored as a Serializable, so a recreated screen can show it without
        // a new request. The filter, sort and tag flag keep the fragment's view as it was.
        outState.putSerializable("articleDetail", articleDetail);
        outState.putString("articleNo", articleNo);
        outState.putString("filterValue", filterValue);
        outState.putString("sortField", sortField);
        outState.putBoolean("isFilterLord", isFilterLord);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Repeats the reads made in onCreate. It runs after onCreate, so the fields end up with
        // the same saved values.
        articleDetail = (ModelGenericArticleFull) savedInstanceState.getSerializable("articleDetail");
        articleNo = savedInstanceState.getString("articleNo");
        filterValue = savedInstanceState.getString("filterValue");
        sortField = savedInstanceState.getString("sortField");
        isFilterLord = savedInstanceState.getBoolean("isFilterLord");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The listeners are set each time before showing, so the menu's callbacks come back to this
     * activity.
     */
    private void showMoreMenu() {
        menuDialog.setMenuActionListener(this);
        menuDialog.setActionMenuListener(this);
        menuDialog.show(R.layout.activity_article_details, false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tagLord:
                // Toggle example: starting with isFilterLord true, one tap selects the tag, sets
                // filterValue to "owner" and flips the flag. A second tap clears filterValue to
                // null and restores the flag.
                if (isFilterLord) {
                    lordTagView.setSelected(true);
                    filterValue = "owner";
                    isFilterLord = false;
                    //筛选作者的动态
                    applyFilter(filterValue, sortField);
                } else {
                    lordTagView.setSelected(false);
                    filterValue = null;
                    isFilterLord = true;
                    //筛选所有的动态
                    applyFilter(filterValue, sortField);
                }
                break;
            case R.id.menuItemMore:
                showMoreMenu();
                break;
        }
    }

    private void initViews() {
        gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);
        pageTitleView = (TextView) findViewById(R.id.tvPageTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        //设置返回按钮
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        pageTitleView.setText(getString(R.string.tv_article_detail_original));
        moreButton = (ImageView) findViewById(R.id.menuItemMore);
        moreButton.setOnClickListener(this);
        lordTagView = (TextView) findViewById(R.id.tagLord);
        lordTagView.setSelected(false);
        lordTagView.setOnClickListener(this);
        // The menu is built once here; showMoreMenu shows it again each time the more button is
        // tapped.
        menuDialog = new ActionMenu(this);
    }

    /**
     * 显示详情的fragment
     */
    private void showDetailFragment() {
        if (articleDetail != null) {
            // When isComplained is true, the action menu is dismissed before the fragment is
            // placed.
            if (articleDetail.isComplained()) {
                dismissMenu();
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever fragment sits in layoutFragment. getDetailFragment
            // returns the cached fragment when one exists, so a second call reuses the same
            // instance.
            transaction.replace(R.id.layoutFragment, getDetailFragment());
            transaction.commit();
        }
    }

    private ArticleDetailsFragment getDetailFragment() {
        if (detailFragment == null) {
            // The arguments are read only on first creation; later changes reach the fragment
            // through applyFilter instead.
            detailFragment = ArticleDetailsFragment.newInstance(articleNo, filterValue, sortField, articleDetail);
        }
        return detailFragment;
    }

    /**
     * 应用筛选条件
     *
     * @param filter        如果filter为空则为对所有动态进行过滤(如果为作者则查看)
     * @param sortField     排序字段
     */
    private void applyFilter(String filter, String sortField) {
        // Creates the fragment if needed, even before it has been placed in the layout.
        getDetailFragment().applyFilter(filter, sortField);
    }

    /**
     * 加载文章
     *
     * @param articleNo 文章编号
     */
    public void loadArticle(String articleNo) {
        // An empty or null number is ignored. The result comes back through ArticleLoadCallback as
        // a handler message.
        if (!TextUtils.isEmpty(articleNo)) {
            ContentHandler.Instance.getArticleDetail(articleNo, new ArticleLoadCallback(this));
        }
    }

    private void showReportDialog() {
        // Stops when checkLogin returns false. Otherwise the dialog's confirm button starts the
        // report through ReportConfirmListener.
        if (!CommonUtils.Instance.checkLogin(this)) {
            return;
        }
        DialogUtil.showDialog(this, getString(R.string.dialog_default_title), getString(R.string.dialog_report_tip),
                true, getString(R.string.dialog_cancel_tip), null, true, getString(R.string.dialog_confirm_tip),
                new ReportConfirmListener(this), true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request code 274 are handled; other codes and any result
        // that is not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 274:
                    ModelGenericArticleListItem articleListItem = (ModelGenericArticleListItem) data.getSerializableExtra("articleListItem");
                    if (articleListItem != null) {
                        // The handler answers by applying the current filter and sort to the
                        // fragment again.
                        Message message = handler.obtainMessage();
                        message.what = ArticleDetailsHandler.WHAT_REPLY_SUCCESS;
                        message.obj = articleListItem;
                        message.sendToTarget();
                    } else {
                        handler.sendEmptyMessage(ArticleDetailsHandler.WHAT_REPLY_FAILURE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSortAscSelected(TextView v) {
        // Each sort choice stores the order and applies it together with the current filter, so
        // author filtering is kept.
        sortField = "asc";
        applyFilter(filterValue, sortField);
    }

    @Override
    public void onSortDescSelected(TextView v) {
        sortField = "desc";
        applyFilter(filterValue, sortField);
    }

    @Override
    public void onReportSelected(TextView v) {
        showReportDialog();
    }

    /** The report row reaches onReportSelected; any other row of the menu is the same report. */
    @Override
    public void onPopupItemClick(TextView item) {
        onReportSelected(item);
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe closes the screen through ApplicationUtil; a right swipe does nothing.
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {

    }

    /**
     * Called from showDetailFragment, from the report-success message and from
     * ArticleUpdateListener.
     */
    void dismissMenu() {
        menuDialog.dismiss();
    }

    /**
     * These package-private accessors let the static handler read the current state through its
     * weak reference.
     */
    String getSortField() {
        return sortField;
    }

    String getFilterValue() {
        return filterValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playerController is only checked for null here; when it is set, it follows the
        // activity's resume, pause and destroy.
        if (playerController != null) {
            playerController.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    protected void onDestroy() {

        // Unregistering first stops report events from reaching a screen that is being torn down.
        ArticleTracker.unregister(contentListener);

        if (playerController != null) {
            playerController.release();
        }
        // Passing null clears every pending callback and message, so no load or report result is
        // handled after destruction.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Holds the activity weakly so that queued messages do not keep it alive; a message is dropped
     * if the activity is gone or destroyed.
     */
    static class ArticleDetailsHandler extends Handler {
        private WeakReference<ArticleDetailsActivity> activityRef;

        /**
         * 回复成功
         */
        public static final int WHAT_REPLY_SUCCESS = 1817;
        /**
         * 回复失败
         */
        public static final int WHAT_REPLY_FAILURE = 1824;

        public ArticleDetailsHandler(ArticleDetailsActivity activity) {
            activityRef = new WeakReference<ArticleDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ArticleDetailsActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                switch (msg.what) {
                    case WHAT_REPLY_SUCCESS:
                        activity.applyFilter(activity.getFilterValue(), activity.getSortField());
                        break;
                    case WHAT_REPLY_FAILURE:
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, R.string.toast_reply_article_failure, Toast.LENGTH_LONG);
                        break;
                    case 512:
                        activity.showDetailFragment();
                        break;
                    case 513:
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, R.string.tv_user_album_detail_load_fail, Toast.LENGTH_SHORT);
                        break;
                    case 518:
                        PromptUtil.Instance.showLoginConfirmDialog(activity, activity.getString(R.string.dialog_auth_deny_tip));
                        break;
                    case 1796:
                        activity.dismissMenu();
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_success, R.string.toast_report_success, Toast.LENGTH_SHORT);
                        break;
                    case 1797:
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, R.string.toast_operator_error, Toast.LENGTH_SHORT);
                        break;
                    case 519:
                        PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, R.string.error_network, Toast.LENGTH_SHORT);
                        break;
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finishing, so it replaces the default transition.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    /** A report of this article made elsewhere closes the menu here too. */
    static class ArticleUpdateListener implements ArticleTracker.ContentListener {
        private final ArticleDetailsActivity activity;

        ArticleUpdateListener(ArticleDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            // Only report events for the article shown here count; a null contentNo is skipped.
            if (type == ArticleTracker.TYPE_REPORT && contentNo != null && contentNo.equals(activity.articleNo)) {
                activity.dismissMenu();
            }
        }
    }

    static class NavigationClickListener implements View.OnClickListener {
        private final ArticleDetailsActivity activity;

        NavigationClickListener(ArticleDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Uses the same exit path as a left swipe.
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }

    /** The loaded article goes back as 512; a refused token is 518, other errors 513, no network 519. */
    static class ArticleLoadCallback implements ObjectCallback<ModelGenericArticleFull> {
        private final ArticleDetailsActivity activity;

        ArticleLoadCallback(ArticleDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(ModelGenericArticleFull result) {
            // Stored before the message is sent, so the handler finds the article when it builds
            // the fragment.
            activity.articleDetail = result;
            activity.handler.sendEmptyMessage(result != null ? 512 : 513);
        }

        @Override
        public void fail(ModelApiError result) {
            // A null error, or any code other than the auth-deny code, counts as a general
            // failure.
            if (result != null && result.getCode() == WebServiceErrorCode.AUTH_DENY.getCode()) {
                activity.handler.sendEmptyMessage(518);
            } else {
                activity.handler.sendEmptyMessage(513);
            }
        }

        @Override
        public void onNetworkUnavailable() {
            activity.handler.sendEmptyMessage(519);
        }
    }

    /** Reports the article (content type "article"): done is 1796, refused 1797, no network 519. */
    static class ReportConfirmListener implements DialogInterface.OnClickListener, ObjectCallback<Boolean> {
        private final ArticleDetailsActivity activity;

        ReportConfirmListener(ArticleDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Posts a report for the current articleNo; this same object receives the result
            // through its ObjectCallback methods.
            InteractionHandler.Instance.postComplain(activity.articleNo, "article", true, this);
        }

        @Override
        public void success(Boolean result) {
            // The event also reaches this screen's ArticleUpdateListener, whose article number
            // matches.
            ArticleTracker.notifyChanged(ArticleTracker.TYPE_REPORT, activity.articleNo, true);
            activity.handler.sendEmptyMessage(1796);
        }

        @Override
        public void fail(ModelApiError result) {
            activity.handler.sendEmptyMessage(1797);
        }

        @Override
        public void onNetworkUnavailable() {
            activity.handler.sendEmptyMessage(519);
        }
    }
}
