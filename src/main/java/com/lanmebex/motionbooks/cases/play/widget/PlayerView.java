/*
 * Hosts the playback WebView in a main layer with two sliding panels over it: a comments panel
 * that enters from the right and an end panel that rises from the bottom. Gestures reach the
 * panels two ways: the WebView's ScrollCallback reports swipes, which capture mainLayout or
 * commentsLayout in the shared ViewDragHelper, and left or right edge drags capture commentsLayout
 * directly. DragCallback clamps and settles the dragged view and updates commentsOpen and endOpen,
 * which onLayout reads to place the panels. Opening comments pauses the web content through a
 * JavaScript command and closing them resumes it.
 */
package com.lanmebex.motionbooks.cases.play.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.core.utils.Logger;
import com.lanmebex.core.utils.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.cases.comment.CommentListFragment;
import com.lanmebex.motionbooks.cases.play.command.PlayCommand;
import com.lanmebex.motionbooks.model.SharePackage;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.ShareBuilder;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.widget.interaction.ListItemLikeButton;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

/**
 * 详情界面整体视图
 */
public class PlayerView extends FrameLayout implements View.OnClickListener, MBWebview.ScrollCallback {


    /**
     * Used by onLayout when a child's layout params leave gravity unset (-1).
     */
    private static final int DEFAULT_GRAVITY = Gravity.START | Gravity.TOP;

    /**
     * Lets the host react to the end panel being hidden, to the main layer being dragged off
     * screen, and to the more button.
     */
    public interface PlayerCallback {

        void onEndHidden();

        void onCloseRequested();

        void onMoreClicked();

    }

    private FrameLayout commentsLayout;
    private FrameLayout mainLayout;
    private MBWebview webView;
    View endLayout;

    /**
     * Whether the comments panel is open or settling open; onLayout, resume and touch handling
     * read it.
     */
    private boolean commentsOpen;
    boolean endOpen;

    ViewDragHelper dragHelper;

    /**
     * Last known left edge of commentsLayout, kept so onLayout leaves the panel where the drag put
     * it while it is captured.
     */
    private int commentsLeft;

    private ImageButton shareButton;
    private ListItemLikeButton likeButton;
    private ImageButton moreButton;
    private Button nextEpisodeButton;
    private Button publishCommentButton;
    private View circleLayout;
    private SimpleDraweeView circleCoverView;
    private TextView circleNameView;


    ModelArticleListItem article;
    /**
     * Pointer id from the last ACTION_DOWN seen in onInterceptTouchEvent; captureChildView needs
     * it when a WebView swipe starts a drag.
     */
    int activePointerId;
    /**
     * True between down and up or cancel; the swipe callbacks start a drag only while it is set.
     */
    boolean touching;

    PlayerCallback callback;
    CommentListFragment commentFragment;


    public PlayerView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes
    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    /**
     * Inflates the layout into this view, so the ids below must exist in it, with webView an
     * MBWebview and the end views inside layoutPlayEnd. Tracking both side edges is what lets
     * onEdgeDragStarted open or close comments.
     */
    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_player, this);

        commentsLayout = (FrameLayout) findViewById(R.id.layoutComments);
        mainLayout = (FrameLayout) findViewById(R.id.layoutPlayMain);
        webView = (MBWebview) findViewById(R.id.webView);
        webView.setScrollCallback(this);
        endLayout = findViewById(R.id.layoutPlayEnd);

        bindViews();

        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
    }

    public WebView getWebView() {
        return webView;
    }

    public void onActivityCreate() {

    }

    public void onActivityDestroy() {
    }

    public void onActivityPause() {
        sendPauseCommand();
    }

    /**
     * While comments are open the content stays paused; hideComments resumes it when they close.
     */
    public void onActivityResume() {
        if (!commentsOpen) {
            sendResumeCommand();
        }
    }

    /**
     * Returns whether there was an open panel to close.
     */
    public boolean closeCommentsIfOpen() {
        if (commentsOpen) {
            hideComments();
            return true;
        }
        return false;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * A null episode hides the button and drops its listener. On click the view switches to the
     * new article first, then runs the caller's listener.
     */
    public void showNextEpisode(ModelArticleListItem ne, OnClickListener nextClickListener) {
        Logger.debug("PlayerView onPlayEnd nextEpisode : " + ne);
        if (ne != null) {
            nextEpisodeButton.setVisibility(VISIBLE);
            nextEpisodeButton.setOnClickListener(v -> {
                setArticle(ne);
                if (nextClickListener != null) {
                    nextClickListener.onClick(v);
                }
            });
        } else {
            nextEpisodeButton.setVisibility(GONE);
            nextEpisodeButton.setOnClickListener(null);
        }

        // Posting runs requestLayout after the visibility change, so onLayout re-places the end
        // panel at its new measured size.
        nextEpisodeButton.post(PlayerView.this::requestLayout);
    }

    /**
     * A null article is ignored. Switching hides the end panel and removes the comment fragment,
     * so the next comments view is built for the new article.
     */
    public void setArticle(ModelArticleListItem article) {
        if (article != null) {
            hideEndLayout();
            removeCommentFragment();
            this.article = article;
            likeButton.setArticle(this.article);
            likeButton.setLiked(this.article.isLiked());

            List<ModelCircleMini> circles = this.article.getCircles();
            // Only the first circle is shown; with no circles the circle row is hidden.
            if (circles != null && circles.size() > 0) {
                ModelCircleMini circle = circles.get(0);
                circleNameView.setText(circle.getTitle() == null ? "" : circle.getTitle());
                List<ModelGenericImage> circleCovers = circle.getCovers();
                if (circleCovers != null && circleCovers.size() > 0) {
                    // The cover URL is the first cover's origin plus a fixed query suffix; with no
                    // covers a null URL is passed instead.
                    ImageLoader.loadImage(String.format("%s?imageView2/1/w/128/h/88", circleCovers.get(0).getOrigin()), circleCoverView, (BasePostprocessor) null);
                } else {
                    ImageLoader.loadImage((String) null, circleCoverView, (BasePostprocessor) null);
                }
                circleLayout.setVisibility(VISIBLE);
            } else {
                circleLayout.setVisibility(GONE);
            }
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public boolean isEndShown() {
        return endOpen;
    }


    private void bindViews() {
        shareButton = (ImageButton) endLayout.findViewById(R.id.iBtnShare);
        likeButton = (ListItemLikeButton) endLayout.findViewById(R.id.iBtnLike);
        moreButton = (ImageButton) endLayout.findViewById(R.id.iBtnMore);
        publishCommentButton = (Button) endLayout.findViewById(R.id.btnPublishComment);
        nextEpisodeButton = (Button) endLayout.findViewById(R.id.btnNextEpisode);
        circleLayout = endLayout.findViewById(R.id.layoutCircle);
        circleCoverView = (SimpleDraweeView) endLayout.findViewById(R.id.ivCircleCover);
        circleNameView = (TextView) endLayout.findViewById(R.id.tvCircleName);

        circleLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        publishCommentButton.setOnClickListener(this);
    }

    /**
     * Creates and attaches the fragment only once; while it exists later calls do nothing, so
     * showInputPending applies only to a new fragment. The context must be an AppCompatActivity
     * for the cast.
     */
    private void showCommentFragment(boolean showInputPending) {
        if (commentFragment == null) {
            commentFragment = CommentListFragment.newInstance(article);
            commentFragment.setShowInputPending(showInputPending);
            commentFragment.setBackClickListener(v -> hideComments());
            FragmentUtils.addFragment(((AppCompatActivity) getContext()).getSupportFragmentManager(), commentFragment, R.id.layoutComments);
            commentFragment.setUserVisibleHint(true);
        }
    }

    /**
     * Closes the panel first, then detaches the fragment and clears the field so
     * showCommentFragment builds a fresh one.
     */
    private void removeCommentFragment() {
        hideComments();

        if (commentFragment != null) {
            FragmentUtils.removeFragment(((AppCompatActivity) getContext()).getSupportFragmentManager(), commentFragment);
            commentFragment = null;
        }
    }

    /**
     * Slides the panel in and pauses playback if it was closed, then asks for the input view: a
     * new fragment gets it through showInputPending, an existing one 500 ms later.
     */
    private void openComments() {
        if (commentsLayout != null && !commentsOpen) {
            commentsOpen = true;
            sendPauseCommand();

            // smoothSlideViewTo returns true when movement is needed; computeScroll then drives it
            // frame by frame.
            if (dragHelper.smoothSlideViewTo(commentsLayout, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
        if (commentFragment == null) {
            showCommentFragment(true);
        } else {
            CommentListFragment fragment = commentFragment;
            // The delayed task checks the fragment is still the current one, since
            // removeCommentFragment may have cleared it meanwhile, and that input wasn't already
            // requested.
            DelayedRunner.postDelayed(() -> {
                if (fragment == commentFragment && !fragment.isShowInputPending()) {
                    fragment.setShowInputPending(true);
                    fragment.showInputView();
                }
            }, 500L);
        }
    }

    /**
     * Acts only when open, so the resume command is sent once per close.
     */
    final void hideComments() {
        if (commentsLayout != null && commentsOpen) {
            commentsOpen = false;
            sendResumeCommand();

            if (dragHelper.smoothSlideViewTo(commentsLayout, getWidth(), 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Slides the end panel down until its top sits at the bottom edge.
     */
    private void hideEndLayout() {
        if (endLayout != null && endOpen) {
            endOpen = false;

            if (dragHelper.smoothSlideViewTo(endLayout, 0, getHeight())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Skipped while any view is captured, so taps or swipes reported during a drag don't hide the
     * end panel mid-gesture.
     */
    private void hideEndAndNotify() {
        if (endOpen && dragHelper.getCapturedView() == null) {
            hideEndLayout();

            if (callback != null) {
                callback.onEndHidden();
            }
        }
    }

    /**
     * Tells the page to pause by calling its mobooNativeCommand function with a JSON PlayCommand
     * whose argument is false, then pauses the WebView. The command is loaded before onPause,
     * while the WebView is still resumed.
     */
    public void sendPauseCommand() {
        if (webView != null) {

            PlayCommand pc = new PlayCommand(new PlayCommand.PlayCommandArgs(false));
            String command = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(pc);

            webView.loadUrl(
                    "javascript:mobooNativeCommand('" + command + "')");
            webView.onPause();
        }
    }

    /**
     * Mirror of sendPauseCommand: the WebView is resumed first, then the command with argument
     * true is sent.
     */
    public void sendResumeCommand() {
        if (webView != null) {

            webView.onResume();

            PlayCommand pc = new PlayCommand(new PlayCommand.PlayCommandArgs(true));
            String command = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(pc);

            webView.loadUrl("javascript:mobooNativeCommand('" + command + "')");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until an article is set, and the context must be an AppCompatActivity.
        if (article != null) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            switch (v.getId()) {
                case R.id.iBtnShare:
                    SharePackage sharePackage = ShareBuilder.buildSharePackage(article);
                    CountFormatter.share((Activity) getContext(), sharePackage);
                    break;
                case R.id.iBtnMore:
                    if (callback != null) {
                        callback.onMoreClicked();
                    }
                    break;
                case R.id.layoutCircle:
                    List<ModelCircleMini> circles = article.getCircles();
                    if (circles != null && circles.size() > 0) {
                        ModelCircleMini circle = circles.get(0);
                        Intent detailIntent = new Intent(activity, CircleDetailActivity.class);
                        // Opens the detail screen for the first circle, passing its number under
                        // the circleNo extra.
                        detailIntent.putExtra("circleNo", circle.getCircleNo());
                        activity.startActivity(detailIntent);
                        activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                    }
                    break;
                case R.id.btnPublishComment:
                    openComments();
                    break;
            }
        }
    }

    /**
     * Other children are placed as in a FrameLayout; commentsLayout and endLayout are skipped in
     * the loop and positioned from drag state afterwards.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int parentLeft = getPaddingLeft();
        final int parentRight = right - left - getPaddingRight();
        final int parentTop = getPaddingTop();
        final int parentBottom = bottom - top - getPaddingBottom();

        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE || child == commentsLayout || child == endLayout) {
                continue;
            }

            final FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) child.getLayoutParams();

            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            int childLeft;
            int childTop;

            int gravity = lp.gravity;
            if (gravity == -1) {
                gravity = DEFAULT_GRAVITY;
            }

            // A fixed left-to-right direction makes START resolve to LEFT. Example: content width
            // 1080 with no padding, a 400-wide child centred horizontally gets childLeft = (1080 -
            // 400) / 2 = 340.
            final int layoutDirection = 0;
            final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
            final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

            switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    childLeft = (parentRight - parentLeft - width) / 2 +
                            parentLeft + lp.leftMargin - lp.rightMargin;
                    break;
                case Gravity.RIGHT:
                    childLeft = parentRight - width - lp.rightMargin;
                    break;
                case Gravity.LEFT:
                default:
                    childLeft = parentLeft + lp.leftMargin;
            }

            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    childTop = (parentBottom - parentTop - height) / 2 +
                            parentTop + lp.topMargin - lp.bottomMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = parentBottom - height - lp.bottomMargin;
                    break;
                case Gravity.TOP:
                default:
                    childTop = parentTop + lp.topMargin;
            }

            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }

        // While dragged, the comments panel stays at commentsLeft; when open it fills the view;
        // when closed it sits just past the right edge, with commentsLeft = right.
        if (dragHelper.getCapturedView() == commentsLayout) {
            commentsLayout.layout(commentsLeft, top,
                    commentsLeft + commentsLayout.getMeasuredWidth(), bottom);
        } else if (commentsOpen) {
            commentsLayout.layout(0, 0, right - left, bottom - top);
            commentsLeft = 0;
        } else {
            commentsLayout.layout(right, 0,
                    right + commentsLayout.getMeasuredWidth(), bottom);
            commentsLeft = right;
        }

        // When open, the end panel sits against the bottom at its own height; when closed and not
        // dragged it hangs just below the bottom; while dragged it keeps its place.
        if (endOpen) {
            endLayout.layout(0, bottom - top - endLayout.getMeasuredHeight(), right - left, bottom - top);
        } else if (dragHelper.getCapturedView() != endLayout) {
            endLayout.layout(left, bottom, right, bottom + endLayout.getMeasuredHeight());
        }
    }

    /**
     * Records the pointer and touching flag on down so later swipe callbacks can capture a view;
     * on up or cancel it clears the flag, cancels any drag and never intercepts. Otherwise it
     * intercepts once the drag helper reports a drag, taking the rest of the gesture from the
     * WebView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = ev.getPointerId(0);
            touching = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            touching = false;
            dragHelper.cancel();
            return false;
        }
        final boolean interceptForDrag = dragHelper.shouldInterceptTouchEvent(ev);

        return interceptForDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // Every event feeds the drag helper; the return value keeps the gesture only while
        // comments are open.
        dragHelper.processTouchEvent(event);

        return commentsOpen;
    }

    /**
     * Advances any settle started by smoothSlideViewTo or settleCapturedViewAt, invalidating each
     * frame until it ends.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onScrollUp() {
        hideEndAndNotify();
    }

    @Override
    public void onScrollDown() {

    }

    /**
     * Fires when the finger moves left, pulling the comments panel in from the right with the
     * current pointer.
     */
    @Override
    public void onScrollRight() {
        if (isEnabled() && touching) {
            dragHelper.captureChildView(commentsLayout, activePointerId);
        }
    }

    /**
     * A rightward swipe drags the main layer, only if nothing is captured yet; releasing it far
     * enough asks the host to close.
     */
    @Override
    public void onScrollLeft() {
        if (touching && dragHelper.getCapturedView() == null) {
            dragHelper.captureChildView(mainLayout, activePointerId);
        }
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        hideEndAndNotify();
    }

    /**
     * tryCaptureView always refuses, so views move only when captured explicitly by the swipe
     * callbacks or onEdgeDragStarted.
     */
    class DragCallback extends ViewDragHelper.Callback {

        private DragCallback() {
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onViewCaptured(View child, int activePointerId) {
            Logger.debug("PlayerView onViewCaptured : " + child);
            // Capturing a closed comments panel creates its fragment without pending input, so the
            // list is there as it slides in.
            if (child == commentsLayout) {
                if (!commentsOpen) {
                    showCommentFragment(false);
                }
            }
        }

        @Override
        public void onViewPositionChanged(final View changedView, int left, int top, int dx, int dy) {
            // While the end panel is open it moves sideways with the main layer; the comments
            // panel's left edge is recorded for onLayout.
            if (changedView == mainLayout && endOpen) {
                endLayout.setTranslationX(left);
            } else if (changedView == commentsLayout) {
                commentsLeft = left;
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean settleResult = false;

            // Main layer: a fling faster than 5000 px/s settles toward its direction; otherwise
            // the half-width mark decides. Example with width 1080: left 600 is not under 540, so
            // it settles at 1080 and asks the host to close after 300 ms; left 400 snaps back to
            // 0.
            if (releasedChild == mainLayout) {
                if (Math.abs(xvel) > 5000.0f) {
                    settleResult = dragHelper.settleCapturedViewAt(xvel > 0 ? getWidth() : 0, 0);

                    if (xvel > 0 && callback != null) {
                        DelayedRunner.postDelayed(callback::onCloseRequested, 300L);
                    }
                } else {
                    if (releasedChild.getLeft() < getWidth() / 2) {
                        settleResult = dragHelper.settleCapturedViewAt(0, 0);
                    } else {
                        settleResult = dragHelper.settleCapturedViewAt(getWidth(), 0);

                        if (callback != null) {
                            DelayedRunner.postDelayed(callback::onCloseRequested, 300L);
                        }
                    }
                }
            }

            // End panel: a fast fling opens it upward or closes it downward; otherwise it opens
            // when more than half is visible. Example: view 1920 tall, panel 600, top 1500 leaves
            // 420 showing, over 300, so it opens; top 1700 leaves 220, so it closes and calls
            // onEndHidden.
            if (releasedChild == endLayout) {
                if (Math.abs(yvel) > 5000) {
                    settleResult = dragHelper.settleCapturedViewAt(
                            0,
                            yvel > 0
                                    ? getHeight()
                                    : getHeight() - endLayout.getHeight());
                    endOpen = yvel < 0;
                } else {
                    int endLayoutHeight = releasedChild.getHeight();
                    if (getHeight() - releasedChild.getTop() > endLayoutHeight / 2) {

                        settleResult = dragHelper.settleCapturedViewAt(0, getHeight() - endLayout.getHeight());
                        endOpen = true;
                    } else {
                        settleResult = dragHelper.settleCapturedViewAt(0, getHeight());
                        endOpen = false;

                        if (callback != null) {
                            callback.onEndHidden();
                        }
                    }
                }
            }

            // Comments: a fast leftward fling opens, a rightward one closes; otherwise it opens
            // when more than a third shows. Example: width 1080, left 600 shows 480 > 360 and
            // opens; left 800 shows 280 and closes. Playback is then paused or resumed to match.
            if (releasedChild == commentsLayout) {
                if (Math.abs(xvel) > 5000.0f) {
                    settleResult = dragHelper.settleCapturedViewAt(xvel > 0 ? getWidth() : 0, 0);
                    commentsOpen = !(xvel > 0);
                } else {
                    int commentsLayoutWidth = releasedChild.getWidth();

                    if (getWidth() - releasedChild.getLeft() > commentsLayoutWidth / 3) {
                        settleResult = dragHelper.settleCapturedViewAt(0, 0);
                        commentsOpen = true;
                    } else {
                        settleResult = dragHelper.settleCapturedViewAt(getWidth(), 0);
                        commentsOpen = false;
                    }
                }

                if (commentsOpen) {
                    sendPauseCommand();
                } else {
                    sendResumeCommand();
                }
            }

            if (settleResult) {
                ViewCompat.postInvalidateOnAnimation(PlayerView.this);
            }
            Logger.debug("PlayerView onViewReleased : " + releasedChild + ", result : " + settleResult);
        }

        /**
         * Both horizontally draggable views are kept within 0..getWidth(); any other view is held
         * at 0.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int result = 0;
            if (child == mainLayout) {
                result = left < 0 ? 0 : left;
                result = result > getWidth() ? getWidth() : result;
            } else if (child == commentsLayout) {
                result = left < 0 ? 0 : left;
                result = result > getWidth() ? getWidth() : result;
                ViewCompat.postInvalidateOnAnimation(commentsLayout);
            }
            return result;
        }

        /**
         * Keeps the end panel's top between getHeight() minus its measured height and getHeight():
         * with 1920 and 600, between 1320 and 1920. Other views get top 0.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int result = 0;
            if (child == endLayout) {
                result = top;
                ViewCompat.postInvalidateOnAnimation(endLayout);
                result = result > getHeight() ? getHeight() : result;
                result = result < getHeight() - endLayout.getMeasuredHeight()
                        ? getHeight() - endLayout.getMeasuredHeight() : result;

            }
            return result;
        }

        /**
         * A left-edge drag closes open comments and a right-edge drag opens closed ones; the flag
         * must equal that single edge.
         */
        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (isEnabled() && ((commentsOpen && edgeFlags == ViewDragHelper.EDGE_LEFT)
                    || (!commentsOpen && edgeFlags == ViewDragHelper.EDGE_RIGHT))) {
                dragHelper.captureChildView(commentsLayout, pointerId);
            }
        }
    }

}
