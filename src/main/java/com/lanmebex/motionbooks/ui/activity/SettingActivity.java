/*
 * A settings screen that binds the toolbar, the swipe-to-close layout and a list of rows. Four
 * rows are check toggles: each starts from a value read from SettingPreference and has its own
 * listener object. The other rows go through this activity's onClick. Each onStart runs a
 * CacheSizeTask. showClearCacheDialog puts the current cacheSize into its message and does nothing
 * while clearingCache is true. onResume shows or hides the account rows from the current session
 * each time the screen comes back.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.dataaccess.preference.SettingPreference;
import com.lanmebex.motionbooks.service.AuthHandler;
import com.lanmebex.motionbooks.service.LaunchHandler;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.DialogUtil;

public class SettingActivity extends BaseToolBarActivity implements View.OnClickListener,GestureLayout.GestureListener{
    private TextView pageTitleView;
    private Toolbar toolbar;
    private GestureLayout gestureLayout;
    private RelativeLayout clearCacheLayout;
    private CheckedTextView modifyPwdView;
    private CheckedTextView unLoginView;
    TextView cacheSizeView;
    /**
     * While true, a tap on the clear-cache row is ignored (see showClearCacheDialog).
     */
    boolean clearingCache=false;
    /**
     * The text put into the clear-cache dialog's message.
     */
    String cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new task starts on every onStart, so the cache size is measured again each time the
        // screen becomes visible, including on return from another screen.
        CacheSizeTask task=new CacheSizeTask(this);
        task.execute();
    }

    private void initViews(){
        gestureLayout= (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);
        gestureLayout.setEnabled(true);
        pageTitleView= (TextView) findViewById(R.id.tvPageTitle);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is shown in pageTitleView, not by the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new SettingBackListener(this));
        pageTitleView.setText(getString(R.string.topbar_title_system_setting));
        clearCacheLayout= (RelativeLayout) findViewById(R.id.layerClearCache);
        cacheSizeView= (TextView) findViewById(R.id.tvCacheSize);
        CheckedTextView networkWarningText= (CheckedTextView) findViewById(R.id.tvNetworkWarning);
        CheckedTextView closeBulletCurtainText= (CheckedTextView) findViewById(R.id.tvCloseBarrage);
        CheckedTextView closedAutoBroadcastText= (CheckedTextView) findViewById(R.id.tvAutoplay);
        CheckedTextView closedSystemNotifyText= (CheckedTextView) findViewById(R.id.tvNotify);
        CheckedTextView userFeedbackText= (CheckedTextView) findViewById(R.id.tvUserFeedback);
        CheckedTextView appUpdateText= (CheckedTextView) findViewById(R.id.tvAppUpdate);
        CheckedTextView contactUsText= (CheckedTextView) findViewById(R.id.tvContactUs);
        modifyPwdView= (CheckedTextView) findViewById(R.id.tvModifyPwd);
        unLoginView= (CheckedTextView) findViewById(R.id.tvUnLogin);
        //设置监听器
        networkWarningText.setOnClickListener(new NetworkWarningListener(this));
        // The network warning toggle and the system notify toggle below take the stored flag as it
        // is.
        networkWarningText.setChecked(SettingPreference.Instance.getNetNotifications());
        closeBulletCurtainText.setOnClickListener(new BarrageListener(this));
        // The row shows as checked when barrage is not closed, so the stored closed flag is
        // inverted; autoplay below works the same way.
        closeBulletCurtainText.setChecked(!SettingPreference.Instance.isBarrageClosed());
        closedAutoBroadcastText.setOnClickListener(new AutoPlayListener(this));
        closedAutoBroadcastText.setChecked(!SettingPreference.Instance.isAutoPlayClosed());
        closedSystemNotifyText.setOnClickListener(new SystemNotifyListener(this));
        closedSystemNotifyText.setChecked(SettingPreference.Instance.getCloseSystemNotifications());
        // Only the rows given this listener reach onClick; the four toggles above have their own
        // listeners.
        userFeedbackText.setOnClickListener(this);
        appUpdateText.setOnClickListener(this);
        contactUsText.setOnClickListener(this);
        modifyPwdView.setOnClickListener(this);
        unLoginView.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layerClearCache:
                showClearCacheDialog();
                break;
            case R.id.tvUserFeedback:
                CommonUtils.Instance.jumpToActivity(this, FeedbackActivity.class);
                // Sliding in from the right pairs with the slide-out that finish() plays.
                overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
            case R.id.tvAppUpdate:
                checkAppUpdate();
                break;
            case R.id.tvContactUs:
                CommonUtils.Instance.jumpToActivity(this, ContactUsActivity.class);
                overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
            case R.id.tvModifyPwd:
                CommonUtils.Instance.jumpToActivity(this, ModifyPwdActivity.class);
                overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                break;
            case R.id.tvUnLogin:
                // The session is ended first and then this screen closes.
                AuthHandler.Instance.signOff();
                ApplicationUtil.Instance.finishActivity(this);
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs in onResume, not onCreate, so the rows follow a login or logout made on
        // another screen before the user returns here.
        ModelAccountSession session= MotionBooksApplication.getAccountSession();
        if(session!=null){
            //如果登录且为手机注册，显示“修改密码”
            unLoginView.setVisibility(View.VISIBLE);
            // Password change is offered only when the session has a mobile auth; a session
            // without one hides that row but still shows logout.
            if(session.getMobileAuth()!=null){
                modifyPwdView.setVisibility(View.VISIBLE);
            }else{
                modifyPwdView.setVisibility(View.GONE);
            }
        }else{
            //未登录，“退出登录”与“修改密码”项隐藏
            unLoginView.setVisibility(View.GONE);
            modifyPwdView.setVisibility(View.GONE);
        }
    }

    private void checkAppUpdate(){
        // The result goes to a VersionCheckCallback that holds this activity.
        LaunchHandler.Instance.versionCheck(new VersionCheckCallback(this));
    }

    private void showClearCacheDialog(){
        // This stops a second dialog from opening while a clear is still running.
        if(clearingCache){
            return;
        }
        // cacheSize is put into the dialog_clear_cache_format resource through String.format.
        String tip=String.format(getString(R.string.dialog_clear_cache_format),cacheSize);
        // Only the confirm button gets a callback, a ClearCacheCallback; the cancel button is
        // passed null.
        DialogUtil.showDialog(this, getString(R.string.dialog_default_title), tip, true, getString(R.string.dialog_cancel_tip), null, true,
                getString(R.string.dialog_confirm_tip), new ClearCacheCallback(this), true, true);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so the exit plays the reverse of the entry animation.
        overridePendingTransition(android.R.anim.fade_in,R.anim.slide_right_out);
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe closes the screen; a right swipe is ignored.
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void onSwipeRight() {

    }
}
