/*
 * Shows one episode's details: a 16:9 play header, cover, title, category, time, description,
 * share, favor and like controls, author card, first topic and a two-column grid of related
 * episodes. An episode comes from saved state, or is fetched by episode number through
 * ContentHandler with an EpisodeDetailCallback. On Lollipop and later, when the opening screen
 * passed the "transition" flag and cached cover bytes, the cached cover is shown at once and the
 * fetch waits until the shared-element enter transition ends. EpisodeDetailHandler receives
 * message codes and turns them into UI work; one of them ends loading and calls bindEpisode. The
 * loading flag blocks a second fetch and every click while a fetch runs, and exitActivity is the
 * shared exit path for the toolbar back icon, the back key and a left swipe.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimple;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelStats;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.service.observer.ArticleTracker;
import com.lanmebex.motionbooks.service.task.TaskExecutor;
import com.lanmebex.motionbooks.ui.adapter.RelateEpisodeAdapter;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.CollapsibleTextView;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.ui.widget.popup.ActionMenu;
import com.lanmebex.ui.decoration.GridSpacingDecoration;
import com.lanmebex.motionbooks.ui.widget.interaction.FavorTextView;
import com.lanmebex.motionbooks.ui.widget.interaction.FocusButton;
import com.lanmebex.motionbooks.ui.widget.interaction.LikeTextView;
import com.lanmebex.motionbooks.ui.widget.interaction.ShareTextView;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;
import com.lanmebex.motionbooks.util.DialogUtil;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.util.ScreenUtil;
import com.lanmebex.motionbooks.util.TimeFormatUtil;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as its own listener for view clicks, GestureLayout swipes and ActionMenu item clicks. The
 * toolbar's menu-item listener is also set to this in initViews.
 */
public class EpisodeDetailActivity extends BaseToolBarActivity implements View.OnClickListener, GestureLayout.GestureListener, ActionMenu.ActionMenuListener {

    private static final String TAG = EpisodeDetailActivity.class.getSimpleName();

    private GestureLayout gestureLayout;

    private Toolbar toolbar;
    private ImageView menuMoreButton;
    private ActionMenu moreMenu;
    private TextView pageTitle;

    /**
     * These few fields are package-private, not private, so the helper classes built with this
     * activity in the same package can reach them.
     */
    FrameLayout episodePlayLayout;
    CircleImageView playButton;
    private CircleImageView previousButton, nextButton;
    private RelativeLayout detailLayout;
    private ImageView coverImage;
    private TextView categoryText, timeText, titleText;
    private LinearLayout descLayout;
    private CollapsibleTextView descText;
    private ShareTextView shareView;
    private FavorTextView favorView;
    private LikeTextView likeView;
    TextView commentsText;
    private RelativeLayout authorLayout;
    /**
     * Taken from the author's follow state in bindEpisode and passed to focusButton with
     * authorUserNo.
     */
    private ModelRelationStatus followStatus;
    private FocusButton focusButton;
    private String authorUserNo;
    private CircleImageView authorHead;
    private TextView authorNameText, authorDescText, fansCountText, articleCountText, episodeCountText;

    private RelativeLayout topicLayout;
    private ImageView topicCover;
    private TextView topicTitleText, topicEpisodeCountText, topicArticleCountText, topicMemberCountText;
    /**
     * Read once in onCreate and used as the String.format pattern for the topic title.
     */
    private String topicTitleFormat;

    private LinearLayout relateEpisodesLayout;
    private RecyclerView relateEpisodesList;
    private GridLayoutManager layoutManager;
    private RelateEpisodeAdapter relateAdapter;

    private ProgressBar progressBar;
    private ScrollView scrollView;

    /**
     * True between setLoading(true) in loadEpisode and setLoading(false) in the handler. While it
     * is true, loadEpisode does nothing and onClick ignores every view.
     */
    private boolean loading = false;
    /**
     * Set by the previous and next buttons so bindEpisode fetches the new episode's cover even
     * though coverImage already holds a drawable. bindEpisode clears it after use.
     */
    private boolean forceCoverReload = false;
    /**
     * Read only from the launching intent. It decides whether exitActivity runs the shared-element
     * return transition or a plain finish with zoom animations.
     */
    private boolean fromTransition = false;

    /**
     * Holds the number of the episode being shown. onCreate sets it from the intent or from the
     * restored episode, the shared-element listener fetches it, and the play button passes it to
     * MainActivity.
     */
    String episodeNo;
    String coverUrl;
    ModelEpisodeArticleFull episode;
    AnimationDrawable playAnimation;

    /**
     * Holds the activity only through a WeakReference, so a message still queued cannot keep a
     * destroyed activity in memory. onDestroy clears its queue.
     */
    EpisodeDetailHandler handler = new EpisodeDetailHandler(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the whole episode model, so a recreated activity can rebind it without a network
        // fetch. A null episode is stored as null, and the restore path then binds nothing.
        outState.putSerializable("curEpisode", episode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_detail);

        // Registers before any fetch starts. onDestroy unregisters the same listener instance.
        ArticleTracker.register(eventListener);

        topicTitleFormat = getString(R.string.topic_title_format);

        initViews();

        // On restore, the episode number is taken from the saved model instead of the intent.
        // bindEpisode does nothing when no model was saved.
        if (savedInstanceState != null) {
            episode = (ModelEpisodeArticleFull) savedInstanceState.getSerializable("curEpisode");
            if (episode != null) {
                episodeNo = episode.getArticleNo();
            }
            bindEpisode();
        } else {
            // A fresh start reads the transition flag and episode number from the launching
            // intent.
            fromTransition = getIntent().getBooleanExtra("transition", false);

            episodeNo = getIntent().getStringExtra("episodeNo");
            // This path needs API 21, the flag, and non-empty cached bytes in the application's
            // static fields. Without all three, the episode is fetched at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && fromTransition && MotionBooksApplication.transitionCoverBytes != null && MotionBooksApplication.transitionCoverBytes.length > 0) {
                Bitmap bm = BitmapFactory.decodeByteArray(MotionBooksApplication.transitionCoverBytes, 0, MotionBooksApplication.transitionCoverBytes.length);
                coverUrl = MotionBooksApplication.transitionCoverUrl;
                coverImage.setImageBitmap(bm);
                // Clears the shared cache after decoding, so a later launch cannot show this cover
                // again by mistake.
                MotionBooksApplication.transitionCoverBytes = null;
                ViewCompat.setTransitionName(coverImage, "cover");
                // Defers the network fetch until the shared-element enter transition ends, so the
                // layout does not rebind during the animation.
                addTransitionListener();
            } else {
                loadEpisode(episodeNo);
            }
        }
    }

    /**
     * Looks up every view and sets fixed listeners and the initial state. Each detail section
     * starts GONE, and bindEpisode shows only the sections the episode has data for.
     */
    private void initViews() {
        gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
        gestureLayout.setGestureListener(this);

        //title
        pageTitle = (TextView) findViewById(R.id.tvPageTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the default action-bar title, because the page title is drawn by the separate
        // pageTitle TextView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

        //more
        menuMoreButton = (ImageView) findViewById(R.id.menuItemMore);
        menuMoreButton.setVisibility(View.VISIBLE);
        menuMoreButton.setOnClickListener(this);
        // The overflow menu is built once here. bindEpisode may call markComplained on it later,
        // through showMoreMenu.
        moreMenu = new ActionMenu(this);
        moreMenu.setActionMenuListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        //episode
        episodePlayLayout = (FrameLayout) findViewById(R.id.layoutEpisodePlay);
        // Posted so the layout params read back are the ones the parent LinearLayout set at
        // inflation, and the resize happens on the UI thread after attachment.
        episodePlayLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) episodePlayLayout.getLayoutParams();
                layoutParams.width = ScreenUtil.Instance.getScreenWidth();
                // Gives the play header a 16:9 shape at full screen width. For example, a 1080 px
                // wide screen gives a height of (int) 607.5 = 607.
                layoutParams.height = (int) (9f / 16f * ScreenUtil.Instance.getScreenWidth());
                episodePlayLayout.setLayoutParams(layoutParams);
            }
        });
        playButton = (CircleImageView) findViewById(R.id.ivPlay);
        previousButton = (CircleImageView) findViewById(R.id.ivPrevious);
        nextButton = (CircleImageView) findViewById(R.id.ivNext);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The play, previous and next buttons stay hidden until bindEpisode shows each one that
        // applies.
        playButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        detailLayout = (RelativeLayout) findViewById(R.id.layoutEpisodeDetail);
        detailLayout.setVisibility(View.GONE);
        coverImage = (ImageView) findViewById(R.id.ivCover);
        categoryText = (TextView) findViewById(R.id.tvCategory);
        timeText = (TextView) findViewById(R.id.tvTime);
        titleText = (TextView) findViewById(R.id.tvEpisodeTitle);

        descLayout = (LinearLayout) findViewById(R.id.layoutDesc);
        descText = (CollapsibleTextView) findViewById(R.id.tvEpisodeDesc);
        shareView = (ShareTextView) findViewById(R.id.tvShare);
        favorView = (FavorTextView) findViewById(R.id.tvFavor);
        likeView = (LikeTextView) findViewById(R.id.tvLike);
        commentsText = (TextView) findViewById(R.id.tvComments);
        commentsText.setOnClickListener(this);
        descLayout.setVisibility(View.GONE);

        authorLayout = (RelativeLayout) findViewById(R.id.layoutAuthor);
        focusButton = (FocusButton) findViewById(R.id.btnFocus);
        authorHead = (CircleImageView) findViewById(R.id.ivAuthorHead);
        authorNameText = (TextView) findViewById(R.id.tvAuthorName);
        authorDescText = (TextView) findViewById(R.id.tvAuthorDesc);
        fansCountText = (TextView) findViewById(R.id.tvAuthorFansCount);
        articleCountText = (TextView) findViewById(R.id.tvAuthorArticleCount);
        episodeCountText = (TextView) findViewById(R.id.tvAuthorEpisodeCount);
        authorLayout.setVisibility(View.GONE);
        authorLayout.setOnClickListener(this);

        topicLayout = (RelativeLayout) findViewById(R.id.layoutTopic);
        topicLayout.setVisibility(View.GONE);
        topicCover = (ImageView) findViewById(R.id.ivTopicCover);
        topicTitleText = (TextView) findViewById(R.id.tvTopicTitle);
        topicEpisodeCountText = (TextView) findViewById(R.id.tvTopicEpisodeCount);
        topicArticleCountText = (TextView) findViewById(R.id.tvTopicArticleCount);
        topicMemberCountText = (TextView) findViewById(R.id.tvTopicMemberCount);

        relateEpisodesLayout = (LinearLayout) findViewById(R.id.layoutRelateEpisodes);
        relateEpisodesLayout.setVisibility(View.GONE);
        relateEpisodesList = (RecyclerView) findViewById(R.id.rvRelateEpisodes);
        relateEpisodesList.setItemAnimator(new DefaultItemAnimator());
        // Two columns with the least-interval spacing, matching the adapter's span count and the
        // GridLayoutManager's two spans below. Change all three together.
        relateEpisodesList.addItemDecoration(new GridSpacingDecoration(2, getResources().getDimensionPixelOffset(R.dimen.interval_least_dimen), false));
        relateEpisodesList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // The list does not scroll by itself and lives inside the outer ScrollView. bindEpisode
        // gives it a fixed height large enough to show every row.
        relateEpisodesList.setNestedScrollingEnabled(false);

        relateAdapter = new RelateEpisodeAdapter(this);
        relateAdapter.setItemSpace(getResources().getDimensionPixelOffset(R.dimen.interval_least_dimen));
        relateAdapter.setSpanCount(2);
        relateEpisodesList.setAdapter(relateAdapter);

        layoutManager = new GridLayoutManager(this, 2);
        relateEpisodesList.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        // The play button's background is a frame animation. bindEpisode and the play click start
        // and stop it through this field.
        playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.ep_btn_play);
        playButton.setBackgroundDrawable(playAnimation);
    }

    /**
     * Copies the current episode model into every view and shows each section with a fade-in. It
     * does nothing while episode is null, and it is called both after a fetch and on restore.
     */
    @SuppressWarnings("deprecation")
    private void bindEpisode() {
        if (episode != null) {
            pageTitle.setText(getResources().getString(R.string.app_name));

            //show data
            if (coverImage.getDrawable() == null || forceCoverReload || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // The cover is fetched from the network only when the view is empty, when
                // prev/next navigation forced it, or below Lollipop. A cover decoded from
                // transition bytes is therefore kept on first bind.
                forceCoverReload = false;

                if (episode.getCovers() != null && episode.getCovers().size() > 0) {
                    // Requests the first cover with the image view's current pixel width appended
                    // as a query. The result is also stored in coverUrl for sharing.
                    coverUrl = String.format("%s?imageView2/2/w/%d", episode.getCovers().get(0).getOrigin(), coverImage.getWidth());
                    ImageLoaderHandler.Instance.displayImage(coverUrl, coverImage, ImageLoaderHandler.Instance.getExposureOptions(EpisodeDetailActivity.this));
                } else {
                    coverImage.setImageDrawable(null);
                }
            }
            titleText.setText(episode.getTitle());
            timeText.setText(TimeFormatUtil.Instance.formatDateToSimpleString(episode.getLastUpdateDate()));

            if (episode.getCategories() != null && episode.getCategories().size() > 0) {
                String category = episode.getCategories().get(0).getName();
                if (TextUtils.isEmpty(category)) {
                    categoryText.setVisibility(View.GONE);
                } else {
                    categoryText.setText(category);
                    categoryText.setVisibility(View.VISIBLE);
                }
            } else {
                categoryText.setVisibility(View.GONE);
            }

            playButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            playButton.setVisibility(View.VISIBLE);
            // Stops a running animation first so start() replays it from the first frame. Start
            // itself waits 500 ms on the button's message queue.
            if (playAnimation.isRunning()) {
                playAnimation.stop();
            }
            playButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAnimation.start();
                }
            }, 500);

            if (episode.getPrevEpisode() != null) {
                previousButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                previousButton.setVisibility(View.VISIBLE);
            } else {
                previousButton.setVisibility(View.GONE);
            }
            if (episode.getNextEpisode() != null) {
                nextButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
            detailLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            detailLayout.setVisibility(View.VISIBLE);

            if (episode.getBodyText() != null) {
                descText.setDesc(episode.getBodyText().toString());
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.GONE);
            }
            // The comment count is set as plain text. Tapping this view opens the comment list.
            commentsText.setText(String.valueOf(episode.getCommentTimes()));
            descLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            descLayout.setVisibility(View.VISIBLE);

            ModelProfileSimpleWithFollowStatus author = episode.getAuthor();
            if (author != null) {
                if (author.getProfile() != null) {
                    ModelProfileSimple profile = author.getProfile();
                    authorUserNo = profile.getUserNo();
                    authorNameText.setText(profile.getNickname() == null ? "" : profile.getNickname());
                    authorDescText.setText(profile.getProfileDesc() == null ? "" : profile.getProfileDesc());
                    ModelGenericImage imgInfo = profile.getHeadIcon();
                    if (imgInfo != null) {
                        ImageLoaderHandler.Instance.displayImage(String.format("%s?imageView2/1/w/100/h/100", imgInfo.getOrigin()), authorHead, ImageLoaderHandler.Instance.getOptions());
                    } else {
                        authorHead.setImageResource(R.drawable.default_head);
                    }

                    // The follow button is bound only when a profile exists. Without a profile it
                    // is hidden, and the name, description and head are cleared.
                    followStatus = author.getFollowStatus();
                    focusButton.bindUser(authorUserNo, followStatus);
                } else {
                    authorNameText.setText("");
                    authorDescText.setText("");
                    authorHead.setImageResource(R.drawable.default_head);
                    focusButton.setVisibility(View.INVISIBLE);
                }

                // Missing stats show as zeros, so values from a previously shown author are not
                // left behind.
                if (author.getStats() != null) {
                    ModelStats stats = author.getStats();
                    fansCountText.setText(String.valueOf(stats.getFanAmount()));
                    articleCountText.setText(String.valueOf(stats.getValidArticleAmount()));
                    episodeCountText.setText(String.valueOf(stats.getValidEpisodeAmount()));
                } else {
                    fansCountText.setText("0");
                    articleCountText.setText("0");
                    episodeCountText.setText("0");
                }

                authorLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                authorLayout.setVisibility(View.VISIBLE);
            } else {
                authorLayout.setVisibility(View.GONE);
            }

            shareView.setTitle(episode.getTitle() == null ? "" : episode.getTitle());
            shareView.setIsDiskFile(false);
            shareView.setImageUrl(coverUrl);
            shareView.setShareContent(episode.getBodyText() == null ? "" : episode.getBodyText().toString());
            shareView.setShareNo(episode.getArticleNo());
            // The share view is its own click listener. This is what makes the overflow menu's
            // shareView.performClick start a share.
            shareView.setOnClickListener(shareView);

            favorView.setIsFavored(episode.isFavored());
            favorView.setArticleNo(episode.getArticleNo());
            // Favor and like views receive the article number so they can act on this episode.
            favorView.setSrcType(0);

            likeView.setIsLiked(CommonUtils.Instance.isLiked(episode.getLiked()));
            likeView.setArticleNo(episode.getArticleNo());

            if (episode.getTopics() != null && episode.getTopics().size() > 0) {
                ModelTopic topic = episode.getTopics().get(0);
                // The topic title is written only when non-empty. An empty title leaves whatever
                // text the view already had.
                if (!TextUtils.isEmpty(topic.getTitle())) {
                    topicTitleText.setText(String.format(topicTitleFormat, topic.getTitle()));
                }
                List<ModelGenericImage> imgInfos = topic.getCovers();
                if (imgInfos != null && imgInfos.size() > 0) {
                    ModelGenericImage imgInfo = imgInfos.get(0);
                    if (imgInfo != null) {
                        ImageLoaderHandler.Instance.displayImage(String.format("%s?imageView2/2/w/%d", imgInfo.getOrigin(), topicCover.getWidth()), topicCover, ImageLoaderHandler.Instance.getExposureOptions(EpisodeDetailActivity.this));
                    }
                }
                topicEpisodeCountText.setText(String.valueOf(topic.getEpisodeAmount()));
                topicArticleCountText.setText(String.valueOf(topic.getArticleAmount()));
                topicMemberCountText.setText(String.valueOf(topic.getMemberAmount()));
                topicLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                topicLayout.setVisibility(View.VISIBLE);

                // The click listener is set only when a topic exists, and openTopic reads the same
                // first topic.
                topicLayout.setOnClickListener(this);
            } else {
                topicLayout.setVisibility(View.GONE);
            }

            List<ModelEpisodeArticleListItem> relateEpisodes = episode.getRelatedEpisodeList();
            if (relateEpisodes != null && relateEpisodes.size() > 0) {
                relateAdapter.setEpisodes(relateEpisodes);
                // The list is sized to hold every row, one half-screen-wide square per cell. For
                // example, 5 related episodes on a 1080 px screen give ceil(2.5) = 3 rows and a
                // height of 540 × 3 = 1620 px.
                int width = ScreenUtil.Instance.getScreenWidth();
                float count = (float) relateEpisodes.size() / 2f;
                int height = width / 2 * (int) Math.ceil(count);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relateEpisodesList.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                relateEpisodesList.setLayoutParams(layoutParams);
                relateEpisodesLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                relateEpisodesLayout.setVisibility(View.VISIBLE);
            } else {
                relateEpisodesLayout.setVisibility(View.GONE);
            }

            // A complained episode marks the overflow menu through showMoreMenu.
            if (episode.isComplained()) {
                showMoreMenu();
            }
        }
    }

    /**
     * Starts an asynchronous detail fetch and sets loading. An empty number, or a fetch already in
     * progress, makes this call a no-op, so a rapid double tap on next only fetches once.
     */
    private void loadEpisode(String episodeNo) {
        if (!TextUtils.isEmpty(episodeNo) && !loading) {
            setLoading(true);
            //get data online
            ContentHandler.Instance.getEpisodeDetail(episodeNo, true, new EpisodeDetailCallback(this, episodeNo));
        }
    }

    /**
     * Runs a SubmitArticleTask on TaskExecutor with this activity, the article number and the
     * detail flag.
     */
    final void submitTask(final String articleNo, final boolean detail) {
        TaskExecutor.execute(new SubmitArticleTask(this, articleNo, detail));
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before onCreate
     * registers it, even though it is declared below the methods.
     */
    private ArticleTracker.ContentListener eventListener = new ContentEventListener(this);

    @Override
    public void onClick(View v) {
        // Every click is dropped while a fetch is in progress.
        if (!loading) {
            switch (v.getId()) {
                case R.id.menuItemMore:
                    if (moreMenu != null) {
                        moreMenu.show(R.layout.activity_episode_detail);
                    }
                    break;
                case R.id.ivPlay:
                    // The button is disabled so repeated taps cannot queue several launches. It is
                    // enabled again after 1500 ms.
                    playButton.setClickable(false);
                    if (playAnimation.isRunning()) {
                        playAnimation.stop();
                    }
                    playAnimation.start();
                    // After 400 ms, while the play animation runs, every tracked activity is
                    // finished and MainActivity is started for this episode with publish set to
                    // false.
                    playButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent playIntent = new Intent(EpisodeDetailActivity.this, MainActivity.class);
                            playIntent.putExtra("publish", false);
                            playIntent.putExtra("episodeNo", episodeNo);
                            ApplicationUtil.Instance.finishAllActivity();
                            startActivity(playIntent);
                            overridePendingTransition(R.anim.zoom_open_enter, R.anim.zoom_open_exit);
                        }
                    }, 400);
                    playButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playButton.setClickable(true);
                        }
                    }, 1500);
                    break;
                case R.id.ivPrevious:
                    if (episode.getPrevEpisode() != null) {
                        // Forces a fresh cover fetch, because the current cover drawable would
                        // otherwise block it in bindEpisode.
                        forceCoverReload = true;
                        loadEpisode(episode.getPrevEpisode().getArticleNo());
                    }
                    break;
                case R.id.ivNext:
                    if (episode.getNextEpisode() != null) {
                        forceCoverReload = true;
                        loadEpisode(episode.getNextEpisode().getArticleNo());
                    }
                    break;
                case R.id.layoutAuthor:
                    // Opens the author's home page by user number, only when the author has a
                    // profile.
                    ModelProfileSimple profile = episode.getAuthor().getProfile();
                    if (profile != null) {
                        String authorNo = profile.getUserNo();
                        CommonUtils.Instance.jumpUserHomePage(this, authorNo);
                    }
                    break;
                case R.id.tvComments:
                    Intent intent = new Intent(this, CommentListActivity.class);
                    intent.putExtra("articleNo", episode.getArticleNo());
                    intent.putExtra("title", episode.getTitle());
                    CommonUtils.Instance.jumpToActivity(EpisodeDetailActivity.this, intent);
                    overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
                    break;
                case R.id.layoutTopic:
                    openTopic();
                    break;
            }
        }
    }

    /**
     * Needs a loaded episode and a positive login check. The confirm action is handed to a
     * ReportConfirmListener built with this activity.
     */
    private void showReportDialog() {
        if (episode != null && CommonUtils.Instance.checkLogin(this)) {
            DialogUtil.showConfirmDialog(this, getString(R.string.dialog_default_title),
                    getString(R.string.dialog_report_tip), true, getString(R.string.dialog_cancel_tip), null,
                    true, getString(R.string.dialog_confirm_tip),
                    new ReportConfirmListener(this), true, true);
        }
    }

    /**
     * Opens the first topic, the same one bindEpisode shows, in TopicDetailActivity by its id.
     */
    private void openTopic() {
        if (episode.getTopics() != null && episode.getTopics().size() > 0) {
            ModelTopic topic = episode.getTopics().get(0);
            Intent topicIntent = new Intent(this, TopicDetailActivity.class);
            topicIntent.putExtra("topicId", topic.getTopicId());
            startActivity(topicIntent);
            overridePendingTransition(R.anim.zoom_open_enter, R.anim.zoom_open_exit);
        }
    }

    /**
     * The only writer of the loading flag. It keeps the progress bar visible exactly while the
     * flag is true.
     */
    void setLoading(boolean loading) {
        this.loading = loading;

        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the overflow menu as complained. bindEpisode calls it when the episode reports
     * isComplained.
     */
    void showMoreMenu() {
        moreMenu.markComplained();
    }

    /**
     * Called only on API 21 and above.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addTransitionListener() {
        // When the window has no shared-element enter transition, no listener is added.
        final Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Fetches the episode once the shared cover has finished moving into place.
                    loadEpisode(episodeNo);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so nothing reaches the activity
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        // Unregisters the same listener registered in onCreate.
        ArticleTracker.unregister(eventListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back-key down is consumed so the default handling cannot finish the activity.
                // onKeyUp runs the custom exit instead.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through exitActivity, like the toolbar icon and a left swipe, so every
                // exit uses the same transition choice.
                exitActivity();
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void finish() {
        // Removes this activity from ApplicationUtil's records before the normal finish, on every
        // finish path including finishAfterTransition.
        ApplicationUtil.Instance.removeActivity(this);
        super.finish();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void exitActivity() {
        // The shared-element return transition is used only when this screen was opened with one
        // on API 21 or above. Otherwise the activity finishes with zoom-close animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fromTransition) {
            finishAfterTransition();
        } else {
            finish();
            overridePendingTransition(R.anim.zoom_close_enter, R.anim.zoom_close_exit);
        }
    }

    @Override
    public void onPopupMenuItemClick(TextView operateMenu) {
        switch (operateMenu.getId()) {
            case R.id.tvShare:
                // Share is delegated to the share view's own click handling, which uses the fields
                // set in bindEpisode.
                shareView.performClick();
                break;
            case R.id.tvReport:
                showReportDialog();
                break;
        }
    }

    /**
     * A left swipe on the gesture layout exits the screen. A right swipe does nothing.
     */
    @Override
    public void onSwipeLeft() {
        exitActivity();
    }

    @Override
    public void onSwipeRight() {

    }

    /**
     * Turns message codes into UI work on the main thread. Each code gets its own reaction, and
     * unknown codes are ignored.
     */
    static class EpisodeDetailHandler extends Handler {
        private WeakReference<EpisodeDetailActivity> activityRef;

        public EpisodeDetailHandler(EpisodeDetailActivity activity) {
            this.activityRef = new WeakReference<EpisodeDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EpisodeDetailActivity activity = activityRef.get();
            // Drops the message when the activity has been collected or already destroyed.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // Ends loading and shows a warning toast from the episode-detail error string.
                // Views already bound keep their content.
                case 513:
                    activity.setLoading(false);
                    PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, R.string.error_get_episode_detail_failed, Toast.LENGTH_SHORT);
                    break;
                // Ends loading and binds whatever episode the field holds at that moment.
                case 512:
                    activity.setLoading(false);
                    activity.bindEpisode();
                    break;
                // Only shows a login prompt; the loading flag is not changed here.
                case 518:
                    PromptUtil.Instance.showLoginConfirmDialog(activity, activity.getResources().getString(R.string.dialog_auth_deny_tip), null, null);
                    break;
                case 1796:
                    PromptUtil.Instance.showToast(R.drawable.icon_deal_success, R.string.toast_report_success, Toast.LENGTH_SHORT);
                    break;
                // Ends loading and shows a network-error warning toast.
                case 519:
                    activity.setLoading(false);
                    PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, R.string.error_network, Toast.LENGTH_SHORT);
                    break;
                case 1797:
                    PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, R.string.toast_operator_error, Toast.LENGTH_SHORT);
                    break;
            }
        }
    }
}
