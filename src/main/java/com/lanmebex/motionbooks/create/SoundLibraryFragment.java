/*
 * Shows a full-screen dialog for picking one library sound of a given type code. It hosts a child
 * list fragment that posts a LibraryItemEvent on the EventBus when a row is tapped. The dialog
 * subscribes to those events, records the chosen item and its first media, and previews it through
 * the shared AudioPlayer singleton, with itself as the playback callback. The title, file id and
 * URL of the current pick live in fields that are saved and restored on recreation, and the play
 * button's selected flag records whether playback is wanted. On Confirm the result goes to the
 * registered SoundSelectionListener: a volume-only change when the existing sound is kept,
 * otherwise the chosen item and the volume.
 */
package com.lanmebex.motionbooks.create;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.create.events.LibraryItemEvent;
import com.lanmebex.utils.AudioPlayer;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoundLibraryFragment extends BaseEditDialogFragment implements View.OnClickListener, AudioPlayer.PlaybackCallback
{
    /**
     * Receives the outcome of the Confirm button; onClick dismisses the dialog and then calls
     * exactly one of these two methods.
     */
    public interface SoundSelectionListener
    {
        void onVolumeChanged(float volume);

        /**
         * item is null when the clear entry (item number "0") was picked, or when nothing was
         * picked and no sound had been set before.
         */
        void onSoundConfirmed(ModelLibraryItem item, float volume);
    }

    private SoundSelectionListener listener;

    /**
     * Item picked in the list during this dialog; it stays null while the pre-existing sound is
     * kept, which is how Confirm tells a volume-only change from a new pick.
     */
    private ModelLibraryItem selectedItem;
    /**
     * First generic media of selectedItem, the one that gets previewed.
     */
    private ModelGenericMedia selectedMedia;

    @BindView(R.id.iBtnPlay)
    ImageButton iBtnPlay;

    @BindView(R.id.layoutActionBar)
    FrameLayout layoutActionBar;

    @BindView(R.id.layoutFragment)
    FrameLayout layoutFragment;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;

    @BindView(R.id.tvSelectedName)
    TextView tvSelectedName;

    @BindView(R.id.tvSelectedTitle)
    TextView tvSelectedTitle;

    @BindView(R.id.tvVolume)
    TextView tvVolume;

    @BindView(R.id.layoutPlay)
    LinearLayout layoutPlay;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls
     * every bound view.
     */
    Unbinder unbinder;

    /**
     * Library category; "env.music" and "effect.music" get their own titles and playback endings,
     * and an empty value closes the dialog in onCreate.
     */
    private String typeCode;
    /**
     * Current sound: these start from the sound the dialog was opened with and are replaced by
     * each pick in applySelectedItem; sourceUrl is also the key used to ask AudioPlayer whether it
     * holds this sound.
     */
    private String sourceFileId;
    private String sourceTitle;
    private String sourceUrl;

    /**
     * Playback volume passed to AudioPlayer and to the listener; it is 0.8 when the arguments hold
     * none.
     */
    private float volume;

    /**
     * Set when playback should start or continue in the next onResume, either by onPause after it
     * paused this sound or by showSelection for an ambient sound that was already chosen.
     */
    private boolean resumePlayback;

    public SoundLibraryFragment()
    {
        // Required empty public constructor
    }

    /**
     * Null strings are left out of the bundle, so onCreate reads them back as null; typeCode is
     * the only one required, and when it is empty the dialog dismisses itself.
     */
    public static SoundLibraryFragment newInstance(@NonNull String typeCode, String sourceFileId, String sourceTitle, String sourceUrl, float volume)
    {
        SoundLibraryFragment f = new SoundLibraryFragment();
        Bundle args = new Bundle();
        if (typeCode != null)
        {
            args.putString("typeCode", typeCode);
        }
        if (sourceFileId != null)
        {
            args.putString("sourceFileId", sourceFileId);
        }
        if (sourceTitle != null)
        {
            args.putString("sourceTitle", sourceTitle);
        }
        if (sourceUrl != null)
        {
            args.putString("sourceUrl", sourceUrl);
        }
        args.putFloat("volume", volume);
        f.setArguments(args);

        return f;
    }

    /**
     * Stores the current pick rather than the original arguments, so a recreated dialog shows the
     * last selected sound; the item is stored whole so that its media can be found again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (typeCode != null)
        {
            outState.putString("typeCode", typeCode);
        }
        if (sourceFileId != null)
        {
            outState.putString("sourceFileId", sourceFileId);
        }
        if (sourceTitle != null)
        {
            outState.putString("sourceTitle", sourceTitle);
        }
        if (sourceUrl != null)
        {
            outState.putString("sourceUrl", sourceUrl);
        }
        if (selectedItem != null)
        {
            outState.putSerializable("selectedItem", selectedItem);
        }

        outState.putFloat("volume", volume);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Registration lasts until onDestroy and is how onSoundSelected receives picks from the
        // child list.
        EventBus.getDefault().register(SoundLibraryFragment.this);

        if (savedInstanceState != null)
        {
            volume = savedInstanceState.getFloat("volume");

            typeCode = savedInstanceState.getString("typeCode");
            sourceFileId = savedInstanceState.getString("sourceFileId");
            sourceTitle = savedInstanceState.getString("sourceTitle");
            sourceUrl = savedInstanceState.getString("sourceUrl");

            // Only the first media of the restored item is used, as in onSoundSelected.
            selectedItem = (ModelLibraryItem) savedInstanceState.getSerializable("selectedItem");
            if (selectedItem != null)
            {
                List<ModelGenericMedia> medias = selectedItem.getGenericMedias();
                if (ListUtils.isNotEmpty(medias))
                {
                    selectedMedia = medias.get(0);
                }
            }
        }
        else
        {
            Bundle args = getArguments();
            if (args != null)
            {
                volume = args.getFloat("volume", 0.8f);
                typeCode = args.getString("typeCode");
                sourceFileId = args.getString("sourceFileId");
                sourceTitle = args.getString("sourceTitle");
                sourceUrl = args.getString("sourceUrl");
            }
        }

        // The dialog needs a type code for its title and for the child list's query, so without
        // one it closes.
        if (TextUtils.isEmpty(typeCode))
        {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        getDialog().getWindow().setWindowAnimations(R.style.DialogFragment_Animation);
        rootView = inflater.inflate(R.layout.fragment_sound_library, null);
        unbinder = ButterKnife.bind(this, rootView);

        // The play row starts hidden, and showSelection or a pick reveals it with an animation;
        // because it is already GONE here, the following hidePlayLayout call does nothing.
        layoutPlay.setVisibility(View.GONE);

        tvCancel.setOnClickListener(SoundLibraryFragment.this);
        tvConfirm.setOnClickListener(SoundLibraryFragment.this);
        tvVolume.setOnClickListener(SoundLibraryFragment.this);

        iBtnPlay.setOnClickListener(SoundLibraryFragment.this);
        iBtnPlay.setSelected(false);

        hidePlayLayout();

        // Any other type code keeps the layout's default title.
        if ("env.music".equals(typeCode))
        {
            tvPageTitle.setText(R.string.sound_env_page_title);
        }
        else if ("effect.music".equals(typeCode))
        {
            tvPageTitle.setText(R.string.sound_effect_page_title);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // After recreation the child manager has already restored the list, so a new one is added
        // only the first time, with the current file id so the matching row is marked.
        Fragment f = getChildFragmentManager().findFragmentById(R.id.layoutFragment);
        if (f == null)
        {
            f = SoundListFragment.newInstance(typeCode, sourceFileId);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.layoutFragment, f);
            transaction.commit();
        }

        f.setUserVisibleHint(true);

        // Runs after the list is in place; for an existing ambient sound it arms the automatic
        // preview in onResume.
        showSelection();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pauses only when the player holds this dialog's sound and the button shows it playing;
        // the flag tells onResume to continue it.
        if (AudioPlayer.getInstance().isCurrent(sourceUrl) && iBtnPlay.isSelected())
        {
            AudioPlayer.getInstance().pause();
            resumePlayback = true;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (resumePlayback)
        {
            resumePlayback = false;
            // If the player has moved on to another URL in the meantime, the sound is started
            // again through playSound.
            if (AudioPlayer.getInstance().isCurrent(sourceUrl))
            {
                AudioPlayer.getInstance().resume();
            }
            else
            {
                playSound(sourceUrl);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy()
    {
        // Stops the shared player only while it still holds this dialog's sound, so a sound loaded
        // under another URL is left alone.
        if (AudioPlayer.getInstance().isCurrent(sourceUrl))
        {
            AudioPlayer.getInstance().stop();
        }
        EventBus.getDefault().unregister(this);
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvConfirm:
                dismiss();
                if (listener != null)
                {
                    // No new pick but an existing sound means only the volume can have changed.
                    // For example, opened with file id "a", volume moved to 0.5, Confirm gives
                    // onVolumeChanged(0.5). Picking the clear entry nulls both fields and leads to
                    // onSoundConfirmed(null, volume).
                    if (selectedItem == null && !TextUtils.isEmpty(sourceFileId))
                    {
                        listener.onVolumeChanged(volume);
                    }
                    else
                    {
                        listener.onSoundConfirmed(selectedItem, volume);
                    }
                }
                break;
            case R.id.iBtnPlay:
                // Toggles the preview, with the button's selected state as the record of whether
                // playback is wanted; a paused current sound is resumed, and anything else is
                // started through playSound.
                if (!TextUtils.isEmpty(sourceUrl))
                {
                    if (iBtnPlay.isSelected())
                    {
                        iBtnPlay.setSelected(false);
                        if (AudioPlayer.getInstance().isCurrent(sourceUrl))
                        {
                            AudioPlayer.getInstance().pause();
                        }
                    }
                    else
                    {
                        iBtnPlay.setSelected(true);
                        if (AudioPlayer.getInstance().isCurrent(sourceUrl))
                        {
                            AudioPlayer.getInstance().resume();
                        }
                        else
                        {
                            playSound(sourceUrl);
                        }
                    }
                }
                break;

            case R.id.tvVolume:
                // The new volume takes effect on the player at once and is kept in the field for
                // Confirm and later playSound calls.
                AudioLibraryVolumeFragment f = AudioLibraryVolumeFragment.newInstance(volume);
                f.setVolumeListener(new AudioLibraryVolumeFragment.VolumeChangeListener()
                {
                    @Override
                    public void onVolumeChanged(float volume)
                    {
                        SoundLibraryFragment.this.volume = volume;
                        AudioPlayer.getInstance().setVolume(SoundLibraryFragment.this.volume);
                    }
                });
                f.show(getChildFragmentManager(), "volume");
                break;
        }
    }

    @Override
    public void onProgress(float progress)
    {
    }

    @Override
    public void onComplete(final String path)
    {
        if ("env.music".equals(typeCode))
        {
            // ambient sound loops while the play button stays selected
            ThreadUtils.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The view binding may have been released during the 200 ms delay, which sets
                    // iBtnPlay to null.
                    if (iBtnPlay != null && iBtnPlay.isSelected())
                    {
                        playSound(path);
                    }
                }
            }, 200);
        }
        else if ("effect.music".equals(typeCode))
        {
            // Effects play once, so the button returns to its stopped state.
            iBtnPlay.setSelected(false);
        }
    }

    @Override
    public void onError(String errorDetails)
    {
        // A failed playback leaves the button stopped, so the next tap tries to play again.
        iBtnPlay.setSelected(false);
    }

    /**
     * Runs on the main thread because it updates views. Whatever sound is playing is stopped
     * first, then the pick's first media, or null, is applied and previewed at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundSelected(LibraryItemEvent event)
    {
        if (AudioPlayer.getInstance().isPlaying())
        {
            AudioPlayer.getInstance().stop();
        }
        selectedItem = event.getItem();
        List<ModelGenericMedia> medias = selectedItem.getGenericMedias();
        if (ListUtils.isNotEmpty(medias))
        {
            selectedMedia = medias.get(0);
        }
        else
        {
            selectedMedia = null;
        }

        applySelectedItem(selectedItem, selectedMedia, true);
    }

    /**
     * A pick with item number "0" clears every current-sound field and hides the play row, so
     * Confirm reports a null item. Otherwise the title is shown, and when media exists its URL and
     * file id become the current sound and the row appears; resetButton true starts the preview
     * immediately.
     */
    private void applySelectedItem(@NonNull ModelLibraryItem item, @NonNull ModelGenericMedia media, boolean resetButton)
    {
        // item number "0" clears the selection
        if ("0".equals(item.getItemNo()))
        {
            sourceTitle = null;
            sourceFileId = null;
            sourceUrl = null;
            selectedItem = null;
            selectedMedia = null;

            hidePlayLayout();
        }
        else
        {
            sourceTitle = item.getTitle();
            tvSelectedName.setText(sourceTitle == null ? "" : sourceTitle);

            if (media != null)
            {
                sourceUrl = media.getOrigin();
                sourceFileId = media.getFileId();

                showPlayLayout();

                if (resetButton)
                {
                    playSound(sourceUrl);
                }
            }
            else
            {

                hidePlayLayout();
            }
        }
    }

    /**
     * Shows the sound the dialog was opened with or restored to, keyed by a non-empty file id. For
     * ambient sounds it sets resumePlayback, so the onResume that follows resumes the player when
     * it still holds this URL and otherwise starts it through playSound.
     */
    private void showSelection()
    {
        if (!TextUtils.isEmpty(sourceFileId))
        {
            tvSelectedName.setText(sourceTitle == null ? "" : sourceTitle);

            showPlayLayout();

            if ("env.music".equals(typeCode))
            {
                resumePlayback = true;
            }
        }
    }

    /**
     * Marks the button as playing before starting, so that onComplete and onError can see the
     * state and reset it.
     */
    private void playSound(String url)
    {
        iBtnPlay.setSelected(true);
        AudioPlayer.getInstance().playWithVolume(getContext(), url, volume, this);
    }

    /**
     * The visibility check keeps the animation from replaying when the row is already shown;
     * hidePlayLayout uses the same check.
     */
    private void showPlayLayout()
    {
        if (layoutPlay.getVisibility() != View.VISIBLE)
        {
            layoutPlay.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in));
            layoutPlay.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayLayout()
    {
        if (layoutPlay.getVisibility() == View.VISIBLE)
        {
            layoutPlay.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
            layoutPlay.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is not part of the saved state, so a recreated dialog has none until it is set
     * again; onDestroy clears it.
     */
    public void setListener(SoundSelectionListener listener)
    {
        this.listener = listener;
    }
}
