/*
 * Hosts a web-based player page with two panels that slide in over it: a comments panel that comes
 * in from the right and an end-of-play panel that rises from the bottom, both moved by one
 * ViewDragHelper. The drag callback refuses ordinary captures, so a panel moves only when code
 * captures it explicitly. That happens from edge drags, from the web view's swipe callbacks or
 * from showPlayEnd, using the pointer id and dragging flag recorded in onInterceptTouchEvent.
 * onLayout places the panels from the endOpened, commentsOpened and commentsLeft state kept by the
 * release, open and close methods. Opening comments pauses the page through a JavaScript command
 * and closing resumes it, while setArticle resets both panels before showing a new article.
 */
package com.lanmebex.motionbooks.play.widget;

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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.comment.CommentListFragment;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.widgets.ListItemLikeButton;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.play.command.ChangeVisibleEvent;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

public class PlayerView extends FrameLayout implements View.OnClickListener, MBWebview.ScrollCallback {

    /**
     * Lets the host react to the player: onPlayExit runs 300 ms after the main layout is released
     * toward the right edge, and onMoreClicked runs from the end panel's more button.
     */
    public interface PlayCallback {

        void onPlayExit();

        void onMoreClicked();
    }

    /**
     * Used for a child whose layout params leave gravity unset (-1), matching FrameLayout's
     * top-start placement.
     */
    private static final int DEFAULT_GRAVITY = Gravity.TOP | Gravity.START;

    private MBWebview webView;
    private PlayForegroundView foregroundView;

    private FrameLayout playMainLayout;
    private FrameLayout commentsLayout;
    private View endLayout;
    private ImageButton shareButton;
    private ListItemLikeButton likeButton;
    private ImageButton moreButton;
    private Button publishCommentButton;
    private Button nextEpisodeButton;
    private View circleLayout;
    private SimpleDraweeView circleCoverView;
    private TextView circleNameView;

    /**
     * Article currently shown; set by setArticle and replaced by the next-episode button's item
     * before the host listener runs. onClick does nothing while it is null.
     */
    private ModelArticleListItem article;

    private ViewDragHelper dragHelper;

    private CommentListFragment commentFragment;

    /**
     * True while the end panel is meant to sit fully raised; onLayout keeps it pinned to the
     * bottom edge while this holds.
     */
    private boolean endOpened;
    /**
     * True while the comments panel is open; it stops onResume from resuming playback and is the
     * value onTouchEvent returns.
     */
    private boolean commentsOpened;
    /**
     * Current x of the comments panel, updated while it is dragged so that a layout pass in the
     * middle of a drag does not snap it back.
     */
    private int commentsLeft;
    /**
     * Non-null only while the slide-in runs, which stops a second call from restarting it; cleared
     * in onAnimationEnd.
     */
    private TranslateAnimation slideInAnimation;

    private PlayCallback callback;

    /**
     * Pointer id from the last ACTION_DOWN, passed to captureChildView when a panel is captured
     * from code rather than by the helper itself.
     */
    private int activePointerId;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, that is, while a finger is on the
     * view.
     */
    private boolean dragging;

    /**
     * Every constructor ends in initViews, so the panels and drag helper exist however the view is
     * created.
     */
    public PlayerView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int styleRes) {
        super(context, attrs, defStyleAttr, styleRes);
        initViews(context);
    }

    /**
     * Inflates the layout into this view, wires the web view's scroll callback to this class,
     * binds the end-panel controls and builds the drag helper; bindViews needs endLayout found
     * first because it searches inside it.
     */
    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_player, this);

        commentsLayout = (FrameLayout) findViewById(R.id.layoutComments);
        playMainLayout = (FrameLayout) findViewById(R.id.layoutPlayMain);
        webView = (MBWebview) findViewById(R.id.webView);
        webView.setScrollCallback(this);
        foregroundView = (PlayForegroundView) findViewById(R.id.viewForeground);
        endLayout = findViewById(R.id.layoutPlayEnd);

        bindViews();

        dragHelper = ViewDragHelper.create(this, new DragCallback());

        // Edge tracking feeds onEdgeDragStarted, which is how a drag from the left or right screen
        // edge grabs the comments panel.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
    }

    public WebView getWebView() {
        return webView;
    }

    public PlayForegroundView getForegroundView() {
        return foregroundView;
    }

    public void onHostStart() {

    }

    public void onHostStop() {

    }

    /**
     * Pauses page playback whatever state the panels are in.
     */
    public void onPause() {
        pauseWebPlayback();
    }

    /**
     * Playback stays paused while comments cover the page, matching openComments, which paused it.
     */
    public void onResume() {
        if (!commentsOpened) {
            resumeWebPlayback();
        }
    }

    /**
     * Lets the host treat back as closing comments; returns true only when comments were open and
     * a close was started.
     */
    public boolean closeCommentsIfOpen() {

        if (commentsOpened) {
            closeComments();
            return true;
        }

        return false;
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Slides the web view up from one view height below to its place over 500 ms. Since the start
     * offset is getHeight(), a call before layout gives a zero offset and no visible motion.
     */
    public void startSlideInAnimation() {
        if (slideInAnimation == null) {
            slideInAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getHeight(), Animation.ABSOLUTE, 0);
            slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            slideInAnimation.setDuration(500);

            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    slideInAnimation = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            webView.startAnimation(slideInAnimation);
        }
    }

    /**
     * Prepares and raises the end panel. A non-null item shows the next-episode button, whose
     * click stores the item as the current article before the caller's listener runs; null hides
     * the button. The raise is posted so it runs after pending layout, when measured heights are
     * known.
     */
    public void showPlayEnd(final ModelArticleListItem item, final OnClickListener listener) {

        if (item != null) {
            nextEpisodeButton.setVisibility(View.VISIBLE);
            nextEpisodeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    article = item;
                    Analytics.onEvent(AppUtil.appContext, "mobooreading_nextmo");
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        } else {
            nextEpisodeButton.setVisibility(View.GONE);
            nextEpisodeButton.setOnClickListener(null);
        }

        nextEpisodeButton.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("PlayerView onPlayEnd post. draging : " + dragging + ", mEndOpened : " + endOpened);
                // With no finger down, the panel animates up to sit flush with the bottom: a view
                // 1920 tall and a panel 600 tall put its top at 1320. With a finger down and the
                // helper idle, the panel is captured under that pointer so the ongoing gesture
                // drags it; if another drag is in progress, nothing is raised and endOpened stays
                // as it was.
                if (!dragging) {
                    endOpened = true;
                    if (dragHelper.smoothSlideViewTo(endLayout, 0, getHeight() - endLayout.getMeasuredHeight())) {
                        ViewCompat.postInvalidateOnAnimation(PlayerView.this);
                        Logger.debug("PlayerView onPlayEnd postInvalidateOnAnimation. ");
                    }

                    foregroundView.setPageState(PlayForegroundView.STATE_HIDDEN);
                } else {
                    if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                        Logger.debug("PlayerView onPlayEnd captureChildView. ");
                        dragHelper.captureChildView(endLayout, activePointerId);
                        foregroundView.setPageState(PlayForegroundView.STATE_HIDDEN);
                    } else {
                        Logger.debug("PlayerView onPlayEnd ViewDragState. " + dragHelper.getViewDragState());
                    }
                }
            }
        });
    }

    /**
     * Switches to a new article: closes the end panel, closes comments and drops their fragment so
     * the next open builds one for this article, then refreshes the like state, the circle info
     * and the foreground in loading state. A null article is ignored.
     */
    public void setArticle(final ModelArticleListItem article) {
        if (article != null) {
            closeEnd();
            hideComments();
            this.article = article;

            likeButton.setPageType(8);
            likeButton.setArticle(this.article);
            likeButton.setLiked(this.article.isLiked());

            List<ModelCircleMini> circles = this.article.getCircles();

            // Only the first circle is shown; with no circles the circle row is hidden, and with
            // no covers the image is loaded with a null URL.
            if (circles != null && circles.size() > 0) {
                ModelCircleMini circle = circles.get(0);
                circleNameView.setText(circle.getTitle() == null ? "" : circle.getTitle());
                List<ModelGenericImage> covers = circle.getCovers();
                if (covers != null && covers.size() > 0) {
                    // Appends a fixed image-size query to the first cover's origin URL.
                    String url = String.format("%s?imageView2/1/w/128/h/88", covers.get(0).getOrigin());
                    ImageLoader.builderFor(circleCoverView).load(url);
                } else {
                    ImageLoader.builderFor(circleCoverView).load((String) null);
                }

                circleLayout.setVisibility(View.VISIBLE);
            } else {
                circleLayout.setVisibility(View.GONE);
            }

            foregroundView.setArticle(article);
            foregroundView.setPageState(PlayForegroundView.STATE_LOADING);
            foregroundView.refresh();
        }
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

    public boolean isEndOpened() {
        return endOpened;
    }

    /**
     * The controls live inside the end panel, so lookups go through endLayout. This view handles
     * share, more, publish-comment and circle clicks in onClick, while the next-episode button
     * gets its listener in showPlayEnd.
     */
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
     * Lays out ordinary children the way FrameLayout does, by gravity and margins, but skips the
     * two panels; they are placed from drag state so that layout passes never undo a drag or an
     * opened panel.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int parentLeft = getPaddingLeft();
        final int parentRight = r - l - getPaddingRight();
        final int parentTop = getPaddingTop();
        final int parentBottom = b - t - getPaddingBottom();

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if ((child.getVisibility() != GONE) && (child != commentsLayout) && (child != endLayout)) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft;
                int childTop;
                int gravity = lp.gravity;
                if (gravity == -1) {
                    gravity = DEFAULT_GRAVITY;
                }

                // Resolves START and END to LEFT and RIGHT using left-to-right direction (0).
                final int layoutDirection = Gravity.getAbsoluteGravity(gravity, 0);
                final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                switch (layoutDirection & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        // Example: parent 0 to 1080, a child 400 wide and no margins gives left
                        // (1080 - 0 - 400) / 2 + 0 = 340.
                        childLeft = (parentRight - parentLeft - width) / 2 + parentLeft + lp.leftMargin - lp.rightMargin;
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
                        childTop = (parentBottom - parentTop - height) / 2 + parentTop + lp.topMargin - lp.bottomMargin;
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
        }

        // The comments and end panels are placed by their drag state instead of by gravity
        if (dragHelper.getCapturedView() == commentsLayout) {
            // While the comments panel is captured, whether dragging or settling, it is placed at
            // the last tracked commentsLeft.
            commentsLayout.layout(commentsLeft, t, commentsLeft + commentsLayout.getMeasuredWidth(), b);
        } else if (commentsOpened) {
            commentsLayout.layout(0, 0, r - l, b - t);
            commentsLeft = 0;
        } else {
            // Closed comments sit just off the right edge, starting at r.
            commentsLayout.layout(r, 0, r + commentsLayout.getMeasuredWidth(), b);
            commentsLeft = r;
        }

        // An open end panel is pinned flush with the bottom; while it is captured and not open,
        // its position is left to the drag helper.
        if (endOpened) {
            endLayout.layout(0, b - t - endLayout.getMeasuredHeight(), r - l, b - t);
        } else if (dragHelper.getCapturedView() != endLayout) {
            // A closed end panel sits just below the bottom edge.
            endLayout.layout(l, b, r, b + endLayout.getMeasuredHeight());
        }
    }

    /**
     * Records the pointer and dragging flag for later explicit captures, then lets the helper
     * decide whether to take the gesture from the children; a disabled view falls back to
     * FrameLayout behaviour.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }

        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = ev.getPointerId(0);
            dragging = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
        }

        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }

        final int action = MotionEventCompat.getActionMasked(ev);
        Logger.error("onTouchEvent action : " + action);

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
        }

        // The helper must see every event to move a captured panel. Returning commentsOpened means
        // this view claims touches only while the comments panel is open.
        dragHelper.processTouchEvent(ev);
        return commentsOpened;
    }

    /**
     * Advances the helper's settle animations one frame at a time; without this, smoothSlideViewTo
     * and settleCapturedViewAt would not move anything.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Ignored until an article is set. The context is cast to AppCompatActivity, so this view must
     * be hosted in one.
     */
    @Override
    public void onClick(View v) {
        if (article != null) {
            AppCompatActivity ac = (AppCompatActivity) getContext();
            switch (v.getId()) {
                case R.id.iBtnShare:
                    SharePackage sp = ShareHelper.createSharePackage(article);
                    MainHelper.openShare((Activity) getContext(), sp);
                    Analytics.onEvent(AppUtil.appContext, "mobooreading_share_lower");
                    break;
                case R.id.btnPublishComment:
                    openComments();
                    break;
                case R.id.iBtnMore:
                    if (callback != null) {
                        callback.onMoreClicked();
                    }
                    Analytics.onEvent(AppUtil.appContext, "mobooreading_more_lower");
                    break;
                case R.id.layoutCircle:
                    // Opens the detail screen of the first circle, passing its number under
                    // circleNo; the analytics event is sent even when there is no circle.
                    List<ModelCircleMini> circles = article.getCircles();

                    if (circles != null && circles.size() > 0) {
                        ModelCircleMini circle = circles.get(0);
                        Intent intent = new Intent(ac, CircleDetailActivity.class);
                        intent.putExtra("circleNo", circle.getCircleNo());
                        ac.startActivity(intent);
                        ac.overridePendingTransition(R.anim.activity_open_enter, 0);
                    }

                    Analytics.onEvent(AppUtil.appContext, "mobooreading_club_lower");
                    break;
            }
        }
    }

    /**
     * Scrolling up or tapping the page lowers a raised end panel, but not while any panel is
     * captured.
     */
    @Override
    public void onScrollUp() {
        resetEndIfIdle();
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onSingleTap(MotionEvent ev) {
        resetEndIfIdle();
    }

    /**
     * While a finger is down and nothing is captured, the main layout is captured so it can be
     * dragged sideways; its release in DragCallback decides whether play exits.
     */
    @Override
    public void onSwipeLeft() {
        if (dragging) {
            if (dragHelper.getCapturedView() == null) {
                dragHelper.captureChildView(playMainLayout, activePointerId);
            }
        }
    }

    /**
     * Captures the comments panel under the current pointer; onViewCaptured then creates the
     * comment list if needed.
     */
    @Override
    public void onSwipeRight() {
        if (isEnabled() && dragging) {
            dragHelper.captureChildView(commentsLayout, activePointerId);
        }
    }

    /**
     * Creates the comment fragment once and puts it into the comments container; later calls do
     * nothing while a fragment exists. showInput asks the fragment to open its input once loaded,
     * and its back button closes the panel.
     */
    private void showComments(boolean showInput) {
        if (commentFragment == null) {
            commentFragment = CommentListFragment.newInstance(article);
            commentFragment.setShowInputOnLoad(showInput);
            commentFragment.setBackListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeComments();
                }
            });
            FragmentUtil.replaceFragment(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                    commentFragment, R.id.layoutComments);
            commentFragment.setUserVisibleHint(true);
        }
    }

    /**
     * Closes the panel and removes the fragment, so the next showComments builds a fresh one.
     */
    private void hideComments() {
        closeComments();
        if (commentFragment != null) {
            FragmentUtil.removeFragment(((AppCompatActivity) getContext()).getSupportFragmentManager(), commentFragment);
            commentFragment = null;
        }
    }

    /**
     * Used by the publish button: pauses playback and animates the panel to x 0. It then either
     * builds the fragment with the input shown or, when the fragment already exists, opens its
     * input after 500 ms.
     */
    private void openComments() {
        if (commentsLayout != null && !commentsOpened) {
            commentsOpened = true;
            pauseWebPlayback();
            if (dragHelper.smoothSlideViewTo(commentsLayout, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(PlayerView.this);
            }
        }

        if (commentFragment == null) {
            showComments(true);
        } else {
            final CommentListFragment fragment = commentFragment;
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // setArticle may have dropped the fragment within the 500 ms.
                    if (fragment == commentFragment) {
                        fragment.showCommentInput();
                    }
                }
            }, 500);
        }
    }

    /**
     * Resumes playback and slides the panel fully past the right edge; the fragment stays
     * attached.
     */
    private void closeComments() {
        if (commentsLayout != null && commentsOpened) {
            commentsOpened = false;
            resumeWebPlayback();
            if (dragHelper.smoothSlideViewTo(commentsLayout, getWidth(), 0)) {
                ViewCompat.postInvalidateOnAnimation(PlayerView.this);
            }
        }
    }

    /**
     * Slides the end panel to top getHeight(), just below the visible area.
     */
    private void closeEnd() {
        if ((endLayout != null) && endOpened) {
            endOpened = false;
            if (dragHelper.smoothSlideViewTo(endLayout, 0, getHeight())) {
                ViewCompat.postInvalidateOnAnimation(PlayerView.this);
            }
        }
    }

    private void resetEndIfIdle() {
        if (endOpened && dragHelper.getCapturedView() == null) {
            closeEnd();
            foregroundView.setPageState(PlayForegroundView.STATE_NORMAL);
        }
    }

    /**
     * Tells the page it is hidden by calling its mobooNativeCommand function with a
     * ChangeVisibleEvent as JSON, then pauses the WebView; the script is sent before the pause.
     */
    public void pauseWebPlayback() {

        if (webView != null) {
            ChangeVisibleEvent event = new ChangeVisibleEvent(new ChangeVisibleEvent.VisibleState(false));

            String json = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(event);

            webView.loadUrl("javascript:mobooNativeCommand('" + json + "')");
            webView.onPause();
        }
    }

    /**
     * Mirror of pauseWebPlayback: resumes the WebView first, then sends the visible event.
     */
    public void resumeWebPlayback() {

        if (webView != null) {
            webView.onResume();
            ChangeVisibleEvent event = new ChangeVisibleEvent(new ChangeVisibleEvent.VisibleState(true));
            String json = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(event);

            webView.loadUrl("javascript:mobooNativeCommand('" + json + "')");
        }
    }

    /**
     * Drives the three draggable children. Captures happen only through captureChildView, because
     * tryCaptureView refuses every view.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        /**
         * When the main layout moves while the end panel is raised, the end panel is shifted the
         * same distance so both slide out together; moves of the comments panel update
         * commentsLeft for onLayout.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == playMainLayout) {
                if (endOpened) {
                    endLayout.setTranslationX(left);
                }
            } else if (changedView == commentsLayout) {
                commentsLeft = left;
            }
        }

        /**
         * Decides where a released child settles. A fling faster than 5000 px/s follows its
         * direction, while slower releases settle by position. Only the branch matching the
         * released child runs, and any settle it starts is driven by computeScroll.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean settleCapturedViewAt = false;
            if (releasedChild == playMainLayout) {
                // Example: with width 1080, a slow release at left 600 is past 540, so the layout
                // settles at 1080 and onPlayExit runs 300 ms later. A fast leftward fling returns
                // it to 0 with no exit.
                if (Math.abs(xvel) > 5000) {
                    settleCapturedViewAt = dragHelper.settleCapturedViewAt(xvel > 0 ? getWidth() : 0, 0);
                    if (xvel > 0 && callback != null) {
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPlayExit();
                            }
                        }, 300);
                    }
                } else if (releasedChild.getLeft() < getWidth() / 2) {
                    settleCapturedViewAt = dragHelper.settleCapturedViewAt(0, 0);
                } else {
                    settleCapturedViewAt = dragHelper.settleCapturedViewAt(getWidth(), 0);
                    if (callback != null) {
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPlayExit();
                            }
                        }, 300);
                    }
                }
            }

            if (releasedChild == endLayout) {
                // An upward fling (negative yvel) raises the panel and a downward one lowers it.
                // After a slow release the panel stays open when more than half of it is visible:
                // view 1920, panel 600 and top 1500 leave 420 visible, over 300, so it rises to
                // 1320.
                if (Math.abs(yvel) > 5000) {
                    settleCapturedViewAt = dragHelper.settleCapturedViewAt(0, yvel > 0 ? getHeight() : getHeight() - endLayout.getHeight());
                    endOpened = yvel < 0;
                    Logger.error("Math.abs(yvel) > 5000 mEndOpened : " + endOpened);
                    if (!endOpened) {
                        foregroundView.setPageState(PlayForegroundView.STATE_NORMAL);
                    }
                } else {
                    int height = releasedChild.getHeight();
                    if (getHeight() - releasedChild.getTop() > height / 2) {
                        settleCapturedViewAt = dragHelper.settleCapturedViewAt(0, getHeight() - endLayout.getHeight());
                        endOpened = true;
                        Logger.error("mEndOpened : " + endOpened);
                    } else {
                        settleCapturedViewAt = dragHelper.settleCapturedViewAt(0, getHeight());
                        endOpened = false;
                        foregroundView.setPageState(PlayForegroundView.STATE_NORMAL);
                        Logger.error("mEndOpened : " + endOpened);
                    }
                }
            }

            if (releasedChild == commentsLayout) {
                // A rightward fling closes the panel and a leftward one opens it. After a slow
                // release it opens when more than a third is on screen: width 1080 and left 700
                // leave 380 visible, above 360, so it opens.
                if (Math.abs(xvel) > 5000) {
                    settleCapturedViewAt = dragHelper.settleCapturedViewAt(xvel > 0 ? getWidth() : 0, 0);
                    commentsOpened = xvel <= 0;
                } else {
                    int width = releasedChild.getWidth();
                    if (getWidth() - releasedChild.getLeft() > width / 3) {
                        settleCapturedViewAt = dragHelper.settleCapturedViewAt(0, 0);
                        commentsOpened = true;
                    } else {
                        settleCapturedViewAt = dragHelper.settleCapturedViewAt(getWidth(), 0);
                        commentsOpened = false;
                    }
                }

                // Playback follows the final panel state, even when the release leaves that state
                // unchanged.
                if (commentsOpened) {
                    pauseWebPlayback();
                } else {
                    resumeWebPlayback();
                }
            }

            if (settleCapturedViewAt) {
                ViewCompat.postInvalidateOnAnimation(PlayerView.this);
            }
            Logger.debug("PlayerView onViewReleased : " + releasedChild + ", result : " + settleCapturedViewAt);
        }

        /**
         * A drag that begins on closed comments creates the fragment without the input, so content
         * is there as the panel slides in.
         */
        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            Logger.debug("PlayerView onViewCaptured : " + capturedChild);
            if (capturedChild == commentsLayout && !commentsOpened) {
                showComments(false);
            }
        }

        /**
         * Keeps the main layout and the comments panel between x 0 and the view width; any other
         * child cannot move sideways.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == playMainLayout) {

                if (left < 0) left = 0;
                if (left > getWidth()) left = getWidth();
                return left;
            } else if (child == commentsLayout) {

                int newLeft = left;

                if (left < 0) newLeft = 0;

                if (newLeft > getWidth()) newLeft = getWidth();

                ViewCompat.postInvalidateOnAnimation(commentsLayout);

                return newLeft;
            } else {
                return 0;
            }
        }

        /**
         * Keeps the end panel between fully raised (height minus its measured height) and fully
         * hidden (height): 1920 and 600 give a range of 1320 to 1920. Other children do not move
         * vertically.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            if (child == endLayout) {
                ViewCompat.postInvalidateOnAnimation(endLayout);

                int newTop = top;

                if (newTop > getHeight()) newTop = getHeight();
                if (newTop < getHeight() - endLayout.getMeasuredHeight())
                    newTop = getHeight() - endLayout.getMeasuredHeight();

                return newTop;
            } else {
                return 0;
            }
        }

        /**
         * A left-edge drag while comments are open drags them closed; a right-edge drag while they
         * are closed drags them open.
         */
        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (!isEnabled()) return;

            if ((commentsOpened && edgeFlags == ViewDragHelper.EDGE_LEFT) ||
                    (!commentsOpened && edgeFlags == ViewDragHelper.EDGE_RIGHT)) {
                dragHelper.captureChildView(commentsLayout, pointerId);
            }
        }
    }
}
