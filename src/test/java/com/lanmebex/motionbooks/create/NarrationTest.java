/*
 * Exercises voice recording in the episode editor under Robolectric with native graphics. The
 * shadow microphone is fed a generated 440 Hz sine wave while the record button is held, and each
 * resulting MP3 is checked in the draft directory, on the server and by decoding it. The static
 * helpers record, fingerOn, confirmInAudioEditor and keptAndServed are shared steps, and
 * recordTwoSecondsInANewSection chains adding a section, pressing its add-audio button and
 * recording. The tests cover a voice-over that is reopened and edited, a recording emptied on
 * disk, how the waveform is drawn, dialogue audio on a picture, and a take too short to keep.
 * After each test the audio source is cleared and the editor screens are closed.
 */
package com.lanmebex.motionbooks.create;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.ffmpeg.AudioDecoder;
import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.creative.ModelDraftActionPlayAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Narration held to record in the editor's record screen (MP3 through the media natives' stand-in,
 * stubs/jni) and the audio editor that opens on it, in both narrate modes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NarrationTest {

    /**
     * Sample rate of the generated tone. The recorded MP3 must decode at this rate, and every
     * sample count below is derived from it.
     */
    private static final int RATE = 44100;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void closeScreens() {
        // Cleared first, so no later test reads from a source tied to this test's counter.
        ShadowAudioRecord.clearSource();
        new EpisodeCreateTest().closeScreens();
    }

    /**
     * Holds the record screen's button while the microphone hears a 440 Hz tone for the given time,
     * then lets go where it was pressed.
     */
    static void record(FragmentManager screens, int ms) throws Exception {
        // Grants the microphone and storage permissions on every call, before the record screen is
        // looked for or pressed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waiting for a non-zero width, not just for the fragment, makes sure the button has been
        // laid out, because the touch below is aimed at its measured centre.
        assertTrue(AppTestSupport.waitFor(() -> screens.findFragmentByTag("audioRecord") != null
                && screens.findFragmentByTag("audioRecord").getView().findViewById(R.id.tvAudioRecord).getWidth() > 0));
        View screen = screens.findFragmentByTag("audioRecord").getView();
        View button = screen.findViewById(R.id.tvAudioRecord);
        assertTrue(button.isShown());
        // Total samples the fake microphone will deliver: 44100 * 2000 / 1000 = 88200 for two
        // seconds, or 22050 for 500 ms. Multiplying before dividing keeps the integer division
        // exact for whole milliseconds.
        int total = RATE * ms / 1000;
        AtomicInteger heard = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Gives at most the requested size and never more than what remains, so reads
                // return 0 once the whole take has been delivered. If reads asked for 4096, the
                // last non-empty one would get 88200 - 86016 = 2184 samples.
                int n = Math.min(size, total - heard.get());
                for (int i = 0; i < n; i++) {
                    // The phase uses the running index heard + i, so the sine carries on smoothly
                    // from one read to the next. An amplitude of 8000 stays well inside the short
                    // range of ±32767.
                    buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (heard.get() + i) / RATE));
                }
                // Advanced only after the loop, so inside the loop heard still points at the first
                // sample of this read.
                heard.addAndGet(n);
                return n;
            }
        });
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        // The press and the release below use the same point, so the button sees a hold and a
        // release in place.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays down until the source is drained, so the take's length is set by the
        // sample count and not by wall-clock time.
        assertTrue(AppTestSupport.waitFor(() -> heard.get() == total));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap on the middle of the view, through its window: whatever lies on top there takes it. */
    static void fingerOn(View view) {
        assertTrue(view.isShown());
        int[] at = new int[2];
        // Uses window coordinates because the events go to the root view, while record uses screen
        // coordinates and sends its events to the fragment's own view.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Sent through the root view, so whatever lies on top at that point takes the touch. The
        // up event comes 10 ms after the down.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the audio editor to show the recording's waveform, then taps Confirm. */
    static void confirmInAudioEditor(FragmentManager screens) throws Exception {
        // Checks that the editor fragment exists and also that its waveform view is shown before
        // Confirm is tapped.
        assertTrue(AppTestSupport.waitFor(() -> screens.findFragmentByTag("audioEdit") != null
                && screens.findFragmentByTag("audioEdit").getView().findViewById(R.id.oscillogramView).isShown()));
        AppTestSupport.tap(screens.findFragmentByTag("audioEdit").getView().findViewById(R.id.tvConfirm));
    }

    /** The draft file as the app keeps it: it decodes, and the stand-in server serves the same bytes. */
    static AudioDecoder keptAndServed(ModelDraft held, String uniqueId) throws Exception {
        // The directory path and the unique id are joined by plain string concatenation, so the
        // directory string must already end with a separator.
        File file = new File(StorageDirs.getDraftDir(AppUtil.appContext, held.getDraftNo()) + uniqueId);
        byte[] mp3 = Files.readAllBytes(file.toPath());
        // Polled, because the server's copy may not exist yet when the local file does. On the
        // server the file is found under the draft's file-name prefix plus the same unique id.
        assertTrue(AppTestSupport.waitFor(() -> Arrays.equals(mp3, EpisodeCreateTest.served(held.getFileNamePrefix().getOrigin() + uniqueId))));
        AudioDecoder decoder = new AudioDecoder();
        // A null result fails the check that the bytes decode. The decoder is returned so callers
        // can read its sample rate and its duration.
        assertNotNull(decoder.decode(file.getPath()));
        return decoder;
    }

    @Test
    public void aVoiceOverRecordedForASection_isAnMp3InTheDraftAndOnTheServer_andReopensInTheAudioEditor_andTheSectionAddsAnother() throws Exception {
        EpisodeCreateFragment fragment = EpisodeCreateTest.openEditor("13800000001", R.id.btnVoiceOver);
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        FragmentManager screens = recordTwoSecondsInANewSection(fragment);
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        confirmInAudioEditor(screens);
        // After Confirm exactly one section exists: the one that recordTwoSecondsInANewSection
        // added.
        assertEquals(1, fragment.getDraftModel().get().getDetail().getSections().size());

        // Polled until the server's first section carries audio, which is only true once the draft
        // has been saved there.
        assertTrue(AppTestSupport.waitFor(() -> EpisodeCreateTest.serverDraft(draftNo).getDetail().getSections().get(0).getAudios() != null));
        ModelDraft held = EpisodeCreateTest.serverDraft(draftNo);
        ModelDraftAssetAudio audio = held.getDetail().getSections().get(0).getAudios().get(0);
        AudioDecoder recorded = keptAndServed(held, audio.getOriginalUniqueId());
        assertEquals(RATE, recorded.getSampleRate());
        // The decoder's duration is in milliseconds and is compared with the 2000 ms take within
        // 100 ms; the assertion message shows the actual value.
        assertTrue(String.valueOf(recorded.getDuration()), Math.abs(recorded.getDuration() - 2000) < 100);
        // The draft model keeps the duration in seconds, so 2000 ms shows up as 2f, checked within
        // 0.1.
        assertEquals(2f, audio.getDuration(), 0.1f);
        // The edited copy under uniqueId has to decode to about two seconds as well, not just the
        // original under originalUniqueId.
        assertTrue(Math.abs(keptAndServed(held, audio.getUniqueId()).getDuration() - 2000) < 100);

        // Adapter position 1 is the new section's row, even though the draft has one section, so
        // position 0 holds a row that is not a section.
        View saved = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutAudio);
        assertTrue(AppTestSupport.waitFor(() -> saved.getHeight() > 0));
        AppTestSupport.tap(saved);
        confirmInAudioEditor(screens);
        // Confirming the reopened recording stores a different uniqueId on the server, so the test
        // waits until the stored id no longer matches the first one.
        assertTrue(AppTestSupport.waitFor(() -> !audio.getUniqueId().equals(
                EpisodeCreateTest.serverDraft(draftNo).getDetail().getSections().get(0).getAudios().get(0).getUniqueId())));
        // The older snapshot still gives the draft number and the file prefix; only the unique id
        // is read again from the server.
        keptAndServed(held, EpisodeCreateTest.serverDraft(draftNo).getDetail().getSections().get(0).getAudios().get(0).getUniqueId());

        View addSection = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnAddSection);
        // The row's add button may lie outside the visible part of the list, so the list is
        // scrolled to it before it is tapped.
        EpisodeCreateTest.scrollTo(sections, addSection);
        EpisodeCreateTest.tapWhenShown(() -> addSection);
        assertTrue(AppTestSupport.waitFor(() -> EpisodeCreateTest.serverDraft(draftNo).getDetail().getSections().size() == 2));
    }

    @Test
    public void aRecordingThatNoLongerDecodes_stopsTheAudioEditorsSpinner() throws Exception {
        EpisodeCreateFragment fragment = EpisodeCreateTest.openEditor("13800000001", R.id.btnVoiceOver);
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        FragmentManager screens = recordTwoSecondsInANewSection(fragment);
        confirmInAudioEditor(screens);
        assertTrue(AppTestSupport.waitFor(() -> screens.findFragmentByTag("audioEdit") == null
                && EpisodeCreateTest.serverDraft(draftNo).getDetail().getSections().get(0).getAudios() != null));
        ModelDraft held = EpisodeCreateTest.serverDraft(draftNo);
        String original = held.getDetail().getSections().get(0).getAudios().get(0).getOriginalUniqueId();
        keptAndServed(held, original);
        // Opening a FileOutputStream without append truncates the file to zero bytes, leaving an
        // empty file where the MP3 was.
        new FileOutputStream(StorageDirs.getDraftDir(AppUtil.appContext, draftNo) + original).close(); // emptied: no longer decodes
        AppTestSupport.tap(((RecyclerView) fragment.getView().findViewById(R.id.listSection)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutAudio));
        // the failed load leaves the editor disabled; its spinner must not go on turning
        assertTrue(AppTestSupport.waitFor(() -> {
            // The editor fragment may not be added yet on early polls, so the check allows for it
            // being null.
            View edit = screens.findFragmentByTag("audioEdit") == null ? null : screens.findFragmentByTag("audioEdit").getView();
            return edit != null && !edit.findViewById(R.id.audioEditView).isEnabled()
                    && edit.findViewById(R.id.audioEditView).findViewById(R.id.progressBar).getVisibility() == View.GONE;
        }));
    }

    /** Adds a section, holds its add-audio button and records 2 s; returns the screens' manager. */
    private static FragmentManager recordTwoSecondsInANewSection(EpisodeCreateFragment fragment) throws Exception {
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        assertTrue(AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null
                && sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnAddAudio).getWidth() > 0));
        fingerOn(sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnAddAudio));
        FragmentManager screens = fragment.getActivity().getSupportFragmentManager();
        record(screens, 2000);
        return screens;
    }

    @Test
    public void theAudioEditorsWaveform_showsItsLastBarWhole() throws Exception {
        EpisodeCreateFragment fragment = EpisodeCreateTest.openEditor("13800000001", R.id.btnVoiceOver);
        FragmentManager screens = recordTwoSecondsInANewSection(fragment);
        assertTrue(AppTestSupport.waitFor(() -> screens.findFragmentByTag("audioEdit") != null
                && screens.findFragmentByTag("audioEdit").getView().findViewById(R.id.oscillogramView).isShown()));
        View wave = screens.findFragmentByTag("audioEdit").getView().findViewById(R.id.oscillogramView);
        // Drawn into an ARGB bitmap so its pixels can be read; native graphics mode is what makes
        // real drawing happen here.
        Bitmap drawn = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
        wave.draw(new Canvas(drawn));
        // The waveform ends on its last bar, not on the gap before it.
        assertTrue(Color.alpha(drawn.getPixel(wave.getWidth() - 1, wave.getHeight() / 2)) > 0);
    }

    @Test
    public void aDialogueRecordedOnAPicture_isThePicturesAudioInTheDraftAndOnTheServer() throws Exception {
        // Puts a photo in the gallery first, so the picture picker below has something to pick.
        EpisodeCreateTest.galleryPhoto();
        EpisodeCreateFragment fragment = EpisodeCreateTest.openEditor("13800000002", R.id.btnDialogue);
        String draftNo = fragment.getDraftModel().get().getDraftNo();
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        assertTrue(AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null));
        View row = sections.findViewHolderForAdapterPosition(1).itemView;
        EpisodeCreateTest.pickGalleryPicture(fragment, row);
        FragmentManager screens = fragment.getActivity().getSupportFragmentManager();
        RecyclerView components = row.findViewById(R.id.listComponents);
        assertTrue(AppTestSupport.waitFor(() -> components.findViewHolderForAdapterPosition(1) != null
                && components.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnAudio).isShown()));

        View audioButton = components.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iBtnAudio);
        // Scrolls the list by 300 px so the audio button gets a visible rectangle on screen before
        // it is tapped.
        sections.scrollBy(0, 300);
        assertTrue(AppTestSupport.waitFor(() -> audioButton.getGlobalVisibleRect(new android.graphics.Rect())));
        AppTestSupport.tap(audioButton);
        // 1500 ms is 66150 samples at 44100 Hz.
        record(screens, 1500);
        confirmInAudioEditor(screens);

        assertTrue(AppTestSupport.waitFor(() -> {
            List<ModelDraftComponent> held = EpisodeCreateTest.serverDraft(draftNo).getDetail().getSections().get(0).getComponents();
            // Waits for exactly one component with a non-empty action list, so the get(0) calls
            // below cannot fail on an empty list.
            return held.size() == 1 && held.get(0).getActions() != null && !held.get(0).getActions().isEmpty();
        }));
        ModelDraft held = EpisodeCreateTest.serverDraft(draftNo);
        // On a picture the audio is held by the component's first action, cast to the play-audio
        // action.
        ModelDraftAssetAudio audio = ((ModelDraftActionPlayAudio) held.getDetail().getSections().get(0).getComponents().get(0).getActions().get(0)).getAudio();
        assertTrue(Math.abs(keptAndServed(held, audio.getOriginalUniqueId()).getDuration() - 1500) < 100);
        keptAndServed(held, audio.getUniqueId());
    }

    @Test
    public void aTakeShorterThanASecond_isDroppedWithAWarning_andLeavesNoFileInTheDraft() throws Exception {
        EpisodeCreateFragment fragment = EpisodeCreateTest.openEditor("13800000003", R.id.btnVoiceOver);
        File draftDir = new File(StorageDirs.getDraftDir(AppUtil.appContext, fragment.getDraftModel().get().getDraftNo()));
        AppTestSupport.tap(fragment.getView().findViewById(R.id.iBtnAddSection));
        RecyclerView sections = fragment.getView().findViewById(R.id.listSection);
        assertTrue(AppTestSupport.waitFor(() -> sections.findViewHolderForAdapterPosition(1) != null
                && sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnAddAudio).getWidth() > 0));
        // A plain tap here, unlike fingerOn in the other tests; either way record then looks for
        // the record screen by its tag.
        AppTestSupport.tap(sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnAddAudio));
        FragmentManager screens = fragment.getActivity().getSupportFragmentManager();
        // Half a second, which is 22050 samples, is the short take.
        record(screens, 500);

        assertTrue(AppTestSupport.waitFor(() -> EpisodeCreateTest.toastShows(fragment.getString(R.string.audio_record_too_short))));
        // Polled rather than checked once, so it also passes if the file is removed only after the
        // warning appears.
        assertTrue(AppTestSupport.waitFor(() -> draftDir.list((dir, name) -> name.endsWith(".mp3")).length == 0));
        assertNull(screens.findFragmentByTag("audioEdit"));
    }
}
