/*
 * Drives the list of components for one draft section. It creates the list adapter, receives its
 * callbacks, and opens the screens for recording, audio editing, library sounds, descriptions,
 * photos and videos. Edits change the bound ModelDraftSection and its component objects in place,
 * then call host.syncSection(). Saved recorded audio is also queued for upload. Video picking and
 * editing go through startActivityForResult with request codes 2, 3 and 4, so their results arrive
 * in the activity's onActivityResult. bindSection must run with a non-null section before moves,
 * pickers or slot counting, because those read the section field.
 */
package com.lanmebex.motionbooks.create.component;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.MultipleLineInputFragment;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.create.AudioEditFragment;
import com.lanmebex.motionbooks.create.EpisodeAudioRecordFragment;
import com.lanmebex.motionbooks.create.SoundLibraryFragment;
import com.lanmebex.motionbooks.create.VideoEditActivity;
import com.lanmebex.motionbooks.create.VideoPickActivity;
import com.lanmebex.motionbooks.create.adapter.CreateComponentAdapter;
import com.lanmebex.motionbooks.create.events.DraftComponentSwitchSectionEvent;
import com.lanmebex.motionbooks.create.menu.CreateMenuPopup;
import com.lanmebex.motionbooks.create.menu.MenuItem;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.CreateUploadTag;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.motionbooks.create.task.FileImportTask;
import com.lanmebex.motionbooks.create.widget.SectionContainer;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.creative.ModelDraftAction;
import com.lanmebex.webcommon.model.creative.ModelDraftActionPlayAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ComponentListPresenter implements CreateComponentAdapter.ComponentListener {

    private static final int DEFAULT_MAX_COMPONENTS = 9;
    /**
     * Upper bound on components per section, used for the remaining-slot count and for the photo
     * picker's limit.
     */
    private static final int MAX_COMPONENTS = 9;

    private BaseActivity activity;
    private CreateContext createContext;
    /**
     * Stays null until bindSection receives a non-null section. A later null bind clears the
     * adapter but keeps this reference.
     */
    private ModelDraftSection section;

    private CreateComponentAdapter adapter;
    /**
     * Supplies syncSection(), which persists edits, and the SectionContainer whose virtual screen
     * size and position feed the adapter and the popup.
     */
    private SectionController host;

    /**
     * Builds the adapter with this presenter as its listener and the given header row. Edit
     * callbacks therefore arrive here with adapter positions that include the header.
     */
    public ComponentListPresenter(@NonNull BaseActivity activity, @NonNull CreateContext createContext,
                                  @NonNull SectionController host, @NonNull View headerView) {
        this.activity = activity;
        this.createContext = createContext;
        this.host = host;

        adapter = new CreateComponentAdapter(this.activity, this.createContext);
        adapter.setComponentListener(this);
        adapter.setHeaderView(headerView);
        // Every structural change (insert, remove or move) calls refreshAllItems(1), so rows
        // outside the changed range are refreshed as well. onItemRangeChanged is not overridden,
        // so notifyItemChanged calls such as the one in onDescriptionEdit do not reach this
        // refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                Logger.error("onItemRangeInserted");

                adapter.refreshAllItems(1);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                Logger.error("onItemRangeRemoved");

                adapter.refreshAllItems(1);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                Logger.error("onItemRangeMoved");

                adapter.refreshAllItems(1);
            }
        });
    }

    @Override
    public void onAddItem(int position, View anchor) {
        // Passes the tapped add button to the menu so the popup can be placed under it.
        showComponentMenu(anchor, position);
    }

    @Override
    public void onRecordAudio(final ModelDraftComponent component, final ModelDraftActionPlayAudio action) {
        // Once the recording is saved, it goes through addAudioFromFile, which opens the edit
        // dialog before the audio is attached.
        EpisodeAudioRecordFragment recordFragment = EpisodeAudioRecordFragment.newInstance(createContext, false);
        recordFragment.setListener(new EpisodeAudioRecordFragment.NoOpRecordListener() {
            @Override
            public void onRecordSaved(String path, String fileName) {
                // The recording is routed through the edit dialog before it is attached, by its
                // file name in the draft folder.
                addAudioFromFile(component, action, fileName);
            }
        });
        recordFragment.show(activity.getSupportFragmentManager(), "audioRecord");
    }

    @Override
    public void onAudioAction(final ModelDraftComponent component, final ModelDraftActionPlayAudio action) {
        // Edits the audio the action already holds, so the action must not be null here.
        AudioEditFragment audioFragment = AudioEditFragment.newInstance(createContext, action.getAudio(), false);
        audioFragment.setConfirmTextOnRerecordDelete(activity.getString(R.string.component_audio_rerecord_delete_confirm));
        audioFragment.setConfirmTextOnDelete(activity.getString(R.string.component_audio_delete_confirm));
        audioFragment.setListener(new AudioEditFragment.EmptyEditListener() {
            @Override
            public void onSaved(ModelDraftAssetAudio audioAsset) {
                // Replaces the asset on the existing action. The action keeps its unique id, and
                // only its audio changes.
                action.setAudio(audioAsset);

                host.syncSection();

                String draftNo = createContext.getDraft().getDraftNo();
                // The upload tag points at the local file, built as the draft directory plus the
                // asset's unique id. The upload is queued after the section is synced.
                String relativePath = StorageDirs.getDraftDir(activity, draftNo) +
                        audioAsset.getUniqueId();
                CreateUploadTag uploadTag = new CreateUploadTag(draftNo, relativePath, createContext.getFilePrefix());
                CreateUploadHelper.getInstance().enqueueUpload(uploadTag);
            }

            @Override
            public void onDeleted(ModelDraftAssetAudio audioAsset) {
                List<ModelDraftAction> actions = component.getActions();

                if (actions != null) {
                    // Removes this action object from the component. If the action list is null,
                    // nothing is synced, but the row is still refreshed.
                    actions.remove(action);

                    host.syncSection();
                }

                adapter.refreshItem(component, 1);
            }
        });
        audioFragment.show(activity.getSupportFragmentManager(), "audioEdit");
    }

    @Override
    public void onPlayAudioRequested(int position, final ModelDraftComponent component, final ModelDraftActionPlayAudio action) {
        // Defaults used when the component has no audio yet: no preselected sound and a volume of
        // 0.8.
        String audioName = null;
        String audioResourceId = null;
        String audioUrl = null;
        float volume = 0.8f;

        if (action != null && action.getAudio() != null) {
            ModelDraftAssetAudio tmpAssetAudio = action.getAudio();

            audioResourceId = tmpAssetAudio.getUniqueId();
            audioName = tmpAssetAudio.getName();
            // The preview URL is the library prefix joined with the asset id. For example, prefix
            // "lib/" and id "a1" give "lib/a1".
            audioUrl = createContext.getLibraryUrlPrefix() + audioResourceId;
            volume = tmpAssetAudio.getVolume();
        }

        SoundLibraryFragment soundFragment = SoundLibraryFragment.newInstance("effect.music", audioResourceId, audioName, audioUrl, volume);

        soundFragment.setListener(new SoundLibraryFragment.SoundSelectionListener() {
            @Override
            public void onSoundConfirmed(ModelLibraryItem libraryItem, float volume) {
                // A null item means the sound was cleared. The play-audio action is removed from
                // the component.
                if (libraryItem == null) {
                    DraftMediaUtils.removeAction(component);

                    host.syncSection();
                    adapter.refreshItem(component, 1);
                } else if (!ListUtils.isEmpty(libraryItem.getGenericMedias())) {
                    List<ModelDraftAction> actions = component.getActions();

                    if (actions == null) {
                        actions = new ArrayList<>();

                        component.setActions(actions);
                    }

                    // Reuses the existing action and asset when there are any, so their ids stay
                    // the same. Otherwise a new action with a random UUID is appended, and a new
                    // asset is attached to it.
                    ModelDraftActionPlayAudio tmpAction = action;
                    ModelDraftAssetAudio tmpAsset = null;
                    // Only the first media entry of the library item is used.
                    ModelGenericMedia tmpMedia = libraryItem.getGenericMedias().get(0);

                    if (tmpAction == null) {
                        tmpAction = new ModelDraftActionPlayAudio();
                        tmpAction.setUniqueId(UUID.randomUUID().toString());

                        actions.add(tmpAction);
                    } else {
                        tmpAsset = tmpAction.getAudio();
                    }

                    if (tmpAsset == null) {
                        tmpAsset = new ModelDraftAssetAudio();

                        tmpAction.setAudio(tmpAsset);
                    }

                    // The asset id becomes the library file id. Unlike recorded audio, no upload
                    // is queued on this path.
                    tmpAsset.setUniqueId(tmpMedia.getFileId());
                    tmpAsset.setName(libraryItem.getTitle());
                    tmpAsset.setProviderCode(tmpMedia.getProviderCode());
                    tmpAsset.setBucketCode(tmpMedia.getBucketCode());
                    tmpAsset.setVolume(volume);

                    if (tmpMedia.getExtStr01() != null) {
                        // The duration is read from extStr01 only when it is present. A value that
                        // is not numeric makes Float.parseFloat throw NumberFormatException.
                        tmpAsset.setDuration(Float.parseFloat(tmpMedia.getExtStr01()));
                    }

                    host.syncSection();
                    adapter.refreshItem(component, 1);
                }
            }

            @Override
            public void onVolumeChanged(float volume) {
                // Without an existing action there is no asset to adjust yet. The section is only
                // synced when the volume actually differs.
                ModelDraftAssetAudio tmpAsset = action != null ? action.getAudio() : null;

                if (tmpAsset != null && tmpAsset.getVolume() != volume) {
                    tmpAsset.setVolume(volume);

                    host.syncSection();
                }
            }
        });
        soundFragment.show(activity.getSupportFragmentManager(), "sound");
    }

    @Override
    public void onComponentSelected(int position, ModelDraftComponent component) {
        // Tapping an existing component opens the video picker in replace mode, which uses request
        // code 3.
        openVideoPicker(position, true);
    }

    @Override
    public void onVideoItemSelected(int position, ModelDraftComponent component, VideoItem videoItem) {
        // Opens the video editor for this row with request code 4. The editor gets the position
        // and section id, and the video item when one is given.
        Intent intent = new Intent(activity, VideoEditActivity.class);

        intent.putExtra("position", position);
        intent.putExtra("sectionId", section.getUniqueId());

        if (videoItem != null) {
            intent.putExtra("videoItem", videoItem);
        }

        activity.startActivityForResult(intent, 4);
        activity.overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    @Override
    public void onMoveUp(int position) {
        // The target position is the row above. The first content row is 1 with a header and 0
        // without. Example with a header: moving row 1 gives 0, which is below 1, so the component
        // at row 1 is posted with direction -1 to switch to the previous section.
        position -= 1;

        if (position < (adapter.hasHeader() ? 1 : 0)) {
            ModelDraftComponent tmpComponent = (ModelDraftComponent) adapter.getItem(position + 1);

            EventBus.getDefault().post(new DraftComponentSwitchSectionEvent(section, tmpComponent, -1));
        } else {
            // Swaps within the list, from the original row (position + 1) to the target row. The
            // section's list is then rewritten in the adapter's new order.
            adapter.moveItem(position + 1, position);

            syncComponents();
        }
    }

    @Override
    public void onMoveDown(int position) {
        // The row past the last item is the bound, and the footer row is excluded. Example: with a
        // header, a footer and 3 items, getItemCount() is 5 and the bound is 4, so moving row 3
        // down gives 4 and posts the component with direction +1 to switch to the next section.
        position += 1;

        if (position >= (adapter.hasFooter() ? adapter.getItemCount() - 1 : adapter.getItemCount())) {
            ModelDraftComponent tmpComponent = (ModelDraftComponent) adapter.getItem(position - 1);

            EventBus.getDefault().post(new DraftComponentSwitchSectionEvent(section, tmpComponent, 1));
        } else {
            adapter.moveItem(position - 1, position);

            syncComponents();
        }
    }

    @Override
    public void onDescriptionEdit(final int position, final ModelDraftComponent component) {
        // The input dialog is prefilled with the current description text when the component has
        // one. The same 144 argument is passed in both branches.
        ModelDraftAssetText draftDescription = DraftMediaUtils.getAssetDescription(component);
        MultipleLineInputFragment inputFragment;

        if (draftDescription != null) {
            inputFragment = MultipleLineInputFragment.newInstance(draftDescription.getContent(), 144);
        } else {
            inputFragment = MultipleLineInputFragment.newInstance(144);
        }

        // The button shows the confirm label whether or not it is active.
        inputFragment.setActiveText(activity.getString(R.string.button_confirm));
        inputFragment.setUnactiveText(activity.getString(R.string.button_confirm));
        inputFragment.setCallback(new MultipleLineInputFragment.InputCallback() {
            @Override
            public void onInput(String text) {
                DraftMediaUtils.setAssetDescription(component, text);

                // Rebinds only this row with payload 1. The section is then synced with the new
                // text.
                adapter.notifyItemChanged(position, 1);
                host.syncSection();
            }
        });
        inputFragment.show(activity.getSupportFragmentManager(), "refuse");
    }

    /**
     * The new section is stored at once, but the adapter is only updated after 500 ms. The delayed
     * runnable reads the section field when it runs, so two binds within that delay both apply the
     * later section. The pos argument is passed to the adapter as its centre X.
     */
    void bindSection(ModelDraftSection newSection, final int pos) {
        if (newSection == null) {
            adapter.clearItems();
        } else {
            section = newSection;

            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setSectionId(section.getUniqueId());
                    adapter.setItems(section.getComponents());

                    SectionContainer container = host.getSectionContainer();
                    int screenWidth = container.getVirtualScreenWidth();
                    int screenHeight = container.getVirtualScreenHeight();
                    Logger.debug("test screenWidth : " + screenWidth + ", screenHeight : " + screenHeight);
                    adapter.setCenterX(pos);
                    adapter.setWidth(screenWidth);
                    adapter.setHeight(screenHeight);
                }
            }, 500);
        }
    }

    void showComponentMenu(View anchor, final int position) {
        // When the section is full, only a toast is shown and no menu opens.
        if (getRemainingSlots() == 0) {
            ToastHelper.getInstance().showToast(R.string.create_components_full);
        } else {
            int[] anchorLoc = new int[2];

            anchor.getLocationInWindow(anchorLoc);

            SectionContainer container = host.getSectionContainer();
            int[] containerLoc = new int[2];

            container.getLocationInWindow(containerLoc);

            // Despite its name, this value is a horizontal coordinate: the anchor's centre X in
            // window coordinates. For example, an anchor at x=100 that is 40 wide gives 120.
            int splitY = anchorLoc[0] + anchor.getWidth() / 2;

            // The adapter gets the same centre and virtual screen size that bindSection sets,
            // taken again from the container at menu time.
            adapter.setCenterX(splitY);
            adapter.setWidth(container.getVirtualScreenWidth());
            adapter.setHeight(container.getVirtualScreenHeight());

            // Two options: a photo inserts picture components, and the other option opens the
            // video picker in insert mode (request code 2) at the same position.
            MenuItem[] items = {
                    new MenuItem(R.id.menuPicture, R.string.create_menu_picture, R.drawable.editor_pic),
                    new MenuItem(R.id.menuMoPic, R.string.create_menu_mo_pic, R.drawable.editor_mopic),};
            CreateMenuPopup popup = new CreateMenuPopup(activity, items, LinearLayout.HORIZONTAL, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.menuPicture:
                            pickPhotos(position);
                            break;

                        case R.id.menuMoPic:
                            openVideoPicker(position, false);
                            break;

                        default:
                            break;
                    }
                }
            });

            // Offset is relative to the horizontal centre of the container
            popup.showAtLocation(container, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    splitY - (containerLoc[0] + container.getWidth() / 2), anchorLoc[1] + anchor.getHeight() + 50);
        }
    }

    CreateComponentAdapter getAdapter() {
        // Returns the adapter created in the constructor, with its listener and observer already
        // attached.
        return adapter;
    }

    private void addAudioFromFile(final ModelDraftComponent component, final ModelDraftActionPlayAudio action, String fileName) {
        // The new asset is built from the recorded file name at full volume (1.0) and opened in
        // the edit dialog before anything is attached to the component.
        final ModelDraftAssetAudio audioAsset = DraftMediaUtils.createAudioAsset(fileName, 1.0f);
        AudioEditFragment audioFragment = AudioEditFragment.newInstance(createContext, audioAsset, true);
        audioFragment.setConfirmTextOnRerecordDelete(activity.getString(R.string.component_audio_rerecord_delete_confirm));
        audioFragment.setConfirmTextOnDelete(activity.getString(R.string.component_audio_delete_confirm));
        audioFragment.setConfirmTextOnCancel(activity.getString(R.string.component_add_audio_cancel_confirm));
        audioFragment.setListener(new AudioEditFragment.EmptyEditListener() {
            @Override
            public void onCancel() {
                // Cancelling deletes the files of this new asset, so an abandoned recording does
                // not stay in the draft folder.
                DraftMediaUtils.deleteAssetFiles(AppUtil.appContext, createContext, audioAsset);
            }

            @Override
            public void onSaved(ModelDraftAssetAudio asset) {
                // A null asset leaves the component unchanged, and no files are deleted on this
                // path.
                if (asset != null) {
                    List<ModelDraftAction> actions = component.getActions();

                    if (actions == null) {
                        actions = new ArrayList<>();
                        component.setActions(actions);
                    }

                    // Re-recording replaces the audio on the existing action. Otherwise a new
                    // action with a random UUID is appended, and the action list is created first
                    // when it is missing.
                    if (action != null) {
                        action.setAudio(asset);
                    } else {
                        ModelDraftActionPlayAudio tmpAction = new ModelDraftActionPlayAudio();

                        tmpAction.setUniqueId(UUID.randomUUID().toString());
                        tmpAction.setAudio(asset);
                        actions.add(tmpAction);
                    }

                    ModelDraft draft = createContext.getDraft();
                    String relativePath = StorageDirs.getDraftDir(activity, draft.getDraftNo()) + asset.getUniqueId();
                    CreateUploadTag uploadTag = new CreateUploadTag(draft.getDraftNo(), relativePath, createContext.getFilePrefix());

                    // The recorded file is queued for upload by its path in the draft directory.
                    // The section is then synced and the row refreshed.
                    CreateUploadHelper.getInstance().enqueueUpload(uploadTag);

                    host.syncSection();
                    adapter.refreshItem(component, 1);
                }
            }
        });
        audioFragment.show(activity.getSupportFragmentManager(), "audioEdit");
    }

    private void pickPhotos(final int position) {
        // Nothing opens when no slots are left. Otherwise the picker is limited to the remaining
        // count; for example, 6 existing components allow 3 photos.
        final int remaining = getRemainingSlots();

        if (remaining != 0) {
            final PhotoPickFragment pickFragment = PhotoPickFragment.newInstance(Math.min(remaining, MAX_COMPONENTS), 1);

            pickFragment.setListener(new PhotoPickFragment.OnPhotoPickListener() {
                @Override
                public void onPickCancelled() {
                    // Both outcomes remove the picker from the layoutFragment container before
                    // anything else happens.
                    pickFragment.popFromManager(activity.getSupportFragmentManager());
                }

                @Override
                public void onPicked(ArrayList<String> images) {
                    pickFragment.popFromManager(activity.getSupportFragmentManager());

                    // An empty or null pick changes nothing.
                    if (images == null || images.size() == 0) {
                        return;
                    }

                    // The import runs as a task that receives the insert position, the section and
                    // the adapter.
                    new FileImportTask(activity, images, position, createContext, section, adapter).execute();
                }
            });

            pickFragment.showInContainer(activity.getSupportFragmentManager(), R.id.layoutFragment);
        }
    }

    private void openVideoPicker(int position, boolean replaced) {
        // Reads the section id, so a section must already be bound.
        Intent videoIntent = new Intent(activity, VideoPickActivity.class);

        videoIntent.putExtra("position", position);
        videoIntent.putExtra("sectionId", section.getUniqueId());

        // Request code 3 replaces the component, 2 inserts a new one
        activity.startActivityForResult(videoIntent, replaced ? 3 : 2);
        activity.overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    private int getRemainingSlots() {
        // Counts the bound section's components. For example, 7 components leave 2 slots, and 9 or
        // more leave 0, never a negative number.
        int filledSlots = section.getComponents().size();

        if (filledSlots >= MAX_COMPONENTS) {
            return 0;
        }

        return MAX_COMPONENTS - filledSlots;
    }

    private void syncComponents() {
        // After a move, the adapter's order is the source of truth. The section keeps the same
        // list object, which is cleared and refilled before syncing.
        section.getComponents().clear();
        section.getComponents().addAll(adapter.getItems());

        host.syncSection();
    }
}
