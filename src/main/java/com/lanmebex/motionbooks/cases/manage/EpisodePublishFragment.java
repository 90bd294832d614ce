/*
 * Collects a draft's cover, title, description, album and circle on one screen and hands them to a
 * presenter for publishing. onCreate restores the draft and choices from saved state or arguments,
 * and onViewCreated fills the views from the draft. Clicks open child editors and pickers, and
 * their static listener classes write the chosen values back into this fragment's fields and
 * views. A picked photo goes through CoverUploadTask, which compresses it into the draft's folder
 * on a background thread, rewrites the draft's cover, then redraws the cover on the main thread.
 * The presenter receives a proxy of the view interface and reports results through it; each result
 * closes the loading dialog.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.MultipleLineInputFragment;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.events.ArticleEvent;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.motionbooks.manage.AlbumPickFragment;
import com.lanmebex.motionbooks.manage.CirclePickFragment;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter talks to this class only through the proxy returned by getProxy, while click
 * handling and the nested listeners use the instance directly.
 */
public class EpisodePublishFragment extends BaseFragment implements View.OnClickListener, EpisodePublishContract.PublishView {

    /**
     * Null values are left out of the arguments, so onCreate reads them back as null; a missing
     * draft makes onCreate close the whole activity.
     */
    public static EpisodePublishFragment newInstance(@NonNull ModelDraft draft, String albumNo, String albumTitle) {
        EpisodePublishFragment fragment = new EpisodePublishFragment();
        Bundle args = new Bundle();

        if (draft != null) {
            args.putSerializable("draft", draft);
        }

        if (albumNo != null) {
            args.putString("albumNo", albumNo);
        }

        if (albumTitle != null) {
            args.putString("albumTitle", albumTitle);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Inflated once and reused when the view is created again, so the lookups, click listeners and
     * CoverLayoutTask below run only on the first onCreateView.
     */
    private View rootView;

    private TextView cancelView;
    /**
     * Fields without private are read and written directly by the nested listener and task
     * classes.
     */
    FrameLayout coverLayout;
    private SimpleDraweeView coverImage;
    private TextView addCoverText;
    TextView titleView;
    TextView descriptionView;
    TextView albumView;
    TextView circleView;
    private TextView publishView;

    /**
     * Stays null when onCreate finds no draft, which is why onDestroy checks it.
     */
    private EpisodePublishContract.PublishPresenter presenter;
    private EpisodePublishContract.PublishView proxy;

    /**
     * The object CoverUploadTask mutates in place, so publish sees a newly picked cover without
     * any copy being handed back.
     */
    private ModelDraft draft;
    /**
     * Taken from the draft in onViewCreated; null means the draft has no existing article, and
     * publish then sends a null article number.
     */
    private ModelArticleListItem episode;

    /**
     * Set from arguments, saved state or AlbumPickListener, and passed unchanged to the presenter.
     */
    String albumNo;
    String albumTitle;
    /**
     * Never read from the arguments; they come from saved state, the episode's first circle, or
     * CirclePickListener, and a null circleNo shows the hint.
     */
    String circleNo;
    String circleTitle;

    /**
     * Holds the dialog from showProgress so a later callback can close it.
     */
    private Dialog progressDialog;

    /**
     * Half of the screen's short side, for example 540 for a 1080-pixel side; used by
     * CoverLayoutTask and by both places that fit the cover's height.
     */
    int halfScreenWidth;

    /**
     * Builds the dynamic proxy once and caches it; every call made on it goes to an
     * EventInvocationHandler wrapping this fragment.
     */
    public EpisodePublishContract.PublishView getProxy() {
        if (proxy == null) {
            proxy = (EpisodePublishContract.PublishView)Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{ EpisodePublishContract.PublishView.class }, new EventInvocationHandler(this));
        }

        return proxy;
    }

    /**
     * Saves the same keys the arguments use plus the two circle keys, skipping null fields so
     * onCreate reads them back as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (draft != null) {
            outState.putSerializable("draft", draft);
        }

        if (albumNo != null) {
            outState.putString("albumNo", albumNo);
        }

        if (albumTitle != null) {
            outState.putString("albumTitle", albumTitle);
        }

        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }

        if (circleTitle != null) {
            outState.putString("circleTitle", circleTitle);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over arguments, because it holds the album and circle the
        // user may have changed since the screen opened.
        if (savedInstanceState != null) {
            draft = (ModelDraft)savedInstanceState.getSerializable("draft");
            albumNo = savedInstanceState.getString("albumNo");
            albumTitle = savedInstanceState.getString("albumTitle");
            circleNo = savedInstanceState.getString("circleNo");
            circleTitle = savedInstanceState.getString("circleTitle");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                draft = (ModelDraft) args.getSerializable("draft");
                albumNo = args.getString("albumNo");
                albumTitle = args.getString("albumTitle");
            }
        }

        if (draft == null) {
            // Closes the host activity instead of showing an empty screen; the presenter is then
            // never created.
            goBack();
        } else {
            // The presenter gets the proxy, not the fragment, so its callbacks reach the view
            // through EventInvocationHandler.
            presenter = new EpisodePublishPresenter(ServiceLocator.provideUseCaseHandler(),
                    ServiceLocator.provideDraftPublisher(getContext()), getProxy());
            // Started here and stopped in onDestroy, so the presenter lives as long as the
            // fragment rather than its view.
            presenter.onStart();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recomputed on every call, even when the cached rootView is returned, and before the
        // posted task or onViewCreated read it.
        halfScreenWidth = ScreenUtil.getShortSide() / 2;

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_episode_publish, container, false);

            cancelView = (TextView)rootView.findViewById(R.id.tvCancel);
            publishView = (TextView)rootView.findViewById(R.id.tvPublish);
            coverLayout = (FrameLayout) rootView.findViewById(R.id.layoutCover);
            coverImage = (SimpleDraweeView)rootView.findViewById(R.id.ivCover);
            addCoverText = (TextView) rootView.findViewById(R.id.tvAddCover);
            titleView = (TextView)rootView.findViewById(R.id.tvTitle);
            descriptionView = (TextView)rootView.findViewById(R.id.tvDescription);
            albumView = (TextView)rootView.findViewById(R.id.tvAlbum);
            circleView = (TextView)rootView.findViewById(R.id.tvCircle);

            cancelView.setOnClickListener(this);
            publishView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            descriptionView.setOnClickListener(this);
            albumView.setOnClickListener(this);
            circleView.setOnClickListener(this);
            coverLayout.setOnClickListener(this);

            // Posted so the width is set after the view is attached and its layout params exist.
            coverLayout.post(new CoverLayoutTask(this));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without a draft the screen is already being closed
        if (draft == null) {
            return;
        }

        // Re-read on each view creation so it follows the current draft.
        episode = draft.getEpisode();

        titleView.setText(draft.getTitle() == null ? "" : draft.getTitle());
        albumView.setText(TextUtils.isEmpty(albumTitle) ? getString(R.string.episode_publish_album_hint) : albumTitle);
        // Description and title live only in these TextViews after this point; publish reads them
        // back from the views.
        descriptionView.setText(episode == null || episode.getBodyText() == null ? "" : episode.getBodyText().toString());

        // Without circles on the episode the row depends on the profile: no profile or no managed
        // circles shows a fixed hint and disables the row, otherwise it shows the restored or
        // picked circle with an arrow.
        if (episode == null || !ListUtils.isNotEmpty(episode.getCircles())) {
            ModelProfile profile = SessionManager.getInstance().getProfile();

            if (profile == null || profile.getManageCircleAmount() <= 0) {
                circleView.setText(R.string.episode_publish_no_circle_hint);
                circleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                circleView.setOnClickListener(null);
            } else {
                if (circleNo == null) {
                    circleView.setText(R.string.episode_publish_circle_hint);
                } else {
                    circleView.setText(circleTitle == null ? "" : circleTitle);
                }
                circleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_guide, 0);
                circleView.setOnClickListener(this);
            }
        } else {
            // A circle already on the episode overrides any circle restored from saved state; the
            // click listener from onCreateView stays attached.
            ModelCircleMini circle = episode.getCircles().get(0);

            circleNo = circle.getCircleNo();
            circleTitle = circle.getTitle();

            circleView.setText(circleTitle == null ? "" : circleTitle);
        }

        ModelGenericImage cover = draft.getCover();

        if (cover != null) {
            ModelImageResolution resolution = cover.getResolution();

            if (resolution != null) {
                // Fitting is skipped unless both dimensions are positive, leaving the cover's
                // layout size as it was.
                if (resolution.getWidth() > 0 && resolution.getHeight() > 0) {
                    float imageWidth = resolution.getWidth();
                    float imageHeight = resolution.getHeight();

                    ViewUtils.fitHeightByRatio(coverImage, imageWidth, imageHeight, halfScreenWidth);
                }
            }

            // Removing the placeholder background and the add-cover text marks that a cover
            // exists.
            coverLayout.setBackground(null);

            addCoverText.setVisibility(View.GONE);

            // The suffix is appended to the saved origin here; applyCover loads a freshly
            // compressed cover by its origin alone.
            ImageLoader.builderFor(coverImage).resize(1280, 1280).load(String.format("%s?imageMogr2/auto-orient", cover.getOrigin()));
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onStop();
        }

        super.onDestroy();
    }

    /**
     * Routes every click by view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                goBack();
                break;
            case R.id.layoutCover:
                pickCover();
                break;
            case R.id.tvTitle:
                // The editor starts from the current title and returns the result through
                // TitleInputListener.
                MultipleLineInputFragment titleFragment = MultipleLineInputFragment.newInstance(titleView.getText().toString(), 44);

                titleFragment.setCallback(new TitleInputListener(this));
                titleFragment.show(getChildFragmentManager(), "input");
                break;
            case R.id.tvDescription:
                MultipleLineInputFragment descriptionFragment = MultipleLineInputFragment.newInstance(descriptionView.getText().toString(), 144);

                // The description may be cleared, and both button states use the same confirm
                // label.
                descriptionFragment.setAllowEmpty(true);
                descriptionFragment.setActiveText(getString(R.string.button_confirm));
                descriptionFragment.setUnactiveText(getString(R.string.button_confirm));
                descriptionFragment.setCallback(new DescriptionInputListener(this));
                descriptionFragment.show(getChildFragmentManager(), "input");
                break;
            case R.id.tvAlbum:
                AlbumPickFragment albumFragment = AlbumPickFragment.newInstanceForProfile(SessionManager.getInstance().getProfile());
                albumFragment.setPickListener(new AlbumPickListener(this));
                // The picker is added to the activity's layoutFragment container over this screen,
                // and its visible hint is set after adding.
                FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), albumFragment, R.id.layoutFragment);
                albumFragment.setUserVisibleHint(true);
                break;
            case R.id.tvCircle:
                ModelProfile profile = SessionManager.getInstance().getProfile();
                // A missing profile makes the click do nothing; a profile with no managed circles
                // gets a toast instead of the picker.
                if (profile != null) {
                    if (profile.getManageCircleAmount() <= 0) {
                        ToastHelper.getInstance().showToast(R.string.episode_publish_no_circles);
                    } else {
                        // The picker is seeded with the current choice so it can show it as
                        // selected.
                        CirclePickFragment circleFragment = CirclePickFragment.newInstance(circleNo, circleTitle);
                        circleFragment.setPickListener(new CirclePickListener(this));
                        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), circleFragment, R.id.layoutFragment);
                        circleFragment.setUserVisibleHint(true);
                    }
                }
                break;
            case R.id.tvPublish:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * Cover and title are checked in that order, and a failing check returns with a toast before
     * any dialog is shown; the body may be empty.
     */
    private void publish() {
        ModelGenericImage cover = draft.getCover();

        if (cover == null) {
            ToastHelper.getInstance().showToast(R.string.episode_publish_cover_empty);
            return;
        }

        String title = titleView.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastHelper.getInstance().showToast(R.string.episode_publish_title_empty);
            return;
        }

        // The dialog opens before the presenter call, and every presenter callback below dismisses
        // it.
        showProgress(getString(R.string.episode_publishing));
        String body = descriptionView.getText().toString().trim();
        String articleNo = episode == null ? null : episode.getArticleNo();

        // The episode itself is passed along with its article number, so the presenter can tell a
        // new episode from an existing one.
        presenter.publish(draft.getDraftNo(), articleNo, title, body, albumNo, circleNo, circleTitle, cover, episode);
    }

    // region Presenter Interface

    @Override
    public void onPublishSuccess() {
        dismissProgress();
        ToastHelper.getInstance().showToast(R.string.episode_publish_success);
        // Success closes the whole activity, not only this fragment.
        goBack();
    }

    @Override
    public void onPublishFailed(String message) {
        dismissProgress();
        // A null or empty message from the presenter falls back to the generic publish error
        // string.
        ToastHelper.getInstance().showToast(TextUtils.isEmpty(message) ? getResources().getString(R.string.episode_publish_error) : message);
    }

    @Override
    public void onServerError(ErrorInfo error) {
        dismissProgress();
        // A server error is treated as an ended session: the dialog shows the server's message and
        // the local session is logged out.
        DialogUtils.showTokenInvalidDialog(getActivity(), error.getMessage());

        SessionManager.getInstance().logout();
    }

    @Override
    public void onNetworkError() {
        dismissProgress();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(EpisodePublishContract.PublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        // Reports attached until the base class marks the fragment destroyed, even while no view
        // exists.
        return !isFragmentDestroyed();
    }

    // endregion

    // region Helper Methods

    private void pickCover() {
        PhotoPickFragment photoFragment = PhotoPickFragment.newInstance(1, 1);
        // The listener keeps the picker so it can remove it from the activity after a pick or a
        // cancel.
        photoFragment.setListener(new CoverPickListener(this, photoFragment));

        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), photoFragment, R.id.layoutFragment);
    }

    private void goBack() {
        // Finishes the host activity, so cancel and success leave the screen entirely.
        AppUtil.finishActivity(getActivity());
    }

    // endregion

    // region Cover Upload Task

    static class CoverUploadTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Weak so a pending upload does not keep a closed fragment alive; each phase checks it
         * again before use.
         */
        private WeakReference<EpisodePublishFragment> fragmentRef;
        private String imagePath;
        private String coverOrigin;
        /**
         * Written in doInBackground and read in onPostExecute on the main thread.
         */
        private int imageWidth;
        private int imageHeight;

        public CoverUploadTask(EpisodePublishFragment fragment, String imagePath) {
            fragmentRef = new WeakReference<>(fragment);
            this.imagePath = imagePath;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Checked first because the fragment's context and draft are needed below.
            if (fragmentRef.get() == null || fragmentRef.get().isFragmentDestroyed()) {
                return false;
            }

            EpisodePublishFragment fragment = fragmentRef.get();
            Context context = fragment.getContext();

            ModelDraft draft = fragment.draft;

            File imageFile = new File(imagePath);

            // A vanished file or missing draft ends the task with false, which leaves the cover
            // untouched.
            if (!imageFile.exists() || draft == null) {
                return false;
            }

            try {
                // The new file gets a random UUID name plus the extension of the detected format,
                // and its path is the directory string joined directly to that name.
                String coverDir = StorageDirs.getDraftDir(context, draft.getDraftNo());
                String imageName = UUID.randomUUID().toString();
                ImageFormat imageFormat = ImageFormatChecker.getImageFormat(imagePath);
                String fileExtension = imageFormat.getFileExtension();
                imageName = String.format("%s.%s", imageName, fileExtension);
                String coverPath = String.format("%s%s", coverDir, imageName);
                // The compressed image is written to coverPath, and the returned options supply
                // the width and height stored in the new resolution.
                BitmapFactory.Options options = MainHelper.compressImage(imageFormat, imagePath, coverPath);
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
                // The local path is wrapped into a file URI string, which becomes both the draft's
                // cover origin and the image applyCover loads.
                coverOrigin = Schema.FILE.wrap(coverPath);

                ModelGenericImage cover = draft.getCover();

                // A draft without a cover gets a new one attached, so publish no longer rejects it
                // for a missing cover.
                if (cover == null) {
                    cover = new ModelGenericImage();

                    draft.setCover(cover);
                }

                ModelImageResolution resolution = new ModelImageResolution();

                resolution.setWidth(imageWidth);
                resolution.setHeight(imageHeight);

                cover.setResolution(resolution);
                cover.setOrigin(coverOrigin);

                ModelArticleListItem episode = draft.getEpisode();

                // The episode's covers are updated only when MainHelper.isPublished accepts it. A
                // null list is replaced by a new one. Otherwise the new cover overwrites slot 0,
                // or is appended if the list is empty.
                if (episode != null && MainHelper.isPublished(episode)) {
                    List<ModelGenericImage> covers = episode.getCovers();

                    if (covers == null) {
                        covers = new ArrayList<>();
                        covers.add(cover);
                    } else if (covers.size() > 0) {
                        covers.set(0, cover);
                    } else {
                        covers.add(cover);
                    }

                    episode.setCovers(covers);

                    // Posting the updated episode lets other screens that subscribe to
                    // ArticleEvent show the new cover.
                    EventBus.getDefault().post(new ArticleEvent(episode));
                }

                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread, where views may be touched.
            applyCover(result);
        }

        protected void applyCover(Boolean succeeded) {
            // Nothing is drawn unless the background work succeeded and the fragment is still
            // alive.
            if (!succeeded || fragmentRef.get() == null || fragmentRef.get().isFragmentDestroyed()) {
                return;
            }

            EpisodePublishFragment fragment = fragmentRef.get();

            // Uses the dimensions read during compression, so the cover is fitted before the image
            // arrives.
            ViewUtils.fitHeightByRatio(fragment.coverImage, imageWidth, imageHeight, fragment.halfScreenWidth);

            fragment.coverLayout.setBackground(null);

            fragment.addCoverText.setVisibility(View.GONE);

            ImageLoader.builderFor(fragment.coverImage).resize(1280, 1280).load(coverOrigin);
        }
    }

    // endregion

    // region Dialog Utils

    protected void showProgress(String text) {
        // Closes any open dialog first, so at most one loading dialog is tracked.
        dismissProgress();

        progressDialog = DialogUtils.showLoadingDialog(getContext());
    }

    protected void dismissProgress() {
        // The reference is cleared only after a dismiss, so a later call does not dismiss the same
        // dialog again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // endregion

    // region Listeners

    static class TitleInputListener implements MultipleLineInputFragment.InputCallback {

        private final EpisodePublishFragment fragment;

        TitleInputListener(EpisodePublishFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onInput(String text) {
            // Writes the edited title straight into the view, which is what publish reads.
            fragment.titleView.setText(text);
        }
    }

    static class DescriptionInputListener implements MultipleLineInputFragment.InputCallback {

        private final EpisodePublishFragment fragment;

        DescriptionInputListener(EpisodePublishFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onInput(String text) {
            // Empty text is accepted here because the description editor allows it.
            fragment.descriptionView.setText(text);
        }
    }

    static class AlbumPickListener implements AlbumPickFragment.PickListener {

        private final EpisodePublishFragment fragment;

        AlbumPickListener(EpisodePublishFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPick(String articleNo, String title) {
            // The picker's article number is stored as the album number and sent to the presenter
            // on publish.
            fragment.albumNo = articleNo;
            fragment.albumTitle = title;
            fragment.albumView.setText(title == null ? "" : title);
        }
    }

    /**
     * A cancelled choice comes back as null and shows the hint again.
     */
    static class CirclePickListener implements CirclePickFragment.PickListener {

        private final EpisodePublishFragment fragment;

        CirclePickListener(EpisodePublishFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPicked(String no, String title) {
            // Both values are stored as given, so a null number clears the circle that publish
            // will send.
            fragment.circleNo = no;
            fragment.circleTitle = title;
            if (no == null) {
                fragment.circleView.setText(R.string.episode_publish_circle_hint);
            } else {
                fragment.circleView.setText(title == null ? "" : title);
            }
        }
    }

    /**
     * Only the first picked path becomes the cover.
     */
    static class CoverPickListener implements PhotoPickFragment.OnPhotoPickListener {

        private final EpisodePublishFragment fragment;
        private final PhotoPickFragment photoFragment;

        CoverPickListener(EpisodePublishFragment fragment, PhotoPickFragment photoFragment) {
            this.fragment = fragment;
            this.photoFragment = photoFragment;
        }

        @Override
        public void onPicked(ArrayList<String> pictureList) {
            // The picker is removed before the upload starts, and only the first path of a
            // non-empty list is uploaded.
            photoFragment.popFromManager(fragment.getActivity().getSupportFragmentManager());
            if (ListUtils.isNotEmpty(pictureList)) {
                new CoverUploadTask(fragment, pictureList.get(0)).execute();
            }
        }

        @Override
        public void onPickCancelled() {
            // A cancel only removes the picker and leaves the current cover as it was.
            photoFragment.popFromManager(fragment.getActivity().getSupportFragmentManager());
        }
    }

    /**
     * The cover takes half the screen's width; its height follows the image.
     */
    static class CoverLayoutTask implements Runnable {

        private final WeakReference<EpisodePublishFragment> fragmentRef;

        CoverLayoutTask(EpisodePublishFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            // Skips resizing when the fragment is gone or destroyed before the posted task runs.
            EpisodePublishFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isFragmentDestroyed()) {
                fragment.coverLayout.getLayoutParams().width = fragment.halfScreenWidth;
                // Changing the width in place needs requestLayout for the new size to take effect.
                fragment.coverLayout.requestLayout();
            }
        }
    }

    // endregion
}
