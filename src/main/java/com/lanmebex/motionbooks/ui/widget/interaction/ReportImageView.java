/*
 * A button for reporting a comment. After the commentNo and login checks, a click shows a toast if
 * the comment was already reported, or otherwise a confirm dialog. Confirming posts a complaint of
 * kind "comment" through InteractionHandler. Success marks the view as reported and broadcasts
 * TYPE_REPORT on ArticleTracker, so every attached ReportImageView for that comment marks itself
 * too. Within this flow the flag only goes from false to true; only setIsComplain can clear it.
 */
package com.lanmebex.motionbooks.ui.widget.interaction;

import android.content.DialogInterface;
import com.lanmebex.motionbooks.service.InteractionHandler;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.DialogUtil;
import com.lanmebex.motionbooks.util.PromptUtil;

public class ReportImageView extends ImageView implements View.OnClickListener {

    public ReportImageView(Context context) {
        this(context, null);
    }

    public ReportImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
    }

    /** 是否已举报 **/
    private boolean complained = false;
    /** 评论serialNo **/
    String commentNo;

    private ArticleTracker.ContentListener reportListener = new ReportContentListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is registered only while the view is attached, so reports broadcast while
        // it is off screen are missed.
        ArticleTracker.register(reportListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ArticleTracker.unregister(reportListener);
    }

    public boolean isComplained() {
        return complained;
    }

    public void setIsComplain(boolean complained) {
        this.complained = complained;
    }

    public String getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(String commentNo) {
        this.commentNo = commentNo;
    }

    @Override
    public void onClick(View v) {
        // An empty or null commentNo makes the click do nothing. Login is checked only for an
        // Activity context.
        if (!TextUtils.isEmpty(commentNo)) {
            if (getContext() instanceof Activity) {
                if (!CommonUtils.Instance.checkLogin((Activity) getContext())) {
                    return;
                }
            }
        } else {
            return;
        }

        if (isComplained()) {
            PromptUtil.Instance.showToast(R.drawable.icon_deal_success, getContext().getString(R.string.toast_report_repeat), Toast.LENGTH_SHORT);
        } else {
            showReportDialog();
        }
    }

    private void showReportDialog() {
        // Casts the context to Activity, so this needs an Activity context. Only the confirm
        // button gets a listener; cancel passes null.
        DialogUtil.showDialog((Activity) getContext(), getContext().getString(R.string.dialog_default_title), getContext().getString(R.string.dialog_report_tip), true, getContext().getString(R.string.dialog_cancel_tip), null, true, MotionBooksApplication.appContext.getString(R.string.dialog_confirm_tip), new ReportConfirmListener(this), true, true);
    }

    private static class ReportContentListener implements ArticleTracker.ContentListener {
        private final ReportImageView view;

        ReportContentListener(ReportImageView view) {
            this.view = view;
        }

        @Override
        public void onContentChanged(int type, String contentNo, Object value) {
            // Any value marks the comment reported; the value itself is not inspected.
            if (type == ArticleTracker.TYPE_REPORT && contentNo != null && contentNo.equals(view.commentNo)) {
                view.setIsComplain(true);
            }
        }
    }

    private static class ReportConfirmListener implements DialogInterface.OnClickListener {
        private final ReportImageView view;

        ReportConfirmListener(ReportImageView view) {
            this.view = view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reads commentNo when confirm is pressed, not when the dialog was opened.
            InteractionHandler.Instance.postComplain(view.commentNo, "comment", true, new ReportCallback(view));
        }
    }

    private static class ReportCallback implements ObjectCallback<Boolean> {
        private final ReportImageView view;

        ReportCallback(ReportImageView view) {
            this.view = view;
        }

        @Override
        public void success(Boolean result) {
            // Both the flag and the broadcast key come from the view's commentNo at reply time.
            view.setIsComplain(true);
            ArticleTracker.notifyChanged(ArticleTracker.TYPE_REPORT, view.commentNo, true);
            PromptUtil.Instance.showToast(R.drawable.icon_deal_success, view.getContext().getString(R.string.toast_report_success), Toast.LENGTH_SHORT);
        }

        @Override
        public void fail(ModelApiError result) {
            // The reported flag stays false on failure, so the user can try again.
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, view.getContext().getString(R.string.toast_operator_error), Toast.LENGTH_SHORT);
        }

        @Override
        public void onNetworkUnavailable() {
        }
    }
}
