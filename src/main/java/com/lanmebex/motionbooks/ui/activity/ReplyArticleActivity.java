/*
 * Reply detail screen for one article. onCreate reads articleNo, userNo and postType from the
 * intent and registers a content listener with ArticleTracker. Unless a saved article survives
 * recreation, it also asks ContentHandler for the article with its comments. The network callbacks
 * store their results in the activity's fields and post a numeric code to ReplyArticleHandler,
 * which on the main thread either swaps RelyArticleFragment into the layout or shows a toast or
 * login dialog. The more button opens an ActionMenu whose report item leads through a login check
 * and a confirm dialog to InteractionHandler; a successful report is broadcast through
 * ArticleTracker and closes the menu. onDestroy drops queued messages and unregisters the
 * listener.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ArticlePlayerController;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.ui.fragment.RelyArticleFragment;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.ui.widget.popup.ActionMenu;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.DialogUtil;
import com.lanmebex.motionbooks.util.PromptUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import android.content.DialogInterface;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleWithTabList;
import com.lanmebex.motionbooks.model.WebServiceErrorCode;
import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;

/**
 * 回复详情activity
 */
public class ReplyArticleActivity extends BaseToolBarActivity implements View.OnClickListener,
        GestureLayout.GestureListener, ActionMenu.ActionMenuListener {
    /**
     * Tag for the log lines written in onPause and onDestroy.
     */
    public static final String TAG = ReplyArticleActivity.class.getSimpleName();
    private GestureLayout gestureLayout;
    private Toolbar toolbar;
    private TextView titleView; //标题
    private ImageView moreButton;
    private ActionMenu popupMenu;

    /**
     * articleNo drives loading, reporting and the matching of ArticleTracker events; userNo is
     * only handed on to the fragment.
     */
    String articleNo;
    String userNo;
    String postType;
    private RelyArticleFragment replyFragment;

    /**
     * ArticleDetailCallback fills articleDetail and comments before it posts code 512, so
     * showArticleDetail reads them only after they are set.
     */
    ModelGenericArticleFull articleDetail;
    ArticlePlayerController commentLoader;
    List<ModelComment> comments;
    /**
     * Created while the activity is constructed on the main thread, so its messages, and with them
     * showArticleDetail and the toasts, run on the main thread whatever thread the callbacks use.
     */
    ReplyArticleHandler handler = new ReplyArticleHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_article);

        // serviceListener is a field initialized during construction, so it already exists here;
        // the same instance is unregistered in onDestroy.
        ArticleTracker.register(serviceListener);

        Intent intent = getIntent();
        // postType must be present in the intent, because initViews calls equals on it.
        userNo = intent.getStringExtra("userNo");
        postType = intent.getStringExtra("postType");
        initViews();

        // After recreation the saved article is reused instead of requesting it again; if none
        // was saved, it is requested again.
        if (savedInstanceState != null) {
            articleNo = intent.getStringExtra("articleNo");
            articleDetail = (ModelGenericArticleFull) savedInstanceState.getSerializable("articleDetail");
            if (articleDetail != null) {
                showArticleDetail();
            } else {
                loadArticle(articleNo);
            }
        } else {
            articleNo = intent.getStringExtra("articleNo");
            loadArticle(articleNo);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only articleDetail goes into the bundle, and onCreate checks it to skip the request
        // after recreation; comments is not saved.
        outState.putSerializable("articleDetail", articleDetail); //数据传递
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);

        titleView = (TextView) findViewById(R.id.tvPageTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        // The back arrow and a left swipe both close through ApplicationUtil.finishActivity, while
        // toolbar menu item clicks are delivered to this activity.
        toolbar.setNavigationOnClickListener(new ReplyBackListener(this));
        //动态处理一下 标题的名字
        if (postType.equals("original")) {
            // The post type "original" gets a localized title; any other post type is shown as its
            // raw string.
            titleView.setText(getString(R.string.tv_article_detail_original));
        } else {
            titleView.setText(postType);
        }

        moreButton = (ImageView) findViewById(R.id.menuItemMore);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        // One ActionMenu lasts for the screen's lifetime, so dismissMenu can close it when a
        // report event arrives.
        popupMenu = new ActionMenu(this);
        popupMenu.setActionMenuListener(this);

    }

    /**
     * 加载文章详细信息
     */
    public void loadArticle(final String articleNo) {
        // Called from onCreate. The callback keeps a strong reference to this activity and reports
        // its outcome only by posting to handler.
        ContentHandler.Instance.queryArticleDetailWithComment(articleNo, new ArticleDetailCallback(this));
    }

    /**
     *  展示文章详细信息
     * 1.举报内容
     * 2.替换fragment
     */
    private void showArticleDetail() {

        if (articleDetail != null) {
            // An article this user has already reported closes the menu, the same reaction
            // ArticleListener has to a new report.
            if (articleDetail.isComplained()) {
                dismissMenu();
            }
            // replace is used rather than add, so a repeated code 512 still leaves one fragment in
            // the container.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//事务
            transaction.replace(R.id.layoutFragment, obtainReplyFragment());//动态取代
            transaction.commit();
        }
    }

    /**
     * 动态工厂方法：生成
     */
    private RelyArticleFragment obtainReplyFragment() {

        // The first call builds the fragment from the article and comments; later calls keep that
        // instance and give it the current comments with page 1. The cast holds because
        // ArticleDetailCallback, the only place that assigns comments, always stores an ArrayList.
        if (replyFragment == null) {
            //定点生成跟进回复
            replyFragment = RelyArticleFragment.newInstance(this, articleNo, userNo, articleDetail, comments);
        } else {
            //刷新跟进回复
            replyFragment.setData((ArrayList<ModelComment>) comments, 1);
        }
        return replyFragment;
    }

    /**
     *  举报内容的Dialog
     */
    private void showReportDialog() {
        //1.检查登陆
        if (CommonUtils.Instance.checkLogin(this)) {
            //2.发起举报
            DialogUtil.showConfirmDialog(this, getString(R.string.dialog_default_title),
                    getString(R.string.dialog_report_tip), true, getString(R.string.dialog_cancel_tip), null, true,
                    getString(R.string.dialog_confirm_tip), new ReportConfirmListener(this), true, true);
        }
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe closes the screen the same way as the back arrow; right swipes are ignored.
        ApplicationUtil.Instance.finishActivity(this);

    }

    @Override
    public void onSwipeRight() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuItemMore:
                if (popupMenu != null) {
                    popupMenu.show(R.layout.activity_reply_article, true, false);
                }
                break;
        }
    }

    @Override
    public void onPopupItemClick(TextView item) {
        switch (item.getId()) {
            case R.id.tvActionReport:
                showReportDialog();
                break;
        }
    }

    /**
     * 关闭菜单
     */
    final void dismissMenu() {
        // Used by ArticleListener and showArticleDetail; it relies on popupMenu, which initViews
        // creates in onCreate before any posted result is handled.
        popupMenu.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // commentLoader is only null-checked, here and in onPause and onDestroy; when it is set,
        // it is resumed, paused and released along with the activity.
        if (commentLoader != null) {
            commentLoader.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (commentLoader != null) {
            commentLoader.pause();
        }
        Log.e(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        //移除所有回调函数
        handler.removeCallbacksAndMessages(null);
        //去掉文章信息回调函数
        ArticleTracker.unregister(serviceListener);

        if (commentLoader != null) {
            commentLoader.release();
        }
        Log.e(TAG, "onDestroy");
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        // The transition must follow finish() to apply to this screen's exit.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    /**
     * 内容监听器
     */
    private ArticleTracker.ContentListener serviceListener = new ArticleListener(this);

    /**
     * 回复详情页面handler
     */
    static class ReplyArticleHandler extends Handler {
        /**
         * A weak reference keeps a still-queued message from holding a destroyed activity; once
         * the reference is cleared, the message does nothing.
         */
        private WeakReference<ReplyArticleActivity> activityRef;

        public ReplyArticleHandler(ReplyArticleActivity activity) {
            activityRef = new WeakReference<ReplyArticleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReplyArticleActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 512:
                        //加载成功，展示文章详情
                        activity.showArticleDetail();
                        break;
                    case 513:
                        //加载失败提示
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_failed,
                                R.string.tv_user_album_detail_load_fail, Toast.LENGTH_SHORT);
                        break;
                    case 518:
                        //鉴权失败
                        PromptUtil.Instance.showLoginConfirmDialog(activity,
                                activity.getString(R.string.dialog_auth_deny_tip));
                        break;
                    case 519:
                        //网络错误
                        PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, R.string.error_network,
                                Toast.LENGTH_SHORT);
                        break;
                    case 1796:
                        //举报成功
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_success, R.string.toast_report_success,
                                Toast.LENGTH_SHORT);
                        break;
                    case 1797:
                        //举报失败
                        PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, R.string.toast_operator_error,
                                Toast.LENGTH_SHORT);
                        break;
                }
            }
        }

    }

    static class ReplyBackListener implements View.OnClickListener {
        private final ReplyArticleActivity activity;

        ReplyBackListener(ReplyArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ApplicationUtil.Instance.finishActivity(activity);
        }
    }

    /**
     * The article and its first page of comments: 512 with both kept; a refused token is 518,
     * other errors 513, no network 519.
     */
    static class ArticleDetailCallback implements ObjectCallback<ModelGenericArticleWithTabList> {
        private final ReplyArticleActivity activity;

        ArticleDetailCallback(ReplyArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(ModelGenericArticleWithTabList result) {
            // A missing result or missing detail is treated as a failed load (513) and leaves the
            // fields untouched.
            if (result == null || result.getDetail() == null) {
                activity.handler.sendEmptyMessage(513);
                return;
            }
            activity.articleDetail = result.getDetail();
            // Comments come from the rows of the first page. A missing page or row list becomes an
            // empty list, and a copy of the rows is stored, so later changes to the response list
            // do not reach the fragment.
            List<ModelComment> rows = result.getPageRows() != null ? result.getPageRows().getRows() : null;
            activity.comments = rows != null ? new ArrayList<ModelComment>(rows) : new ArrayList<ModelComment>();
            activity.handler.sendEmptyMessage(512);
        }

        @Override
        public void fail(ModelApiError result) {
            // Only the server's AUTH_DENY code brings up the login dialog; a null error counts as
            // an ordinary failure.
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
        private final ReplyArticleActivity activity;

        ReportConfirmListener(ReplyArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reports this screen's articleNo with the content type "article"; the outcome comes
            // back to this same object's success, fail or onNetworkUnavailable.
            InteractionHandler.Instance.postComplain(activity.articleNo, "article", true, this);
        }

        @Override
        public void success(Boolean result) {
            // Any success counts, whatever the Boolean holds. The tracker event reaches this
            // activity's own ArticleListener, which closes the menu, and any other listener
            // registered for the same article.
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

    /** A report of this article, here or elsewhere, closes the menu. */
    static class ArticleListener implements ArticleTracker.ContentListener {
        private final ReplyArticleActivity activity;

        ArticleListener(ReplyArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            // Events of other types, for other articles, or without a content number are ignored.
            if (type == ArticleTracker.TYPE_REPORT && contentNo != null && contentNo.equals(activity.articleNo)) {
                activity.dismissMenu();
            }
        }
    }
}
