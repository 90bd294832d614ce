/*
 * Drives the editing view of one draft section. It inflates a header with an add button, gives the
 * ComponentListPresenter's adapter to the SectionContainer, and registers itself as that
 * container's operation listener. bindSection stores the section and binds it to the adapter once
 * the add button has a window position. The listener callbacks then change the section's audio and
 * component list, queue uploads of new audio files, and post a DraftSectionSyncEvent after each
 * change. Two guide images, one for adding and one for editing components, are placed against the
 * component list and shown only in VOICEOVER narration while GuideManager flags allow it.
 */
package com.lanmebex.motionbooks.create.component;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.create.AudioEditFragment;
import com.lanmebex.motionbooks.create.EpisodeAudioRecordFragment;
import com.lanmebex.motionbooks.create.adapter.CreateComponentAdapter;
import com.lanmebex.motionbooks.create.events.DraftSectionSyncEvent;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.CreateUploadTag;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.motionbooks.create.task.VideoAddTask;
import com.lanmebex.motionbooks.create.task.VideoReplaceTask;
import com.lanmebex.motionbooks.create.widget.SectionContainer;
import com.lanmebex.motionbooks.main.share.GuideManager;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.TaskExecutor;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;

public class SectionController implements SectionContainer.OperationListener {

    /**
     * Pixel offset read from a dimension resource and added to the horizontal position of both
     * guide images.
     */
    private int guideOffset;

    private BaseActivity activity;

    private SectionContainer sectionContainer;

    /**
     * Null until bindSection receives a non-null section. The audio callbacks read it without
     * checking, so they depend on a section having been bound first.
     */
    private ModelDraftSection section;

    private ComponentListPresenter componentsAdapter;

    private CreateContext createContext;

    /**
     * Header row inflated without a parent. Its height is used to place both guide images below
     * it.
     */
    private View headerView;

    private ImageButton addComponentButton;

    public SectionController(@NonNull BaseActivity activity, @NonNull SectionContainer sectionContainer, @NonNull CreateContext createContext) {
        this.activity = activity;
        this.sectionContainer = sectionContainer;
        this.createContext = createContext;
        guideOffset = activity.getResources().getDimensionPixelOffset(R.dimen.create_guide_offset);

        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_section_header, null);
        // The presenter receives this controller and the header view, and its adapter is the one
        // the container lists.
        componentsAdapter = new ComponentListPresenter(activity, createContext, this, headerView);
        this.sectionContainer.setListAdapter(componentsAdapter.getAdapter());
        this.sectionContainer.setOperationListener(this);
        addComponentButton = (ImageButton) headerView.findViewById(R.id.ivAddComponent);
        addComponentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                componentsAdapter.showComponentMenu(addComponentButton, 0);
                // In VOICEOVER mode a tap also hides the add guide and sets GuideManager flag 64,
                // which is the flag showAddComponentGuide checks before showing that guide.
                if (SectionController.this.createContext.getNarrateType() == NarrateType.VOICEOVER) {
                    hideAddComponentGuide();
                    GuideManager.addFlag(64);
                }
            }
        });
    }

    public void showEditComponentGuide() {
        // The 300 ms delay gives the list time to lay out rows. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, and a null holder hides the guide.
        sectionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView editImage = sectionContainer.getEditComponentGuideView();
                RecyclerView listComponents = sectionContainer.getListComponents();
                CreateComponentAdapter adapter = componentsAdapter.getAdapter();
                if (editImage != null && listComponents != null && adapter != null) {
                    // Position getHeaderCount() is the first row after the header rows, which is
                    // the first component.
                    CreateComponentAdapter.ComponentHolder holder = (CreateComponentAdapter.ComponentHolder) listComponents
                            .findViewHolderForAdapterPosition(adapter.getHeaderCount());
                    // The guide is shown only in VOICEOVER mode, with the first component row on
                    // screen, hasAllFlagsBelow(128) true and flag 128 not yet set. In every other
                    // case the image is hidden.
                    if (createContext.getNarrateType() == NarrateType.VOICEOVER
                            && holder != null
                            && GuideManager.hasAllFlagsBelow(128)
                            && !GuideManager.hasFlag(128)) {
                        Drawable drawable = editImage.getDrawable();
                        // center is the list's horizontal midpoint in parent coordinates, left +
                        // width/2. For example, left 20 and width 1000 give (40 + 1000) / 2 = 520.
                        // The image's right edge lands at center plus guideOffset.
                        int center = (listComponents.getLeft() * 2 + listComponents.getWidth()) / 2;
                        int leftMargin = center - drawable.getIntrinsicWidth() + guideOffset;
                        // The top margin puts the image just under the first component: the list
                        // top, plus the header height, plus that row's height.
                        int topMargin = listComponents.getTop() + headerView.getHeight() + holder.componentView.getHeight();
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) editImage.getLayoutParams();
                        // The layout params are written back only when a margin differs, so
                        // repeated calls with the same layout request no new layout.
                        if (p.leftMargin != leftMargin || p.topMargin != topMargin) {
                            p.leftMargin = leftMargin;
                            p.topMargin = topMargin;
                            editImage.setLayoutParams(p);
                        }
                        editImage.setVisibility(View.VISIBLE);
                    } else {
                        editImage.setVisibility(View.GONE);
                    }
                }
            }
        }, 300);
    }

    public void hideEditComponentGuide() {
        View edit = sectionContainer.getEditComponentGuideView();
        if (edit != null) {
            edit.setVisibility(View.GONE);
        }
    }

    public void showAddComponentGuide() {
        // Runs after the pending layout pass through post, with no delay, because this guide needs
        // no component row.
        sectionContainer.post(new Runnable() {
            @Override
            public void run() {
                final ImageView addImage = sectionContainer.getAddComponentGuideView();
                RecyclerView listComponents = sectionContainer.getListComponents();
                if (addImage != null && listComponents != null) {
                    // Uses the same gating as the edit guide, but at flag 64. Tapping the add
                    // button sets flag 64, after which this check fails and the image is hidden.
                    if (createContext.getNarrateType() == NarrateType.VOICEOVER
                            && GuideManager.hasAllFlagsBelow(64)
                            && !GuideManager.hasFlag(64)) {
                        Drawable drawable = addImage.getDrawable();
                        int center = (listComponents.getLeft() * 2 + listComponents.getWidth()) / 2;
                        int leftMargin = center - drawable.getIntrinsicWidth() + guideOffset;
                        // Uses getY, which includes any translation, where the edit guide uses
                        // getTop. The top margin places the image directly below the header row.
                        int listY = (int) listComponents.getY();
                        int topMargin = listY + headerView.getHeight();
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) addImage.getLayoutParams();
                        if (p.leftMargin != leftMargin || p.topMargin != topMargin) {
                            p.leftMargin = leftMargin;
                            p.topMargin = topMargin;
                            addImage.setLayoutParams(p);
                        }
                        addImage.setVisibility(View.VISIBLE);
                    } else {
                        addImage.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void hideAddComponentGuide() {
        View addImage = sectionContainer.getAddComponentGuideView();
        if (addImage != null) {
            addImage.setVisibility(View.GONE);
        }
    }

    public ModelDraftSection getSection() {
        return section;
    }

    public void bindSection(ModelDraftSection section) {
        // A null section clears the adapter but keeps the stored section, so a later refresh
        // rebinds the earlier one.
        if (section == null) {
            componentsAdapter.bindSection(null, 0);
        } else {
            this.section = section;
            // The container is cleared and given the new section before the adapter rebinds.
            sectionContainer.onComponentsCleared();
            sectionContainer.setSection(this.section);
            // Deferred with post so the button has a window position. cx is the button's
            // horizontal center in window coordinates; for example, x 40 and width 48 give 40 + 24
            // = 64.
            addComponentButton.post(new Runnable() {
                @Override
                public void run() {
                    final int[] location = new int[2];
                    addComponentButton.getLocationInWindow(location);
                    int cx = location[0] + addComponentButton.getWidth() / 2;
                    componentsAdapter.bindSection(SectionController.this.section, cx);
                }
            });
        }
    }

    /**
     * Binds the stored section again, so the visible rows pick up a changed selection.
     */
    public void refresh() {
        // If no section was ever bound, this passes null and only clears the adapter.
        bindSection(section);
    }

    /*-- SectionContainer.OperationListener start --*/

    @Override
    public void onAudioChanged(ModelDraftAssetAudio audio) {
        // The recorder opens first, and only a saved recording continues to the edit dialog, keyed
        // by the recording's unique id.
        EpisodeAudioRecordFragment fragment = EpisodeAudioRecordFragment.newInstance(createContext, false);
        fragment.setListener(new EpisodeAudioRecordFragment.NoOpRecordListener() {
            @Override
            public void onRecordSaved(String filePath, String uniqueId) {
                openAudioEdit(uniqueId);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "audioRecord");
    }

    private void openAudioEdit(String uniqueId) {
        // Cancelling the editor deletes the new asset's files. Saving replaces the section's audio
        // list with the single saved asset.
        final ModelDraftAssetAudio asset = DraftMediaUtils.createAudioAsset(uniqueId, 1F);
        AudioEditFragment fragment = AudioEditFragment.newInstance(createContext, asset, true);
        fragment.setConfirmTextOnRerecordDelete(activity.getString(R.string.section_audio_rerecord_delete_confirm));
        fragment.setConfirmTextOnDelete(activity.getString(R.string.section_audio_delete_confirm));
        fragment.setConfirmTextOnCancel(activity.getString(R.string.section_add_audio_cancel_confirm));
        fragment.setListener(new AudioEditFragment.EmptyEditListener() {
            @Override
            public void onCancel() {
                DraftMediaUtils.deleteAssetFiles(AppUtil.appContext, createContext, asset);
            }

            @Override
            public void onSaved(ModelDraftAssetAudio data) {
                if (data != null) {
                    // Any earlier audio is dropped, so the section ends up with exactly this one
                    // entry.
                    List<ModelDraftAssetAudio> newAudios = new ArrayList<>();
                    newAudios.add(data);
                    section.setAudios(newAudios);

                    ModelDraft draft = createContext.getDraft();
                    // The upload path is the draft directory joined directly to the unique id,
                    // with no separator added here.
                    String path = StorageDirs.getDraftDir(activity, draft.getDraftNo()) + data.getUniqueId();
                    CreateUploadTag tag = new CreateUploadTag(draft.getDraftNo(), path, createContext.getFilePrefix());
                    CreateUploadHelper.getInstance().enqueueUpload(tag);
                    // The sync event is posted before the redraw. The redraw goes through
                    // runOnUiThread so it runs on the UI thread whichever thread calls onSaved.
                    syncSection();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sectionContainer.setSection(section);
                        }
                    });
                }
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "audioEdit");
    }

    @Override
    public void onAudioRemoved(ModelDraftAssetAudio audio) {
        final ModelDraft draft = createContext.getDraft();
        // Opens the editor on the existing audio: saving replaces it, and deleting removes it.
        AudioEditFragment fragment = AudioEditFragment.newInstance(createContext, audio, false);
        fragment.setConfirmTextOnRerecordDelete(activity.getString(R.string.section_audio_rerecord_delete_confirm));
        fragment.setConfirmTextOnDelete(activity.getString(R.string.section_audio_delete_confirm));
        fragment.setListener(new AudioEditFragment.EmptyEditListener() {
            @Override
            public void onSaved(final ModelDraftAssetAudio data) {
                List<ModelDraftAssetAudio> oldAudios = section.getAudios();
                // Only the first entry is replaced, and only when the list is non-empty. With a
                // null or empty list the section keeps no audio, yet the file is still uploaded
                // and a sync is still posted.
                if (oldAudios != null && oldAudios.size() > 0) {
                    oldAudios.set(0, data);
                }
                String path = StorageDirs.getDraftDir(activity, draft.getDraftNo()) + data.getUniqueId();
                CreateUploadTag tag = new CreateUploadTag(draft.getDraftNo(), path, createContext.getFilePrefix());
                CreateUploadHelper.getInstance().enqueueUpload(tag);
                syncSection();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sectionContainer.setSection(section);
                    }
                });
            }

            @Override
            public void onDeleted(ModelDraftAssetAudio data) {
                // Deleting drops the whole audio list, then syncs and redraws, and only after that
                // removes the file in the background.
                section.setAudios(null);
                syncSection();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sectionContainer.setSection(section);
                    }
                });
                deleteAudioFile(data.getUniqueId());
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "audioEdit");
    }

    @Override
    public void onComponentRefreshed(String sectionId) {
        // Redraws every adapter row on the UI thread with the argument 1. Nothing happens when the
        // presenter has no adapter.
        final CreateComponentAdapter adapter = componentsAdapter.getAdapter();
        if (adapter != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshAllItems(1);
                }
            });
        }
    }

    @Override
    public void onComponentRemoved(final RecyclerView recyclerView, String sectionId, final ModelDraftComponent component) {
        // Events for any section other than the bound one are ignored, as are all events before a
        // section is bound.
        if (section == null || !section.getUniqueId().equals(sectionId)) {
            return;
        }
        final CreateComponentAdapter adapter = componentsAdapter.getAdapter();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int nextPosition = adapter.removeItem(component);
                // A negative result from removeItem skips the focus step, but the model is still
                // updated below.
                if (nextPosition >= 0) {
                    int itemCnt = adapter.getItemCount();
                    int focusIndex = nextPosition - 1 >= 0 ? nextPosition - 1 : 0;
                    // Focus moves only when nextPosition is at or past the new item count. The row
                    // before it, or row 0, then asks for focus; for example, nextPosition 5 with 5
                    // items left focuses position 4.
                    if (nextPosition >= itemCnt) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(focusIndex);
                        if (holder instanceof CreateComponentAdapter.ComponentHolder) {
                            ((CreateComponentAdapter.ComponentHolder) holder).componentView.requestFocus();
                        }
                    }
                }
                // The model list changes after the adapter, on the UI thread, and before the sync
                // event is posted.
                section.getComponents().remove(component);
                syncSection();
            }
        });
    }

    @Override
    public void onVideoComponentAdded(VideoItem item, String sectionId, final int insertIndex) {
        // A null item, no bound section, a different section id or a negative index drops the
        // request. VideoAddTask does the insertion using the section and adapter.
        if (item == null || section == null || !section.getUniqueId().equals(sectionId) || insertIndex < 0) {
            return;
        }
        VideoAddTask task = new VideoAddTask(activity, item, insertIndex, createContext, section, componentsAdapter.getAdapter());
        task.execute();
    }

    @Override
    public void onVideoComponentReplaced(VideoItem item, String sectionId, int componentIndex) {
        // Uses the same guards as adding. VideoReplaceTask replaces the component at
        // componentIndex.
        if (item == null || section == null || !section.getUniqueId().equals(sectionId) || componentIndex < 0) {
            return;
        }
        VideoReplaceTask task = new VideoReplaceTask(activity, item, componentIndex, createContext, section, componentsAdapter.getAdapter());
        task.execute();
    }

    private void deleteAudioFile(final String fileName) {
        // The work is handed to TaskExecutor. A missing file is skipped, and an IOException from
        // forceDelete is only printed.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ModelDraft draft = createContext.getDraft();
                    String path = StorageDirs.getDraftDir(activity, draft.getDraftNo()) + fileName;
                    File file = new File(path);
                    if (file.exists()) {
                        FileUtils.forceDelete(file);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /*-- SectionContainer.OperationListener end --*/

    void syncSection() {
        // Identifies the changed section by draft number and section unique id. Both the section
        // and the context's draft must be non-null here.
        EventBus.getDefault().post(new DraftSectionSyncEvent(createContext.getDraft().getDraftNo(), section.getUniqueId()));
    }


    SectionContainer getSectionContainer() {
        return sectionContainer;
    }

}
