/*
 * Floating overlay for the play screen. It first shows a black loading layer with a cover image
 * and a progress bar, then slides that layer away to reveal the action buttons, or it swaps in an
 * error layout instead. The host calls setArticle, which binds the buttons and fetches the cover
 * through refresh. It then calls startLoading, which starts a slow ticker that stops at 90 and a
 * 14 s timeout. markLoadCompleted or finishLoading drives the bar to 100, and slideOutLoading then
 * animates the layer out, applies STATE_NORMAL and reports through LoadListener. Timer tasks run
 * off the UI thread and post view changes back, so the counter and flags they share are atomic,
 * volatile or guarded by synchronized methods.
 */
package com.lanmebex.motionbooks.play.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.common.widgets.FavorButton;
import com.lanmebex.motionbooks.common.widgets.ListItemLikeButton;
import com.lanmebex.motionbooks.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.ui.widget.ImageProgressBar;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <h4>播放页面 -- 浮动UI层视图</h4>
 */

public class PlayForegroundView extends FrameLayout {

    /**
     * Page states passed to setPageState: 0 loading, 1 normal, 2 hidden, 3 error. Each case sets
     * the background, the button visibility and the loading and error layouts.
     */
    public final static int STATE_LOADING = 0;
    public final static int STATE_NORMAL = STATE_LOADING + 1;
    public final static int STATE_HIDDEN = STATE_NORMAL + 1;
    public final static int STATE_ERROR = STATE_HIDDEN + 1;

    /**
     * Upper clamp used by setProgress, so a value of 102 produced by finishLoading's steps of 3 is
     * shown as 100.
     */
    private final static float MAX_PROGRESS = 100f;
    /**
     * The loading ticker cancels its own task when the counter reaches 90, so the bar rests there
     * until finishLoading pushes it on. At 70 ms per tick that takes 90 ticks, about 6.3 seconds.
     */
    private final static float PROGRESS_STALL = 90f;

    private ModelArticleListItem article;

    private boolean preview;
    /**
     * Set by finishLoading and reset by startLoading, so repeated finish calls, for example from
     * both the host and the timeout task, start only one finishing ticker.
     */
    private boolean loadingFinishing;
    /**
     * Written by markLoadCompleted and read on the timeout timer's thread, hence volatile.
     */
    private volatile boolean loadCompleted;
    /**
     * Starts as STATE_LOADING, which initView applies once the layout is inflated.
     */
    private int pageState = STATE_LOADING;
    /**
     * Incremented on timer threads and reset by startLoading and setPageState, so it is kept
     * atomic.
     */
    private AtomicInteger progressCounter = new AtomicInteger(0);
    /**
     * Period of the slow loading ticks, each adding 1.
     */
    private long loadingTickMillis = 70;
    /**
     * Period of the finishing ticks, each adding 3; from 90 the bar reaches 100 in 4 ticks,
     * roughly 68 ms.
     */
    private long finishTickMillis = 17;

    /**
     * These three stay null until ensureErrorView inflates the error stub.
     */
    private TextView errorText;
    private ImageButton reloadButton;
    private View errorView;

    /**
     * Drives the progress counter. It is replaced on each startLoading and finishLoading and
     * cleared by cancelProgressTimer.
     */
    private Timer progressTimer;
    /**
     * One-shot 14 s deadline scheduled by startLoading.
     */
    private Timer timeoutTimer;

    /**
     * Told when the slide-out starts and ends, and when the user taps reload after
     * showReloadError.
     */
    private LoadListener loadListener;

    /**
     * Non-null only while the cover zoom runs, because its listener clears it on end or cancel.
     */
    private AnimatorSet coverAnimator;
    /**
     * Non-null only while the loading layer slides away, which makes slideOutLoading ignore repeat
     * calls.
     */
    private TranslateAnimation slideOutAnimation;

    /**
     * Pixel width put into the cover fetch URL in refresh.
     */
    @BindDimen(R.dimen.image_size_half)
    int mCoverPicWidth;

    @BindDimen(R.dimen.image_size_full)
    int mCoverPicFullWidth;

    /**
     * Inflating with this view as root returns the root itself, so this field holds this view.
     */
    View rootView;

    Unbinder unbinder;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.iBtnFavor)
    FavorButton iBtnFavor;

    @BindView(R.id.iBtnLike)
    ListItemLikeButton iBtnLike;

    @BindView(R.id.iBtnShare)
    ImageButton iBtnShare;

    @BindView(R.id.iBtnMore)
    ImageButton iBtnMore;

    @BindView(R.id.layoutLoading)
    ViewGroup layoutLoading;

    @BindView(R.id.loadingProgress)
    ImageProgressBar loadingProgress;

    @BindView(R.id.ivTransitionCover)
    ImageView ivTransitionCover;

    @BindView(R.id.stubLoadError)
    ViewStub stubLoadError;

    public PlayForegroundView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlayForegroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayForegroundView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public PlayForegroundView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds the fields through
     * PlayForegroundView_ViewBinding. Every constructor calls it, so the bound views exist before
     * any other method runs. The initial setPageState(STATE_LOADING) shows the black loading
     * screen with only the back button visible.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_play_foreground, this);
        unbinder = ButterKnife.bind(rootView);

        loadingProgress.setMaxProgress(100);
        setProgress(0);

        setPageState(pageState);
    }

    /**
     * Cancels both timers before finishing the activity, so no pending tick or timeout posts work
     * into a closing screen.
     */
    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        cancelProgressTimer();
        cancelTimeoutTimer();
        AppUtil.finishActivity(AppUtil.findActivity(getContext()));
    }

    /**
     * Shows a menu built from string arrays, with item 0's title set to favor or cancel favor from
     * article.isFavored(). Articles with at least one circle get five actions: favor, comments,
     * the first circle's detail, episode detail and report. Other articles get four, without the
     * circle entry. Nothing happens while no article is set.
     */
    @OnClick(R.id.iBtnMore)
    public void showMoreMenu() {
        if (article != null) {

            // The cast requires the host to be an AppCompatActivity, whose support fragment
            // manager the menu dialog needs.
            final AppCompatActivity activity = (AppCompatActivity) AppUtil.findActivity(getContext());

            List<ModelCircleMini> circles = article.getCircles();

            if (circles != null && circles.size() > 0) {
                final ModelCircleMini circle = circles.get(0);

                String[] title = getResources().getStringArray(R.array.circle_episode_play_more);
                String[] color = getResources().getStringArray(R.array.circle_episode_play_more_color);

                if (!article.isFavored()) {
                    title[0] = getContext().getString(R.string.episode_favor);
                } else {
                    title[0] = getContext().getString(R.string.episode_favor_cancel);
                }

                DialogUtils.showMenuDialog(getContext(), activity.getSupportFragmentManager(), title, color, new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        switch (position) {
                            case 0: {
                                // Favoring goes through the favor button's own click handling
                                // instead of toggling the flag here.
                                iBtnFavor.performClick();
                            }
                            break;
                            case 1:
                                MainHelper.openCommentList(activity, article, false);
                                break;
                            case 2: {
                                Intent intent = new Intent(getContext(), CircleDetailActivity.class);
                                intent.putExtra("circleNo", circle.getCircleNo());
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                            }
                            break;
                            case 3: {
                                Intent intent = new Intent(getContext(), EpisodeDetailActivity.class);
                                intent.putExtra("article", article);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                            }
                            break;
                            case 4:
                                MainHelper.showReportOrAuth(activity, activity.getSupportFragmentManager(), "article", article.getArticleNo());
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                String[] title = getResources().getStringArray(R.array.epsode_play_more);
                String[] color = getResources().getStringArray(R.array.epsode_play_more_color);

                if (!article.isFavored()) {
                    title[0] = getContext().getString(R.string.episode_favor);
                } else {
                    title[0] = getContext().getString(R.string.episode_favor_cancel);
                }

                DialogUtils.showMenuDialog(getContext(), activity.getSupportFragmentManager(), title, color, new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        switch (position) {
                            case 0: {
                                iBtnFavor.performClick();
                            }
                            break;
                            case 1:
                                MainHelper.openCommentList(activity, article, false);
                                break;
                            case 2: {
                                Intent intent = new Intent(getContext(), EpisodeDetailActivity.class);
                                intent.putExtra("article", article);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                            }
                            break;
                            case 3:
                                MainHelper.showReportOrAuth(activity, activity.getSupportFragmentManager(), "article", article.getArticleNo());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            Analytics.onEvent(AppUtil.appContext, "mobooreading_more_upper");
        }
    }

    @OnClick(R.id.iBtnShare)
    void shareArticle() {
        if (article != null) {
            AppCompatActivity activity = (AppCompatActivity) AppUtil.findActivity(getContext());
            MainHelper.openShare(activity, ShareHelper.createSharePackage(article));
            Analytics.onEvent(AppUtil.appContext, "mobooreading_share_upper");
        }
    }

    ModelArticleListItem getArticle() {
        return article;
    }

    /**
     * Compares references, so passing the same instance again skips refresh, while a different
     * object with equal content refreshes.
     */
    public void setArticle(ModelArticleListItem article) {
        if (this.article != article) {
            this.article = article;
            refresh();
        }
    }

    /**
     * In preview, refresh does not bind the like and favor buttons, and STATE_NORMAL and
     * STATE_HIDDEN leave the top buttons' visibility alone. Set this before setArticle so refresh
     * sees it.
     */
    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public int getPageState() {
        return pageState;
    }

    /**
     * Stores the new state first and then updates the views. Before the layout exists it only
     * records the value.
     */
    public void setPageState(int state) {

        int oldState = pageState;

        pageState = state;

        Logger.error("setPageState pageState : " + state + ", oldState : " + oldState);

        if (rootView == null) {
            return;
        }

        switch (state) {

            case STATE_LOADING: {

                // Loading shows a black backdrop with only back visible, resets the cover scale to
                // 1 after any earlier zoom and puts the bar back to 0.
                rootView.setBackgroundColor(Color.BLACK);

                iBtnLike.setVisibility(View.GONE);
                iBtnShare.setVisibility(View.GONE);
                iBtnMore.setVisibility(View.GONE);
                iBtnBack.setVisibility(View.VISIBLE);

                ivTransitionCover.setScaleX(1);
                ivTransitionCover.setScaleY(1);

                layoutLoading.setVisibility(View.VISIBLE);


                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                setProgress(0);

            }
            break;

            // Hidden removes the backdrop and both overlay layouts, hides the top buttons unless
            // in preview, and resets progress to 0.
            case STATE_HIDDEN: {
                rootView.setBackgroundColor(Color.TRANSPARENT);
                layoutLoading.setVisibility(View.GONE);
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                if (!preview) {
                    iBtnLike.setVisibility(View.GONE);
                    iBtnShare.setVisibility(View.GONE);
                    iBtnMore.setVisibility(View.GONE);
                    iBtnBack.setVisibility(View.GONE);
                }

                progressCounter.set(0);
                setProgress(0);
            }
            break;

            // Normal clears the cover bitmap and shows the action buttons unless in preview;
            // progress is left as it is.
            case STATE_NORMAL: {

                rootView.setBackgroundColor(Color.TRANSPARENT);

                ivTransitionCover.setImageBitmap(null);

                layoutLoading.setVisibility(View.GONE);
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                if (!preview) {
                    iBtnLike.setVisibility(View.VISIBLE);
                    iBtnShare.setVisibility(View.VISIBLE);
                    iBtnMore.setVisibility(View.VISIBLE);
                    iBtnBack.setVisibility(View.VISIBLE);
                }
            }
            break;

            case STATE_ERROR: {

                // The error layout only replaces the loading screen. From any other state the new
                // value is recorded but no view changes.
                if (oldState != STATE_LOADING) {
                    return;
                }

                ensureErrorView();
                errorView.setVisibility(View.VISIBLE);

                layoutLoading.setVisibility(View.GONE);

                progressCounter.set(0);
                setProgress(0);
            }
            break;
        }
    }

    /**
     * Restarts loading from 0. It clears the old timers and both flags, then runs a 70 ms ticker
     * that raises the bar one unit per tick up to 90, plus the 14 s timeout. It is synchronized
     * with finishLoading and the cancel methods because timer threads may call finishLoading
     * concurrently.
     */
    public synchronized void startLoading() {
        cancelProgressTimer();
        cancelTimeoutTimer();

        progressCounter.set(0);
        setProgress(0);

        loadingFinishing = false;
        loadCompleted = false;

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the value is captured and handed to the UI thread,
                // where views may be touched.
                final int progress = progressCounter.incrementAndGet();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(progress);
                    }
                });

                // cancel() here stops only this task; the Timer object stays until
                // cancelProgressTimer runs.
                if (progress == PROGRESS_STALL) {
                    cancel();
                }
            }
        }, loadingTickMillis, loadingTickMillis);

        // after 14 seconds either finish or show the reload error, depending on whether loading was marked complete
        timeoutTimer = new Timer();
        // From this timer thread, finishLoading is entered under its lock, while showReloadError
        // posts its view work to the UI thread.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (loadCompleted) {
                    finishLoading();
                } else {
                    showReloadError();
                }
            }
        }, 14000);
    }

    /**
     * Only sets the flag. The bar finishes when the timeout reads the flag or when finishLoading
     * is called directly.
     */
    public void markLoadCompleted() {
        loadCompleted = true;
    }

    /**
     * Speeds the bar from its current value in steps of 3 every 17 ms. For example, from 60 it
     * needs 14 ticks (60 + 42 = 102, shown as 100). The first UI tick at or above 100 starts
     * slideOutLoading, which also stops this ticker.
     */
    public synchronized void finishLoading() {
        if (loadingFinishing) {
            return;
        }
        loadingFinishing = true;
        cancelProgressTimer();
        cancelTimeoutTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final int progress = progressCounter.addAndGet(3);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(progress);
                        if (progress >= 100.0f) {
                            slideOutLoading();
                        }
                    }
                });
            }
        }, finishTickMillis, finishTickMillis);
    }

    /**
     * Works like showReloadError but waits 1 s before showing the error, and sends the reload tap
     * to the given listener instead of loadListener.
     */
    public void showRetryError(final OnRetryListener listener) {

        cancelProgressTimer();
        cancelTimeoutTimer();

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the update if the activity is gone by the time the runnable runs.
                if (AppUtil.findActivity(getContext()) == null || rootView == null) {
                    return;
                }

                ensureErrorView();
                setPageState(STATE_ERROR);
                errorText.setText(R.string.play_reload);
                reloadButton.setImageDrawable(getResources().getDrawable(R.drawable.reset_red));
                reloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRetry();
                        }
                    }
                });
            }
        }, 1000);
    }

    public interface OnRetryListener {

        void onRetry();
    }

    /**
     * Posted with rootView.post because the timeout task calls it from a Timer thread.
     * setPageState only shows the layout while the page is still loading, but the text, icon and
     * click handler are set either way.
     */
    public void showReloadError() {
        cancelProgressTimer();
        cancelTimeoutTimer();

        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (AppUtil.findActivity(getContext()) == null || rootView == null) {
                    return;
                }

                ensureErrorView();
                setPageState(STATE_ERROR);
                errorText.setText(R.string.play_reload);
                reloadButton.setImageDrawable(getResources().getDrawable(R.drawable.reset_red));
                reloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadListener != null) {
                            loadListener.onReloadRequested();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the removed-episode message with a notice icon and no reload action. The click
     * listener is cleared so an earlier reload handler cannot fire.
     */
    public void showEpisodeRemoved() {
        cancelProgressTimer();
        cancelTimeoutTimer();

        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (AppUtil.findActivity(getContext()) == null || rootView == null) {
                    return;
                }

                ensureErrorView();
                setPageState(STATE_ERROR);
                errorText.setText(R.string.play_episode_removed);
                reloadButton.setImageDrawable(getResources().getDrawable(R.drawable.notice));
                reloadButton.setOnClickListener(null);
            }
        });
    }

    /**
     * Same flow as showEpisodeRemoved, with the invalid-episode message.
     */
    public void showEpisodeInvalid() {
        cancelProgressTimer();
        cancelTimeoutTimer();

        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (AppUtil.findActivity(getContext()) == null || rootView == null) {
                    return;
                }

                ensureErrorView();
                setPageState(STATE_ERROR);
                errorText.setText(R.string.play_episode_invalid);
                reloadButton.setImageDrawable(getResources().getDrawable(R.drawable.notice));
                reloadButton.setOnClickListener(null);
            }
        });
    }

    /**
     * Binds the article to the like and favor buttons unless in preview. It then sizes the cover
     * view to the first cover's aspect ratio, capped at the screen's short side and at the long
     * side minus the loading bar height, and fetches that cover at a limited width. It does
     * nothing while article is null or the layout is missing.
     */
    public void refresh() {
        if (article != null) {
            if (rootView != null) {

                if (!preview) {
                    iBtnLike.setPageType(7);
                    iBtnLike.setArticle(article);
                    iBtnLike.setLiked(article.isLiked());

                    iBtnFavor.setArticle(article);
                    iBtnFavor.setFavored(article.isFavored());
                }

                List<ModelGenericImage> genericImages = article.getCovers();

                if (ListUtils.isNotEmpty(genericImages)) {
                    ModelImageResolution modelImageResolution = genericImages.get(0).getResolution();

                    if (modelImageResolution != null) {
                        int maxWidth = ScreenUtil.getShortSide();
                        int maxHeight = ScreenUtil.getLongSide() - getResources().getDimensionPixelOffset(R.dimen.play_loading_layout_height);

                        ViewUtils.fitHeightByRatioCapped(ivTransitionCover,
                                modelImageResolution.getWidth(),
                                modelImageResolution.getHeight(),
                                maxWidth,
                                maxHeight);
                    }

                    // Builds the fetch URL from the cover's origin plus a query carrying
                    // mCoverPicWidth as the width value.
                    String coverUrl = String.format("%s?imageView2/2/w/%d", genericImages.get(0).getOrigin(), mCoverPicWidth);

                    ImageLoader.prefetcher().fetchDecoded(coverUrl, new BaseBitmapDataSubscriber() {
                        @Override
                        public void onNewResultImpl(@Nullable Bitmap bitmap) {
                            if (bitmap != null) {
                                Bitmap blurBitmap = Bitmap.createBitmap(bitmap);

                                ivTransitionCover.setImageBitmap(blurBitmap);
                                ivTransitionCover.setVisibility(View.VISIBLE);

                                // The zoom starts 500 ms after the cover appears.
                                rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startCoverAnimation();
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onFailureImpl(DataSource dataSource) {
                            ivTransitionCover.setImageBitmap(null);
                            ivTransitionCover.setVisibility(View.GONE);
                        }
                    });

                } else {
                    ivTransitionCover.setImageBitmap(null);
                    ivTransitionCover.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A ViewStub can be inflated only once, so the stub is inflated on first use and its two
     * children are cached.
     */
    private void ensureErrorView() {

        if (errorView == null) {
            errorView = stubLoadError.inflate();
            reloadButton = (ImageButton) errorView.findViewById(R.id.iBtnReload);
            errorText = (TextView) errorView.findViewById(R.id.tvError);
        }
    }

    /**
     * Timer.cancel drops queued tasks, but a task already running can still finish and post its
     * last tick.
     */
    private synchronized void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private synchronized void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Clamps the value to 0..100 before handing it to the bar, and does nothing when the bar is
     * unbound.
     */
    private void setProgress(int percent) {
        if (loadingProgress != null) {

            if (percent < 0) {
                percent = 0;
            } else if (percent > MAX_PROGRESS) {
                percent = (int) MAX_PROGRESS;
            }

            loadingProgress.setProgerss(percent);
        }
    }

    /**
     * Scales the cover from 1.0 to 1.1 linearly over 3 s; a call made while a zoom is running is
     * ignored.
     */
    private void startCoverAnimation() {
        if (coverAnimator != null && coverAnimator.isRunning()) {
            return;
        }

        coverAnimator = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivTransitionCover, "scaleX", 1.0f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivTransitionCover, "scaleY", 1.0f, 1.1f);

        coverAnimator.setDuration(3000);
        coverAnimator.setInterpolator(new LinearInterpolator());
        coverAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coverAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                coverAnimator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        coverAnimator.play(scaleX).with(scaleY);
        coverAnimator.start();
    }

    /**
     * Stops the finishing ticker, cancels any cover zoom and slides the loading layer up by its
     * own height over 500 ms. Later calls are ignored while the slide runs. The host hears
     * onLoadStarted right after the slide begins, and onLoadFinished after it ends and
     * STATE_NORMAL is applied.
     */
    private void slideOutLoading() {
        cancelProgressTimer();

        if (slideOutAnimation != null || rootView == null) {
            return;
        }
        if (coverAnimator != null && coverAnimator.isRunning()) {
            coverAnimator.cancel();
        }

        slideOutAnimation = new TranslateAnimation(0, 0, 0, -layoutLoading.getHeight());
        slideOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOutAnimation.setDuration(500);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop turns transparent as soon as the slide begins, so the content
                // behind shows while the layer moves.
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before the state change so a later load can slide out again.
                slideOutAnimation = null;
                setPageState(STATE_NORMAL);
                if (loadListener != null) {
                    loadListener.onLoadFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        layoutLoading.startAnimation(slideOutAnimation);
        if (loadListener != null) {
            loadListener.onLoadStarted();
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Callbacks from the loading overlay to its host.
     */
    public interface LoadListener {

        void onLoadStarted();

        void onLoadFinished();

        void onReloadRequested();
    }
}
