/*
 * Foreground overlay for playing an article: a masking layer with a loading bar and percentage,
 * action buttons, and an error view inflated on demand. startPlayback starts two java.util.Timer
 * threads: one raises the shared tickCounter every 70 ms until 90, the other fires once after 14
 * s. The mask fade, started directly or by the timeout after requestStop, takes the counter to
 * 100, switches to STATE_PLAYING and calls the listener's onRetry. A timeout without a stop
 * request shows the error view instead. Timer threads touch views only through runnables posted on
 * rootView.
 */
package com.lanmebex.motionbooks.cases.play;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.common.widgets.FavorButton;
import com.lanmebex.motionbooks.common.widgets.ListItemLikeButton;
import com.lanmebex.motionbooks.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.ui.widget.ImageProgressBar;
import com.lanmebex.utils.AppUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayForegroundFragment extends BaseFragment
{
    /**
     * Values for pageState; the field starts at 0, so a new fragment shows the loading layout.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Owner callbacks: onRetry is called when the mask fade reaches 100, and onFinished when the
     * error view's reload button is tapped.
     */
    public interface PlayListener
    {
        void onRetry();

        void onFinished();
    }

    /**
     * Work handed to runAfterDelay; it runs on the main thread one second later, and only if the
     * fragment is still added.
     */
    public interface DelayedAction
    {
        void execute();
    }

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.viewMasking)
    View viewMasking;
    @BindView(R.id.loadingProgress)
    ImageProgressBar loadingProgress;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.iBtnShare)
    ImageButton iBtnShare;
    @BindView(R.id.iBtnLike)
    ListItemLikeButton iBtnLike;
    @BindView(R.id.iBtnFavor)
    FavorButton iBtnFavor;
    @BindView(R.id.iBtnMore)
    ImageButton iBtnMore;
    @BindView(R.id.stubLoadError)
    ViewStub stubLoadError;
    @BindString(R.string.loading_formatter)
    String loadingFormat;

    /**
     * Set only by inflateLoadError from the inflated error layout, so both stay null until the
     * first error is shown.
     */
    ImageButton reloadButton;
    TextView errorText;

    /**
     * A ViewStub can inflate only once, so the result is cached here; it is cleared with the view
     * in onDestroyView.
     */
    private View loadErrorView;

    PlayListener playListener;

    /**
     * playbackTimer carries either the loading ticks or the fade ticks. Each start method cancels
     * and nulls both timers before scheduling, so only one tick timer runs at a time.
     */
    private Timer playbackTimer;
    private Timer timeoutTimer;

    /**
     * Kept even without a view so onViewCreated can apply it; saved in onSaveInstanceState.
     */
    private int pageState = 0;

    /**
     * Makes startMaskFade start its timer once per playback; only startPlayback clears it.
     */
    private boolean progressTimerRunning;
    /**
     * Written on the main thread by requestStop and read on the timeout timer's thread, hence
     * volatile.
     */
    volatile boolean stopRequested;

    /**
     * Tick periods in ms: 70 for each loading step of 1, 17 for each fade step of 3.
     */
    private long playbackPeriod = 70;
    private long maskPeriod = 17;

    /**
     * Loading ticks stop at PROGRESS_LIMIT: 90 ticks of 70 ms take about 6.3 s.
     */
    private static final float MAX_PROGRESS = 100.0f;
    private static final float PROGRESS_LIMIT = 90.0f;
    /**
     * Raised on timer threads and reset on the main thread, so it is atomic.
     */
    @SuppressWarnings("WeakerAccess")
    AtomicInteger tickCounter = new AtomicInteger(0);

    private int backgroundColor;

    /**
     * When true, STATE_PLAYING does not show the action buttons and STATE_FINISHED does not hide
     * them.
     */
    private boolean actionsHidden;

    ModelArticleListItem article;
    View rootView;


    /**
     * The article is stored only when set; the page state is always stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (article != null)
        {
            outState.putSerializable("article", article);
        }
        outState.putInt("curPageState", pageState);

        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // rootView is both the target for posts from timer threads and the sign that the view
        // exists.
        rootView = inflater.inflate(R.layout.fragment_play_foreground, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The article or the state may be set before the view exists; applying both here covers either
     * order.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        loadingProgress.setMaxProgress(100);

        bindArticle();
        updateProgress(0);
        setPageState(pageState);
    }

    /**
     * Unbinding nulls the bound views. Setting rootView to null stops the timer tasks from
     * posting, because the timers keep running until onDestroy.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
        rootView = null;
        loadErrorView = null;
    }

    /**
     * Timers stop here rather than in onDestroyView, so they may still fire with no view; the
     * tasks check rootView for that.
     */
    @Override
    public void onDestroy()
    {
        cancelPlaybackTimer();
        cancelTimeoutTimer();
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iBtnBack)
    void onBackClicked()
    {
        AppUtil.finishActivity(getActivity());
    }

    /**
     * Uses the circle menu, tied to the first circle, when the article has any circles, and the
     * plain menu otherwise. In both, the first label shows whether the article is already
     * favoured. The order of each options array must match the position switch in its callback.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.iBtnMore)
    void showMoreMenu()
    {
        if (article != null)
        {
            List<ModelCircleMini> circles = article.getCircles();
            if (circles != null && circles.size() > 0)
            {
                ModelCircleMini firstCircle = circles.get(0);
                String[] options = getResources().getStringArray(R.array.circle_episode_play_more);
                String[] colors = getResources().getStringArray(R.array.circle_episode_play_more_color);
                if (!article.isFavored())
                {
                    options[0] = getString(R.string.episode_favor);
                }
                else
                {
                    options[0] = getString(R.string.episode_favor_cancel);
                }
                DialogUtils.showMenuDialog(
                        getContext(),
                        getChildFragmentManager(),
                        options,
                        colors,
                        new CircleMenuCallback(this, firstCircle));
            }
            else
            {
                String options[] = getResources().getStringArray(R.array.epsode_play_more);
                String colors[] = getResources().getStringArray(R.array.epsode_play_more_color);
                if (!article.isFavored())
                {
                    options[0] = getString(R.string.episode_favor);
                }
                else
                {
                    options[0] = getString(R.string.episode_favor_cancel);
                }
                DialogUtils.showMenuDialog(
                        getContext(),
                        getChildFragmentManager(),
                        options,
                        colors,
                        new MoreMenuCallback(this));
            }
        }
    }

    /**
     * Does nothing until an article is set.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.iBtnShare)
    void shareArticle()
    {
        if (article != null)
        {
            SharePackage shareInfo = ShareHelper.createSharePackage(article);
            MainHelper.openShare(getActivity(), shareInfo);
        }
    }

    ModelArticleListItem getArticle()
    {
        return article;
    }

    /**
     * Compares references, so passing the same object again does not rebind; bindArticle also
     * waits for the view.
     */
    void setArticle(ModelArticleListItem article)
    {
        if (this.article != article)
        {
            this.article = article;
            bindArticle();
        }
    }

    void setActionsHidden(boolean actionsHidden)
    {
        this.actionsHidden = actionsHidden;
    }

    /**
     * Records the state first and updates views only when they exist. ERROR acts only when coming
     * from LOADING, so an error during playback or after finishing is stored but changes nothing
     * on screen.
     */
    void setPageState(int state)
    {
        int prevState = pageState;
        pageState = state;

        if (rootView != null)
        {
            switch (state)
            {
                case STATE_LOADING:
                    rootView.setBackgroundColor(backgroundColor);
                    iBtnLike.setVisibility(View.GONE);
                    iBtnShare.setVisibility(View.GONE);
                    iBtnMore.setVisibility(View.GONE);
                    iBtnBack.setVisibility(View.VISIBLE);
                    viewMasking.setVisibility(View.VISIBLE);
                    layoutLoading.setVisibility(View.VISIBLE);
                    layoutLoading.setAlpha(1.0f);
                    viewMasking.setAlpha(1.0f);

                    // The error view is absent until the first error has inflated it.
                    if (loadErrorView != null)
                    {
                        loadErrorView.setVisibility(View.GONE);
                    }

                    updateProgress(0);
                    break;

                case STATE_PLAYING:
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                    viewMasking.setVisibility(View.GONE);
                    layoutLoading.setVisibility(View.GONE);
                    if (loadErrorView != null)
                    {
                        loadErrorView.setVisibility(View.GONE);
                    }
                    // With actions hidden, the buttons keep whatever visibility they had.
                    if (!actionsHidden)
                    {
                        iBtnLike.setVisibility(View.VISIBLE);
                        iBtnShare.setVisibility(View.VISIBLE);
                        iBtnMore.setVisibility(View.VISIBLE);
                        iBtnBack.setVisibility(View.VISIBLE);
                    }
                    break;

                case STATE_FINISHED:
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                    viewMasking.setVisibility(View.GONE);
                    layoutLoading.setVisibility(View.GONE);
                    if (loadErrorView != null)
                    {
                        loadErrorView.setVisibility(View.GONE);
                    }
                    if (!actionsHidden)
                    {
                        iBtnLike.setVisibility(View.GONE);
                        iBtnShare.setVisibility(View.GONE);
                        iBtnMore.setVisibility(View.GONE);
                        iBtnBack.setVisibility(View.GONE);
                    }
                    // Reset so the next loading pass starts the bar from zero.
                    tickCounter.set(0);
                    updateProgress(0);
                    break;

                case STATE_ERROR:
                    if (prevState == STATE_LOADING)
                    {
                        inflateLoadError();
                        loadErrorView.setVisibility(View.VISIBLE);
                        layoutLoading.setVisibility(View.GONE);
                        tickCounter.set(0);
                        updateProgress(0);
                    }
                    break;
            }
        }
    }

    /**
     * Cancels any earlier timers, then resets the counter, the bar and both flags. Loading ticks
     * start after 70 ms, and the timeout fires once after 14 s.
     */
    void startPlayback()
    {
        cancelPlaybackTimer();
        cancelTimeoutTimer();
        tickCounter.set(0);
        updateProgress(0);
        progressTimerRunning = false;

        stopRequested = false;
        playbackTimer = new Timer();
        playbackTimer.schedule(new PlaybackTask(this), playbackPeriod, playbackPeriod);

        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimeoutTask(this), 14000);
    }

    void requestStop()
    {
        stopRequested = true;
    }

    /**
     * Runs once per playback. It replaces the loading ticks and the timeout with 17 ms fade ticks
     * that continue from the current counter: from 90 the counter goes 93, 96, 99, 102 and
     * finishes in four ticks.
     */
    void startMaskFade()
    {
        if (!progressTimerRunning)
        {
            progressTimerRunning = true;

            cancelPlaybackTimer();
            cancelTimeoutTimer();

            playbackTimer = new Timer();
            playbackTimer.schedule(new MaskFadeTask(this), maskPeriod, maskPeriod);
        }
    }

    /**
     * Both timers stop, and the action runs on the main thread after 1000 ms. rootView must exist
     * when this is called.
     */
    void runAfterDelay(DelayedAction action)
    {
        cancelPlaybackTimer();
        cancelTimeoutTimer();
        rootView.postDelayed(new DelayedActionTask(this, action), 1000);
    }

    /**
     * The reset is posted so it runs on the main thread after any progress updates already queued,
     * which could otherwise overwrite it.
     */
    void resetProgress()
    {
        cancelPlaybackTimer();
        cancelTimeoutTimer();

        rootView.post(new ResetProgressAction(this));
    }

    /**
     * As in resetProgress, the timers stop at once and the visibility change runs on the main
     * thread.
     */
    void showLoading()
    {
        cancelPlaybackTimer();
        cancelTimeoutTimer();

        rootView.post(new ShowLoadingAction(this));
    }

    void hideLoading()
    {
        cancelPlaybackTimer();
        cancelTimeoutTimer();

        rootView.post(new HideLoadingAction(this));
    }

    /**
     * Needs both an article and bound views; whichever of setArticle and onViewCreated comes last
     * does the binding.
     */
    private void bindArticle()
    {
        if (article != null && rootView != null)
        {
            iBtnLike.setArticle(article);
            iBtnFavor.setArticle(article);
            iBtnFavor.setFavored(article.isFavored());
            iBtnLike.setLiked(article.isLiked());
        }
    }

    /**
     * Inflates the stub once and looks up the reload button and error text in the result.
     */
    private void inflateLoadError()
    {
        if (loadErrorView == null)
        {
            loadErrorView = stubLoadError.inflate();
            reloadButton = (ImageButton) loadErrorView.findViewById(R.id.iBtnReload);
            errorText = (TextView) loadErrorView.findViewById(R.id.tvError);
        }
    }

    /**
     * Also called from the timer tasks, including by a task cancelling the timer it runs on.
     */
    final void cancelPlaybackTimer()
    {
        if (playbackTimer != null)
        {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    private void cancelTimeoutTimer()
    {
        if (timeoutTimer != null)
        {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Clamps the value to 0..100 and sets the bar. Because MAX_PROGRESS is 100, the formatted
     * percent equals the progress: 45 shows "45" through loading_formatter. Skipped when the view
     * is unbound.
     */
    final void updateProgress(int progess)
    {
        if (loadingProgress != null)
        {
            if (progess < 0)
            {
                progess = 0;
            }
            else if (progess > MAX_PROGRESS)
            {
                progess = 100;
            }

            loadingProgress.setProgerss(progess);

            tvLoading.setText(String.format(loadingFormat, String.valueOf((int) (progess / MAX_PROGRESS * 100.0f))));
        }
    }

    public void setPlayListener(PlayListener playListener)
    {
        this.playListener = playListener;
    }

    /***************************************
     * Timer tasks and posted actions
     ****************************************/

    /**
     * One loading tick: the counter climbs by one and stalls at PROGRESS_LIMIT until the mask
     * fade or the timeout moves it on.
     */
    static class PlaybackTask extends TimerTask
    {
        private final PlayForegroundFragment fragment;

        PlaybackTask(PlayForegroundFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            // The value is captured before posting, so the main thread shows this tick's value
            // rather than a later one.
            final int progress = fragment.tickCounter.incrementAndGet();
            View root = fragment.rootView;
            if (root != null)
            {
                root.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fragment.updateProgress(progress);
                    }
                });
            }
            // The counter stays at 90 after this; only the timeout or a fade moves the page on.
            if (progress >= PROGRESS_LIMIT)
            {
                fragment.cancelPlaybackTimer();
            }
        }
    }

    /**
     * After 14 s: a page that asked to stop loading fades the mask out, otherwise the error view
     * offers a reload.
     */
    static class TimeoutTask extends TimerTask
    {
        private final PlayForegroundFragment fragment;

        TimeoutTask(PlayForegroundFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            // With a stop request the fade completes the bar, so no error is shown.
            if (fragment.stopRequested)
            {
                fragment.startMaskFade();
            }
            else
            {
                // The loading ticks stop first, so the bar holds still under the error.
                fragment.cancelPlaybackTimer();
                View root = fragment.rootView;
                if (root != null)
                {
                    root.post(new ShowErrorAction(fragment));
                }
            }
        }
    }

    /**
     * Finishing ticks of 3 each up to MAX_PROGRESS; then the mask and the loading layout are gone
     * and the listener is told the player may take over.
     */
    static class MaskFadeTask extends TimerTask
    {
        private final PlayForegroundFragment fragment;

        MaskFadeTask(PlayForegroundFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            // Steps of 3. The timer is cancelled at the first value of 100 or more, and
            // updateProgress clamps a value such as 102 to 100.
            final int progress = fragment.tickCounter.addAndGet(3);
            if (progress >= MAX_PROGRESS)
            {
                fragment.cancelPlaybackTimer();
            }
            View root = fragment.rootView;
            if (root != null)
            {
                root.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The view may be gone by the time the post runs.
                        if (fragment.rootView == null)
                        {
                            return;
                        }
                        fragment.updateProgress(progress);
                        if (progress >= MAX_PROGRESS)
                        {
                            fragment.setPageState(STATE_PLAYING);
                            if (fragment.playListener != null)
                            {
                                fragment.playListener.onRetry();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posted by runAfterDelay. The isAdded check drops the action if the fragment was removed
     * during the delay.
     */
    static class DelayedActionTask implements Runnable
    {
        private final PlayForegroundFragment fragment;
        private final DelayedAction action;

        DelayedActionTask(PlayForegroundFragment fragment, DelayedAction action)
        {
            this.fragment = fragment;
            this.action = action;
        }

        @Override
        public void run()
        {
            if (fragment.isAdded() && action != null)
            {
                action.execute();
            }
        }
    }

    /**
     * Runs on the main thread through resetProgress.
     */
    static class ResetProgressAction implements Runnable
    {
        private final PlayForegroundFragment fragment;

        ResetProgressAction(PlayForegroundFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            fragment.tickCounter.set(0);
            fragment.updateProgress(0);
        }
    }

    static class ShowLoadingAction implements Runnable
    {
        private final PlayForegroundFragment fragment;

        ShowLoadingAction(PlayForegroundFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            if (fragment.layoutLoading != null)
            {
                fragment.layoutLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    static class HideLoadingAction implements Runnable
    {
        private final PlayForegroundFragment fragment;

        HideLoadingAction(PlayForegroundFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            if (fragment.layoutLoading != null)
            {
                fragment.layoutLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The error view's reload button hands back to the listener, which loads the article again.
     */
    static class ShowErrorAction implements Runnable
    {
        private final PlayForegroundFragment fragment;

        ShowErrorAction(PlayForegroundFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            // Does nothing once the view or the activity is gone.
            if (fragment.rootView == null || fragment.getActivity() == null)
            {
                return;
            }
            // setPageState shows the error view only when leaving LOADING. The text and reload
            // listener are set whenever the view has been inflated, even if this call did not show
            // it.
            fragment.setPageState(STATE_ERROR);
            if (fragment.loadErrorView != null)
            {
                fragment.errorText.setText(R.string.play_reload);
                fragment.reloadButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (fragment.playListener != null)
                        {
                            // A reload tap goes to onFinished; the owner decides what to reload.
                            fragment.playListener.onFinished();
                        }
                    }
                });
            }
        }
    }

    /***************************************
     * Menu callbacks
     ****************************************/

    /**
     * Items of circle_episode_play_more: favour, comments, circle, detail, report.
     */
    static class CircleMenuCallback implements MenuDialogFragment.OnItemSelectedListener
    {
        private final PlayForegroundFragment fragment;
        private final ModelCircleMini circle;

        CircleMenuCallback(PlayForegroundFragment fragment, ModelCircleMini circle)
        {
            this.fragment = fragment;
            this.circle = circle;
        }

        /**
         * Positions 0 to 4 follow circle_episode_play_more. A selection does nothing if the
         * activity or the article is gone.
         */
        @Override
        public void onItemSelected(int position)
        {
            android.support.v4.app.FragmentActivity activity = fragment.getActivity();
            ModelArticleListItem article = fragment.article;
            if (activity == null || article == null)
            {
                return;
            }
            switch (position)
            {
                case 0:
                    // Hands off to the favour button's own click handling.
                    fragment.iBtnFavor.performClick();
                    break;
                case 1:
                    MainHelper.openCommentList(activity, article, false);
                    break;
                case 2:
                {
                    android.content.Intent intent = new android.content.Intent(activity, CircleDetailActivity.class);
                    // Opens the first circle, the one captured when the menu was shown.
                    intent.putExtra("circleNo", circle.getCircleNo());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                }
                break;
                case 3:
                {
                    android.content.Intent intent = new android.content.Intent(activity, EpisodeDetailActivity.class);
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
    }

    /**
     * Items of epsode_play_more: favour, comments, detail, report.
     */
    static class MoreMenuCallback implements MenuDialogFragment.OnItemSelectedListener
    {
        private final PlayForegroundFragment fragment;

        MoreMenuCallback(PlayForegroundFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * Same as the circle menu without the circle entry, so detail is at position 2 and report
         * at position 3.
         */
        @Override
        public void onItemSelected(int position)
        {
            android.support.v4.app.FragmentActivity activity = fragment.getActivity();
            ModelArticleListItem article = fragment.article;
            if (activity == null || article == null)
            {
                return;
            }
            switch (position)
            {
                case 0:
                    fragment.iBtnFavor.performClick();
                    break;
                case 1:
                    MainHelper.openCommentList(activity, article, false);
                    break;
                case 2:
                {
                    android.content.Intent intent = new android.content.Intent(activity, EpisodeDetailActivity.class);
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
    }
}
