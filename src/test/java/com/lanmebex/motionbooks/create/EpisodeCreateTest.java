/*
 * Drives the episode editor end to end under Robolectric with native graphics. It signs in through
 * the app's own task, gives the editor the sync service's binder and opens the editor activity,
 * then taps real views. Each edit is checked by reading the draft back from the server, the local
 * drafts table or the files the server serves. Helpers cover the shared steps: signing in, opening
 * the editor with a narrate type, offering gallery media through registered media providers, and
 * turning the network off and on. Every activity opened through open is recorded so closeScreens
 * can destroy it after each test. Most checks poll with AppTestSupport.waitFor, because saves and
 * syncs finish on other threads and on later frames.
 */
package com.lanmebex.motionbooks.create;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.auth.usecase.SignOnTask;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.utils.AppUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.lanmebex.motionbooks.create.service.CreateSyncService;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import android.widget.EditText;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;
import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;
import com.lanmebex.motionbooks.create.adapter.ThemeColorAdapter;
import android.database.Cursor;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.motionbooks.create.database.DraftDatabase;
import com.lanmebex.motionbooks.create.draft.DraftDetailLoader;
import java.util.concurrent.atomic.AtomicReference;

import android.app.Dialog;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.profile2.PrivateMobooListTask;
import com.lanmebex.webcommon.model.creative.ModelDraftAsset;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetImage;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

import com.lanmebex.motionbooks.MobooApplication;
import com.lanmebex.motionbooks.create.draft.DraftSaver;
import com.lanmebex.motionbooks.create.draft.UpdateDraftSyncStatusTask;
import com.lanmebex.motionbooks.create.model.Validity;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import java.lang.reflect.Method;
import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.FileOutputStream;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.FileProvider;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetVideo;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import com.lanmebex.utils.StorageDirs;
import org.apache.commons.io.IOUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpisodeCreateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the class; drafts, episode lists and files below are read back from it.
        AppTestSupport.server();
    }

    /**
     * Every activity controller opened through open, in order, so closeScreens can tear each one
     * down.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Records the controller and returns it unchanged, so a call chains as
     * open(build(...)).setup().
     */
    static <T extends ActivityController<?>> T open(T screen) {
        screens.add(screen);
        return screen;
    }

    /** The sandbox is shared: screens left open would keep answering EventBus events of later tests. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy, in lifecycle order, so each screen unregisters as it would
            // on a device.
            screen.pause().stop().destroy();
        }
        // Cleared so that a mid-test call, as in the reopen test, is not followed by a second
        // destroy of the same screens in @After.
        screens.clear();
    }

    /** Taps the view once it shows: a popup or a list row is laid out on a later frame. */
    static void tapWhenShown(java.util.concurrent.Callable<View> view) throws Exception {
        // Waits until the view exists, has a width and is visible on screen. view.call() runs
        // again on every poll because the view may be created or rebound between frames.
        AppTestSupport.waitFor(() -> view.call() != null && view.call().getWidth() > 0 && view.call().getGlobalVisibleRect(new android.graphics.Rect()));
        AppTestSupport.tap(view.call());
    }

    /** In a section row: the add menu's Picture, the gallery's photo ticked, then Next, as a user adds a picture. */
    static void pickGalleryPicture(EpisodeCreateFragment fragment, View row) throws Exception {
        AppTestSupport.waitFor(() -> row.findViewById(R.id.ivAddComponent) != null);
        // Taps the row's add button, then Picture in the popup it opens.
        AppTestSupport.tap(row.findViewById(R.id.ivAddComponent));
        tapWhenShown(() -> menuItem(R.id.menuPicture));
        android.support.v4.app.FragmentManager screen = fragment.getActivity().getSupportFragmentManager();
        // The photo picker replaces the editor in the activity's layoutFragment container.
        assertTrue(AppTestSupport.waitFor(() -> screen.findFragmentById(R.id.layoutFragment) instanceof PhotoPickFragment));
        View picker = screen.findFragmentById(R.id.layoutFragment).getView();
        RecyclerView photos = picker.findViewById(R.id.gridPhotos);
        // Waits for the photo at adapter position 1 to be bound before touching it.
        assertTrue(AppTestSupport.waitFor(() -> photos.findViewHolderForAdapterPosition(1) != null));
        View photo = photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photoPickImage);
        // Sends the photo a single ACTION_UP at (width, height) of its view instead of a full tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, photo.getWidth(), photo.getHeight(), 0));
        // Next sends the ticked photo back to the section.
        AppTestSupport.tap(picker.findViewById(R.id.tvNext));
    }

    /** Swipes the list until the view in it stands at the list's top (or the list's end shows). */
    static void scrollTo(RecyclerView list, View view) {
        // Scrolls by the gap between the view's and the list's top edges in window coordinates. A
        // view 300 px below the list's top gives scrollBy(0, 300), and RecyclerView stops at its
        // end if it cannot go that far.
        int[] at = new int[2], top = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(top);
        list.scrollBy(0, at[1] - top[1]);
    }

    /** An item of the menu popup shown last. */
    static View menuItem(int id) {
        // Takes the popup Robolectric recorded last and finds the item by id in its content view,
        // so the menu must have been shown just before.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Signs in through the app's sign-on task and keeps the session as LoginPresenter does. */
    static void signIn(String mobile) throws Exception {
        // Holds either the Success or a "code message" string, so a refused sign-on still ends the
        // wait and shows up in the assertion message.
        final AtomicReference<Object> out = new AtomicReference<>();
        ServiceLocator.provideUseCaseHandler().execute(ServiceLocator.provideSignOnTask(AppUtil.appContext),
                new SignOnTask.Params(mobile, "moboo123", "mobile", null), new UseCase.Callback<SignOnTask.Success>() {
                    @Override
                    public void onSuccess(SignOnTask.Success response) {
                        SessionManager.getInstance().saveSession(response.getSession());
                        out.set(response);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        out.set(code + " " + msg);
                    }
                });
        AppTestSupport.waitFor(() -> out.get() != null);
        // Asserting isLoggedIn, with the answer as the message, catches both a refusal and a
        // success whose session wasn't saved.
        assertTrue(String.valueOf(out.get()), SessionManager.getInstance().isLoggedIn());
    }

    /** Robolectric binds no service itself: hand the fragment the running sync service's binder. */
    static CreateSyncService syncService() {
        // Builds and creates the service, then registers its binder for that component, so the
        // fragment's bindService receives this instance.
        CreateSyncService service = Robolectric.buildService(CreateSyncService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CreateSyncService.class), service.onBind(null));
        return service;
    }

    /** Signs in, opens the editor as the create chooser does and picks a narrate type: the editor with its new draft. */
    static EpisodeCreateFragment openEditor(String mobile) throws Exception {
        return openEditor(mobile, R.id.btnDialogue);
    }

    static EpisodeCreateFragment openEditor(String mobile, int narrateButton) throws Exception {
        // Signs in before the editor opens, because the editor's new draft is created on the
        // server under this session.
        signIn(mobile);
        syncService();
        // The intent the create chooser's episode button starts (MainNavigationTest presses the
        // create button itself).
        Intent started = new Intent(RuntimeEnvironment.getApplication(), EpisodeCreateActivity.class);
        // Opened through open so the editor is destroyed after the test.
        EpisodeCreateActivity create = open(Robolectric.buildActivity(EpisodeCreateActivity.class, started)).setup().get();
        EpisodeCreateFragment fragment = (EpisodeCreateFragment) create.getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        // The narrate chooser shows as a child fragment tagged narrateChoose; tapping one of its
        // buttons makes the editor create its draft.
        AppTestSupport.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("narrateChoose") != null);
        Fragment narrate = fragment.getChildFragmentManager().findFragmentByTag("narrateChoose");
        AppTestSupport.tap(narrate.getView().findViewById(narrateButton));
        // The draft model is set once the server has answered, so callers can read its draft
        // number right away.
        assertTrue(AppTestSupport.waitFor(() -> fragment.getDraftModel() != null));
        return fragment;
    }

    /** The draft as the server now holds it, read through the app's own loader. */
    static ModelDraft serverDraft(String draftNo) throws Exception {
        final AtomicReference<Object> out = new AtomicReference<>();
        // Same answer-or-error holder as signIn. If the load fails, the string left here makes the
        // cast below throw ClassCastException, which fails the test.
        ServiceLocator.provideUseCaseHandler().execute(ServiceLocator.provideDraftDetailLoader(AppUtil.appContext),
                new DraftDetailLoader.DraftDetailRequest(draftNo, null), new UseCase.Callback<DraftDetailLoader.DraftDetailResult>() {
                    @Override
                    public void onSuccess(DraftDetailLoader.DraftDetailResult response) {
                        out.set(response.getDraft().getDraft());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        out.set(code + " " + msg);
                    }
                });
        AppTestSupport.waitFor(() -> out.get() != null);
        return (ModelDraft) out.get();
    }

    @Test
    public void theEditorStartsWithANewServerDraftKeptLocally() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000001");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        // The preview button's text on screen shows the editor view is up.
        assertTrue(AppTestSupport.texts(fragment.getView()).contains(fragment.getString(R.string.create_button_preview)));
        // The narrate type picked at open, dialogue by default, has reached the server's copy of
        // the draft.
        assertEquals("dialogue", serverDraft(draftNo).getDetail().getNarrateTypeCode());
        // The draft also has a row in the local drafts table; try-with-resources closes the
        // cursor.
        try (Cursor row = new DraftDatabase(AppUtil.appContext).query("drafts", null, "draft_no=?", new String[]{draftNo})) {
            assertTrue(row.moveToFirst());
        }
    }

    @Test
    public void aSectionWithATitleAndAThemeChosenFromTheServersList_areSyncedToTheServer() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000003");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        // Waits for the new section's row at adapter position 1 to be bound.
        AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null);
        View row = sections.findViewHolderForAdapterPosition(1).itemView;

        AppTestSupport.tap(row.findViewById(R.id.tvSectionTitle));
        // The title input opens as a dialog fragment tagged refuse in the editor's child fragment
        // manager.
        AppTestSupport.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("refuse") != null);
        DialogFragment input = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("refuse");
        ((EditText) input.getDialog().findViewById(R.id.edtInput)).setText("Chapter one");
        AppTestSupport.tap(input.getDialog().findViewById(R.id.tvSend));

        // Opens the theme dialog and waits until its pager has bound the second theme page.
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnTheme));
        AppTestSupport.waitFor(() -> {
            DialogFragment themes = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("episodeTheme");
            RecyclerView pager = themes.getDialog().findViewById(R.id.themeViewPager);
            return pager.findViewHolderForAdapterPosition(1) != null;
        });
        DialogFragment themes = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("episodeTheme");
        RecyclerView pager = themes.getDialog().findViewById(R.id.themeViewPager);
        // The screen turns to the draft's theme 50 ms after it shows; then the user swipes on.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Position 1 is the second theme; the checks below expect it to be night, with plum as its
        // second colour.
        pager.smoothScrollToPosition(1);
        tapWhenShown(() -> pager.findViewHolderForAdapterPosition(1).itemView);
        // Once the swipe settles, the colour list offers the night theme's colours.
        RecyclerView colours = themes.getDialog().findViewById(R.id.listColors);
        assertTrue(AppTestSupport.waitFor(() -> "plum".equals(((ModelMobooThemeOption) ((ThemeColorAdapter) colours.getAdapter()).getItem(1)).getCode())));
        // Picks the second colour, then confirms the dialog.
        tapWhenShown(() -> colours.findViewHolderForAdapterPosition(1).itemView);
        AppTestSupport.tap(themes.getDialog().findViewById(R.id.tvConfirm));

        // Reloads the draft on every poll until the theme, the expected colour code, one titled
        // section and one child node all match.
        assertTrue(AppTestSupport.waitFor(() -> {
            ModelDraft held = serverDraft(draftNo);
            return "night".equals(held.getDetail().getThemeCode()) && "#3A1D36".equals(held.getDetail().getBgColor())
                    && held.getDetail().getSections().size() == 1
                    && held.getDetail().getSections().get(0).getTitle() != null
                    && held.getDetail().getChildNodeNos().size() == 1;
        }));
        ModelDraftSection section = serverDraft(draftNo).getDetail().getSections().get(0);
        // The section title arrives as an object; its content is the text typed into the dialog.
        assertEquals("Chapter one", section.getTitle().getContent());
    }

    /** The author's own episode list as the profile screen reads it. */
    static List<ModelArticleListItem> myEpisodes() throws Exception {
        final AtomicReference<Object> out = new AtomicReference<>();
        PrivateMobooListTask.ProfileListArgs args = new PrivateMobooListTask.ProfileListArgs(false);
        args.setTotal(50);
        ServiceLocator.provideUseCaseHandler().execute(ServiceLocator.providePrivateMobooListTask(AppUtil.appContext), args,
                new UseCase.Callback<PrivateMobooListTask.ProfileListResult>() {
                    @Override
                    public void onSuccess(PrivateMobooListTask.ProfileListResult response) {
                        out.set(response.getItems());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        out.set(code + " " + msg);
                    }
                });
        AppTestSupport.waitFor(() -> out.get() != null);
        // The cast is unchecked for the element type. If the task failed, the string held here
        // throws ClassCastException at this cast.
        return (List<ModelArticleListItem>) out.get();
    }

    /**
     * Uploads go to Qiniu's own hosts (UploadTask's UploadManager takes no host), which can't be reached
     * here: the cover and the picture stand as a finished upload leaves them, a file id on the server.
     */
    static void giveUploadedMedia(EpisodeCreateFragment fragment) {
        // The cover and the picture both use the same library file id, as the server would record
        // them once an upload had finished.
        ModelGenericImage cover = new ModelGenericImage();
        cover.setFileId("library/star.png");
        cover.setOrigin("http://127.0.0.1/file/library/star.png");
        fragment.getDraftModel().get().setCover(cover);
        ModelDraftAssetImage image = new ModelDraftAssetImage();
        image.setUniqueId("library/star.png");
        ModelDraftComponent picture = new ModelDraftComponent();
        picture.setAssets(new ArrayList<ModelDraftAsset>());
        picture.getAssets().add(image);
        // Appended to the first section, so a section must exist before this is called.
        fragment.getDraftModel().get().getDetail().getSections().get(0).getComponents().add(picture);
    }

    @Test
    public void publishingATitledDraftToACircle_putsTheEpisodeInTheAuthorsProfileList() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000001");
        EditText title = fragment.getView().findViewById(R.id.edtTitle);
        // Focus is taken and then dropped around setText, as a user's edit would do.
        title.requestFocus();
        title.setText("Harbour lights");
        title.clearFocus();
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        // Waits for the section that giveUploadedMedia adds its picture to.
        AppTestSupport.waitFor(() -> fragment.getDraftModel().get().getDetail().getSections().size() == 1);
        giveUploadedMedia(fragment);

        AppTestSupport.tap(fragment.getView().findViewById(R.id.btnOnline));
        // Publishing opens a dialog listing circles; the wait lasts until its first row is bound.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listCircles) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.listCircles)).findViewHolderForAdapterPosition(0) != null));
        Dialog circles = ShadowDialog.getLatestDialog();
        RecyclerView circleRows = circles.findViewById(R.id.listCircles);
        AppTestSupport.tap(circleRows.findViewHolderForAdapterPosition(0).itemView);
        // Waits for the first circle's radio button to be checked before confirming.
        assertTrue(AppTestSupport.waitFor(() -> ((android.widget.RadioButton) circleRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioButton)).isChecked()));
        AppTestSupport.tap(circles.findViewById(R.id.btnConfirm));

        // Polls the author's profile list until the episode appears under its title.
        assertTrue(AppTestSupport.waitFor(() -> myEpisodes().stream().anyMatch(e -> "Harbour lights".equals(e.getTitle()))));
        // The editor finishes itself after publishing.
        assertTrue(AppTestSupport.waitFor(() -> fragment.getActivity().isFinishing()));
    }

    @Test
    public void aSoundPickedInTheAudioLibrary_becomesTheDraftsBackgroundMusicOnTheServer() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000003");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAudioLibrary));
        // Robolectric doesn't launch activities: the started intent is taken, built by hand, and
        // its result handed back to the editor with receiveResult.
        Intent started = Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        AudioLibraryActivity library = open(Robolectric.buildActivity(AudioLibraryActivity.class, started)).setup().windowFocusChanged(true).get();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(library).containsAll(java.util.Arrays.asList("Calm", "Lively", "Rain on glass"))));
        ArrayList<View> found = new ArrayList<>();
        library.getWindow().getDecorView().findViewsWithText(found, "Rain on glass", View.FIND_VIEWS_WITH_TEXT);
        // Taps the cover of the row whose title reads Rain on glass, found through the title's
        // parent.
        AppTestSupport.tap(((View) found.get(0).getParent()).findViewById(R.id.layoutCover));
        AppTestSupport.tap(library.findViewById(R.id.tvConfirm));
        Shadows.shadowOf(fragment.getActivity()).receiveResult(started, Shadows.shadowOf(library).getResultCode(), Shadows.shadowOf(library).getResultIntent());

        assertTrue(AppTestSupport.waitFor(() -> serverDraft(draftNo).getDetail().getBgMusics() != null));
        // The server records the library's file id for the chosen sound as the draft's first
        // background music.
        assertEquals("library/rain.mp3", serverDraft(draftNo).getDetail().getBgMusics().get(0).getAudio().getUniqueId());
    }

    /** Runs one of the app's tasks and waits for its answer (the response, or "code message"). */
    @SuppressWarnings("unchecked")
    static <Q extends UseCase.Request, P extends UseCase.Response> Object run(UseCase<Q, P> task, Q request) throws Exception {
        // Holds the response, or "code message" on error, so the wait always ends and the caller
        // sees which one came.
        final AtomicReference<Object> out = new AtomicReference<>();
        ServiceLocator.provideUseCaseHandler().execute(task, request, new UseCase.Callback<P>() {
            @Override
            public void onSuccess(P response) {
                out.set(response);
            }

            @Override
            public void onError(int code, String msg) {
                out.set(code + " " + msg);
            }
        });
        AppTestSupport.waitFor(() -> out.get() != null);
        return out.get();
    }

    @Test
    public void aDraftEditedLocallyAndLeftUnsynced_reachesTheServerWhenTheAppStarts() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000001");
        ModelDraft draft = fragment.getDraftModel().get();
        // What the editor and the sync service leave behind when a save can't reach the server.
        draft.setTitle("Written offline");
        // Saves the edit locally, then marks the row with status validityName(1). After the launch
        // check the row must read validityName(2).
        run(ServiceLocator.provideDraftSaver(AppUtil.appContext), new DraftSaver.SaveDraftRequest(draft));
        run(ServiceLocator.provideUpdateDraftSyncStatusTask(AppUtil.appContext),
                new UpdateDraftSyncStatusTask.Params(new String[]{draft.getDraftNo()}, Validity.validityName(1)));

        // loadLaunchCheck is private to the application, so reflection makes it accessible and
        // runs it on the running application.
        Method start = MobooApplication.class.getDeclaredMethod("loadLaunchCheck");
        start.setAccessible(true);
        start.invoke(RuntimeEnvironment.getApplication());

        // The launch check sends the unsynced draft, so the server's title becomes the offline
        // one.
        assertTrue(AppTestSupport.waitFor(() -> "Written offline".equals(serverDraft(draft.getDraftNo()).getTitle())));
        assertTrue(AppTestSupport.waitFor(() -> {
            try (Cursor row = new DraftDatabase(AppUtil.appContext).query("drafts", null, "draft_no=?", new String[]{draft.getDraftNo()})) {
                return row.moveToFirst() && Validity.validityName(2).equals(row.getString(row.getColumnIndex("sync_status")));
            }
        }));
    }

    /** ToastHelper shows its messages in a custom toast view. */
    static boolean toastShows(String text) {
        // The null check covers the case where no toast has shown yet; the text is searched in the
        // toast's custom view.
        return ShadowToast.getLatestToast() != null && AppTestSupport.texts(ShadowToast.getLatestToast().getView()).contains(text);
    }

    @Test
    public void publishRefusesADraftWithoutTitleThenCoverThenSectionThenComponent_andTellsWhy() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000003");
        // Each publish attempt that lacks the next requirement shows its own message, in order: no
        // title, no cover, no section, no component.
        AppTestSupport.tap(fragment.getView().findViewById(R.id.btnOnline));
        assertTrue(AppTestSupport.waitFor(() -> toastShows(fragment.getString(R.string.publish_no_title))));
        fragment.getDraftModel().get().setTitle("No cover yet");
        AppTestSupport.tap(fragment.getView().findViewById(R.id.btnOnline));
        assertTrue(AppTestSupport.waitFor(() -> toastShows(fragment.getString(R.string.publish_no_cover))));
        // An empty image passes the cover check, so the next refusal is for the missing section.
        fragment.getDraftModel().get().setCover(new ModelGenericImage());
        AppTestSupport.tap(fragment.getView().findViewById(R.id.btnOnline));
        assertTrue(AppTestSupport.waitFor(() -> toastShows(fragment.getString(R.string.publish_no_section))));
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        assertTrue(AppTestSupport.waitFor(() -> fragment.getDraftModel().get().getDetail().getSections().size() == 1));
        AppTestSupport.tap(fragment.getView().findViewById(R.id.btnOnline));
        assertTrue(AppTestSupport.waitFor(() -> toastShows(fragment.getString(R.string.publish_no_component))));
        // No refused attempt reached the author's episode list.
        assertTrue(myEpisodes().stream().noneMatch(e -> "No cover yet".equals(e.getTitle())));
    }

    /** A photo in the device's gallery: the photo picker reads the MediaStore, which Robolectric leaves empty. */
    static void galleryPhoto() throws Exception {
        // A real 64×48 JPEG in the cache directory, so the picker has a decodable file to show.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Every query on the media authority answers with one row holding this file's path,
        // whatever the URI.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                rows.addRow(new Object[]{photo.getPath()});
                return rows;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // Mounted storage and the read permission, so the picker can read the listed file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The file served at the address, null while there is none. */
    static byte[] served(String url) {
        // Reads the whole body. Any failure, such as an HTTP error status or a refused connection,
        // gives null, which lets callers poll until a file appears.
        try (InputStream in = new URL(url).openStream()) {
            return IOUtils.toByteArray(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void aPictureFromTheGalleryAndItsText_areInTheSectionAfterReopeningTheDraft() throws Exception {
        galleryPhoto();
        EpisodeCreateFragment fragment = openEditor("13800000002");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null);
        View row = sections.findViewHolderForAdapterPosition(1).itemView;
        // Adds the gallery picture to the new section.
        pickGalleryPicture(fragment, row);
        android.support.v4.app.FragmentManager screen = fragment.getActivity().getSupportFragmentManager();

        RecyclerView components = row.findViewById(R.id.listComponents);
        assertTrue(AppTestSupport.waitFor(() -> components.findViewHolderForAdapterPosition(1) != null));
        // Brings the picture's description field to the list's top so that it can be tapped.
        scrollTo(sections, components.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDescription));
        tapWhenShown(() -> components.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDescription));
        // Here the text input is found through the activity's fragment manager, still tagged
        // refuse.
        AppTestSupport.waitFor(() -> screen.findFragmentByTag("refuse") != null);
        DialogFragment input = (DialogFragment) screen.findFragmentByTag("refuse");
        ((EditText) input.getDialog().findViewById(R.id.edtInput)).setText("Lights on the water");
        AppTestSupport.tap(input.getDialog().findViewById(R.id.tvSend));
        // Waits until the server holds one component whose image has a description.
        assertTrue(AppTestSupport.waitFor(() -> {
            List<ModelDraftComponent> held = serverDraft(draftNo).getDetail().getSections().get(0).getComponents();
            return held.size() == 1 && ((ModelDraftAssetImage) held.get(0).getAssets().get(0)).getDescription() != null;
        }));
        ModelDraft held = serverDraft(draftNo);
        String key = ((ModelDraftAssetImage) held.getDetail().getSections().get(0).getComponents().get(0).getAssets().get(0)).getUniqueId();
        // The local copy sits in the draft's folder under the server key. Its bytes must equal
        // those served at the draft's file prefix plus the same key.
        File copy = new File(StorageDirs.getDraftDir(AppUtil.appContext, draftNo) + key);
        assertTrue(AppTestSupport.waitFor(() -> Arrays.equals(Files.readAllBytes(copy.toPath()), served(held.getFileNamePrefix().getOrigin() + key))));
        // The preview page (the address the preview screen loads) shows the uploaded picture and its words.
        String page = new String(served(com.lanmebex.motionbooks.Constants.draftPreviewUrlPrefix + "/" + draftNo), "UTF-8");
        assertTrue(page, page.contains(held.getFileNamePrefix().getOrigin() + key) && page.contains("Lights on the water"));
        assertTrue(AppTestSupport.waitFor(() -> {
            try (Cursor kept = new DraftDatabase(AppUtil.appContext).query("drafts", null, "draft_no=?", new String[]{draftNo})) {
                // The local row's draft_info also holds the description, so reopening can show it.
                return kept.moveToFirst() && kept.getString(kept.getColumnIndex("draft_info")).contains("Lights on the water");
            }
        }));
        // Destroys the editor, so the draft is opened again from its saved state.
        closeScreens();

        // The draftNo extra opens this existing draft instead of creating a new one.
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), EpisodeCreateActivity.class).putExtra("draftNo", draftNo);
        EpisodeCreateActivity again = open(Robolectric.buildActivity(EpisodeCreateActivity.class, reopen)).setup().get();
        RecyclerView reopened = again.findViewById(R.id.listSection);
        // Two adapter items: the item at position 0 and the one section.
        assertTrue(AppTestSupport.waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getItemCount() == 2));
        // Scrolls the section into view so its text is laid out and can be found.
        reopened.scrollToPosition(1);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(again).contains("Lights on the water")));
    }

    @Test
    public void aVideoPickedAsAMovingPicture_isInTheSectionOnTheServer_andItsMenuOpensTheVideoEditor() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tide.mp4");
        // The media player shadow treats this path as a clip 5000 ms long that prepares with no
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        EpisodeCreateFragment fragment = openEditor("13800000002");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        VideoPickActivity picker = pickVideoInANewSection(fragment, clip);
        Intent started = picker.getIntent();
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        // Preview, then trim, then confirm: the steps that finish the picker with a result.
        assertTrue(AppTestSupport.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("video_preview") != null));
        AppTestSupport.tap(picker.getSupportFragmentManager().findFragmentByTag("video_preview").getView().findViewById(R.id.tvNext));
        assertTrue(AppTestSupport.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("video_trim") != null));
        AppTestSupport.tap(picker.getSupportFragmentManager().findFragmentByTag("video_trim").getView().findViewById(R.id.tvConfirm));
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the editor, as the system would deliver it.
        Shadows.shadowOf(fragment.getActivity()).receiveResult(started, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());

        // Waits until the server's section holds one component whose asset is a video.
        assertTrue(AppTestSupport.waitFor(() -> {
            List<ModelDraftComponent> held = serverDraft(draftNo).getDetail().getSections().get(0).getComponents();
            return held.size() == 1 && held.get(0).getAssets().get(0) instanceof ModelDraftAssetVideo;
        }));
        assertTrue(((ModelDraftAssetVideo) serverDraft(draftNo).getDetail().getSections().get(0).getComponents().get(0).getAssets().get(0)).getUniqueId().endsWith(".mp4"));
        RecyclerView components = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listComponents);
        assertTrue(AppTestSupport.waitFor(() -> components.findViewHolderForAdapterPosition(1) != null));
        // Tapping the component's content opens its menu, where Edit is chosen.
        AppTestSupport.tap(components.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.componentView).findViewById(R.id.layoutContents));
        tapWhenShown(() -> menuItem(R.id.menuEdit));
        // The editor asked to start the video editor.
        assertEquals(VideoEditActivity.class.getName(), Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes a 640x360 clip that the device's gallery lists, adds a section in the editor, asks
     * for a moving picture there and taps the clip in the video picker, which it returns.
     */
    private static VideoPickActivity pickVideoInANewSection(EpisodeCreateFragment fragment, File clip) throws Exception {
        // A tiny file, so the path exists. The width, height and duration come from the shadows
        // and the cursor below.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // One gallery video row: path, display name and a duration of 5000 ms.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION});
        rows.addRow(new Object[]{clip.getPath(), clip.getName(), 5000});
        // galleryPhoto sets up storage and permission. Its provider is then replaced by the one
        // registered below under the same authority.
        galleryPhoto();
        ShadowContentResolver.registerProviderInternal("media", new FileProvider() {
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                // Only the external video URI returns the clip row; any other query gets an empty
                // cursor with no columns.
                return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? rows : new MatrixCursor(new String[0]);
            }
        });
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null);
        AppTestSupport.tap(sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivAddComponent));
        tapWhenShown(() -> menuItem(R.id.menuMoPic));
        // The picker's intent is taken and built by hand, because Robolectric doesn't start it.
        Intent started = Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        VideoPickActivity picker = open(Robolectric.buildActivity(VideoPickActivity.class, started)).setup().get();
        RecyclerView videos = picker.findViewById(R.id.gridPhotos);
        assertTrue(AppTestSupport.waitFor(() -> videos.findViewHolderForAdapterPosition(1) != null));
        // Tapping the clip at position 1 opens its preview in the picker.
        AppTestSupport.tap(videos.findViewHolderForAdapterPosition(1).itemView);
        return picker;
    }

    @Test
    public void aVideoThePlayerCannotOpen_showsItsPreviewWithThePlayButton_andATapTriesAgain() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp4");
        // Unlike the clip in the video test, no media info is added for this path, so the player
        // cannot open it.
        VideoPickActivity picker = pickVideoInANewSection(openEditor("13800000002"), clip);

        // The player fails on this file: the preview offers play again instead of re-preparing
        // the same file after each error, and a tap tries once more.
        assertTrue(AppTestSupport.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("video_preview") != null));
        View play = picker.getSupportFragmentManager().findFragmentByTag("video_preview").getView().findViewById(R.id.iBtnVideoPlay);
        assertTrue(AppTestSupport.waitFor(() -> play.getVisibility() == View.VISIBLE));
        AppTestSupport.tap(play);
        // After the tap the play button shows again, because the new attempt fails in the same
        // way.
        assertTrue(AppTestSupport.waitFor(() -> play.getVisibility() == View.VISIBLE));
    }

    @Test
    public void voiceOverOpensForANewUser_withItsGuides() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000002", R.id.btnVoiceOver);
        // A new user's editor shows the cover guide.
        assertTrue(AppTestSupport.waitFor(() -> fragment.getView().findViewById(R.id.ivCoverGuide).isShown()));
        // Focusing the title first, then adding a section, must still show the section's add
        // button.
        fragment.getView().findViewById(R.id.edtTitle).requestFocus();
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        assertTrue(AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null
                && sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivAddComponent) != null));
        // The voice-over narrate type reached the server draft.
        assertEquals("voiceover", serverDraft(fragment.getDraftModel().get().getDraftNo()).getDetail().getNarrateTypeCode());
    }

    @Test
    public void aDeletedSection_isGoneFromTheServerDraft() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000003");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        assertTrue(AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null));
        scrollTo(sections, sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnAddSection));
        // Tapping add in the first section's row makes the server hold two sections.
        tapWhenShown(() -> sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnAddSection));
        assertTrue(AppTestSupport.waitFor(() -> serverDraft(draftNo).getDetail().getSections().size() == 2));
        // Keeps the second section's id; deleting the row at position 1 must leave only that
        // section.
        String kept = fragment.getDraftModel().get().getDetail().getSections().get(1).getUniqueId();

        sections.scrollToPosition(1);
        tapWhenShown(() -> sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnMore));
        tapWhenShown(() -> menuItem(R.id.menuDelete));
        // Waits until the server holds one section, then checks that it is the one kept.
        assertTrue(AppTestSupport.waitFor(() -> serverDraft(draftNo).getDetail().getSections().size() == 1));
        assertEquals(kept, serverDraft(draftNo).getDetail().getSections().get(0).getUniqueId());
    }

    /** The device's network goes off or comes back, as the system tells the app's receiver. */
    static void network(boolean on) throws Exception {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is read as offline; a connected mobile network as online.
        Shadows.shadowOf(manager).setActiveNetworkInfo(!on ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The broadcast is how the app's receiver learns of the change, so the state is set before
        // it is sent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until the receiver's offline flag matches the requested state.
        assertTrue(AppTestSupport.waitFor(() -> NetworkStateReceiver.isOffline() != on));
    }

    /** The editor with a new section holding a gallery picture, once the server holds the picture. */
    static EpisodeCreateFragment editorWithAPicturedSection(String mobile) throws Exception {
        galleryPhoto();
        EpisodeCreateFragment fragment = openEditor(mobile);
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        assertTrue(AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null));
        pickGalleryPicture(fragment, sections.findViewHolderForAdapterPosition(1).itemView);
        // Returns only once the server holds the picture, so callers start from a synced draft.
        assertTrue(AppTestSupport.waitFor(() -> serverDraft(draftNo).getDetail().getSections().get(0).getComponents().size() == 1));
        return fragment;
    }

    @Test
    public void anEditMadeOfflineToADraftWithAPicture_reachesTheServerWhenTheNetworkReturns() throws Exception {
        EpisodeCreateFragment fragment = editorWithAPicturedSection("13800000001");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        // Scrolls back to the top, where the title field is.
        sections.scrollToPosition(0);
        network(false);
        try {
            EditText title = fragment.getView().findViewById(R.id.edtTitle);
            title.requestFocus();
            title.setText("Written at sea");
            title.clearFocus();
            // While offline, the local row must carry the unsynced status and the new title, and
            // the server draft still has no title.
            assertTrue(AppTestSupport.waitFor(() -> {
                try (Cursor row = new DraftDatabase(AppUtil.appContext).query("drafts", null, "draft_no=?", new String[]{draftNo})) {
                    return row.moveToFirst() && Validity.validityName(1).equals(row.getString(row.getColumnIndex("sync_status")))
                            && row.getString(row.getColumnIndex("draft_info")).contains("Written at sea");
                }
            }));
            assertEquals(null, serverDraft(draftNo).getTitle());
        } finally {
            // Network restored in finally, so later tests are not left offline.
            network(true);
        }
        // Once the network returns, the edit reaches the server and the local row's status becomes
        // validityName(2).
        assertTrue(AppTestSupport.waitFor(() -> "Written at sea".equals(serverDraft(draftNo).getTitle())));
        assertTrue(AppTestSupport.waitFor(() -> {
            try (Cursor row = new DraftDatabase(AppUtil.appContext).query("drafts", null, "draft_no=?", new String[]{draftNo})) {
                return row.moveToFirst() && Validity.validityName(2).equals(row.getString(row.getColumnIndex("sync_status")));
            }
        }));
    }

    @Test
    public void aSectionInsertedBetweenTwo_keepsAllThreeOnTheServerInOrder_withTheirPicture() throws Exception {
        EpisodeCreateFragment fragment = editorWithAPicturedSection("13800000003");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        // A section above the pictured one, then one between the two.
        sections.scrollToPosition(0);
        tapWhenShown(() -> sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iBtnAddSection));
        assertTrue(AppTestSupport.waitFor(() -> fragment.getDraftModel().get().getDetail().getSections().size() == 2));
        scrollTo(sections, sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnAddSection));
        tapWhenShown(() -> sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnAddSection));

        // Section ids in the editor's order; the server must list the same ids in the same order.
        List<String> onScreen = new ArrayList<>();
        fragment.getDraftModel().get().getDetail().getSections().forEach(section -> onScreen.add(section.getUniqueId()));
        assertEquals(3, onScreen.size());
        assertTrue(AppTestSupport.waitFor(() -> {
            List<String> held = new ArrayList<>();
            serverDraft(draftNo).getDetail().getSections().forEach(section -> held.add(section.getUniqueId()));
            return held.equals(onScreen);
        }));
        // The pictured section was added first and now stands third, at index 2, after the two
        // sections inserted above it.
        ModelDraftSection pictured = serverDraft(draftNo).getDetail().getSections().get(2);
        assertTrue(pictured.getComponents().get(0).getAssets().get(0) instanceof ModelDraftAssetImage);
    }

    @Test
    public void anAmbientSoundPickedForASection_isInThatSectionOnTheServer_andServed() throws Exception {
        EpisodeCreateFragment fragment = openEditor("13800000003");
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        assertTrue(AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null));
        AppTestSupport.tap(sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnMore));
        tapWhenShown(() -> menuItem(R.id.menuEnvSound));

        // The sound library opens as a dialog fragment tagged sound.
        assertTrue(AppTestSupport.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("sound") != null));
        View library = ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("sound")).getDialog().getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(library).containsAll(Arrays.asList("Ambient sounds", "Wind in the masts"))));
        ArrayList<View> found = new ArrayList<>();
        library.findViewsWithText(found, "Wind in the masts", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the matched text view to its list row, the view whose parent is the
        // RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        AppTestSupport.tap(row);
        AppTestSupport.tap(library.findViewById(R.id.tvConfirm));

        assertTrue(AppTestSupport.waitFor(() -> serverDraft(draftNo).getDetail().getSections().get(0).getAudios() != null));
        // The server records the chosen sound's library file id in the first section's audio list.
        assertEquals("library/wind.wav", serverDraft(draftNo).getDetail().getSections().get(0).getAudios().get(0).getUniqueId());
        // The same file is fetched from the server's file path on its own port, which shows it is
        // served.
        assertNotNull(served("http://127.0.0.1:" + AppTestSupport.server().getPort() + "/file/library/wind.wav"));
    }
}
