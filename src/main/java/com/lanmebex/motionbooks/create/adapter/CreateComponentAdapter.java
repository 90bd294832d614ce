/*
 * Lays out the draft components of one section as rows, each holding a CreateComponentView (or its
 * video subclass when the first asset is a video) plus edit buttons. Binding reads the narrate
 * type from the shared CreateContext to choose between the dialogue audio button and the voiceover
 * effect-sound button. It also looks up a component's first play-audio action and hides the up and
 * down buttons at the very start and end of the whole draft. The sizing and section values come
 * from setters and are pushed to the component view on full or payload 2 binds, so they must be
 * set before rows bind. Button clicks and component view callbacks are forwarded to the
 * ComponentListener along with the row's adapter position.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.model.AudioAction;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.MediaType;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.motionbooks.create.widget.CreateComponentVideoView;
import com.lanmebex.motionbooks.create.widget.CreateComponentView;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.webcommon.model.creative.ModelDraftAction;
import com.lanmebex.webcommon.model.creative.ModelDraftActionPlayAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftAsset;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;

import java.util.List;

public class CreateComponentAdapter extends BaseListAdapter {

    /**
     * View type returned for rows whose first asset is a video. Those rows are built with a
     * CreateComponentVideoView and are kept in a separate recycling pool from plain component
     * rows.
     */
    private static final int VIDEO_VIEW_TYPE = 11;

    private CreateContext createContext;
    /**
     * Size handed to each component view through setSize; it stays 0 until setWidth and setHeight
     * are called.
     */
    private int width;
    private int height;
    /**
     * Horizontal centre in screen coordinates, passed to each component view.
     */
    private int centerX;
    /**
     * Id of the section these rows belong to. It is used to test for the first and last section
     * and is passed to every component view.
     */
    private String sectionId;
    private LayoutInflater inflater;
    private ComponentListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComponentHolder((ComponentHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindComponentHolder((ComponentHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createComponentHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);

        // Only item rows are inspected, and a component with no assets stays TYPE_ITEM.
        if (viewType == TYPE_ITEM) {
            List<ModelDraftAsset> assets = ((ModelDraftComponent) getItem(position)).getAssets();
            if (ListUtils.isNotEmpty(assets) && MediaType.isVideo(assets.get(0).getType())) {
                viewType = VIDEO_VIEW_TYPE;
            }
        }

        return viewType;
    }

    public ComponentHolder createComponentHolder(ViewGroup parent, int viewType) {
        ComponentHolder holder = null;

        View view = getFixedView(viewType);

        // For a fresh row, the component view is created in code and given the id componentView,
        // which is how the holder constructor finds it. It is inserted at index 0, so the other
        // children of layoutContents draw over it.
        if (view == null) {
            view = inflater.inflate(R.layout.item_create_component_list, null);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout layoutContents = (FrameLayout) view.findViewById(R.id.layoutContents);

            CreateComponentView componentView;
            if (viewType == VIDEO_VIEW_TYPE) {
                componentView = new CreateComponentVideoView(context);
            } else {
                componentView = new CreateComponentView(context);
            }
            componentView.setId(R.id.componentView);

            layoutContents.addView(componentView, 0, layoutParams);
        }

        ViewGroup.LayoutParams layoutParams;
        if (viewType == TYPE_HEADER) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(layoutParams);

        holder = new ComponentHolder(view, viewType);

        return holder;
    }

    public void bindComponentHolder(ComponentHolder holder, int position) {
        bindComponentHolder(holder, position, null);
    }

    public void bindComponentHolder(ComponentHolder holder, int position, List<Object> payloads) {
        // The payload tells how much to rebind: 1 buttons and description, 2 also the component view, 3 everything
        int payloadFlag;
        try {
            payloadFlag = payloads.size() > 0 ? (Integer) payloads.get(0) : 3;
        } catch (Exception e) {
            e.printStackTrace();
            payloadFlag = 3;
        }

        // Any view type at or above TYPE_ITEM is treated as a component row, which takes in
        // VIDEO_VIEW_TYPE (11) whenever TYPE_ITEM does not exceed it.
        if (getItemViewType(position) >= TYPE_ITEM) {
            ModelDraftComponent component = (ModelDraftComponent) getItem(position);

            if (payloadFlag >= 1) {
                // Dialogue mode shows a play icon when a play-audio action exists and a record
                // icon otherwise. Static assets get no audio button.
                int narrateType = createContext.getNarrateType();
                if (narrateType == NarrateType.DIALOGUE) {
                    if (isStaticAsset(component)) {
                        holder.audioButton.setVisibility(View.GONE);
                    } else {
                        ModelDraftActionPlayAudio action = findPlayAudioAction(component);
                        if (action != null) {
                            holder.audioButton.setImageResource(R.drawable.dialogue_sound_play1);
                            holder.audioButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.audioButton.setImageResource(R.drawable.dialogue_record);
                            holder.audioButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (narrateType == NarrateType.VOICEOVER) {
                    // In voiceover mode, the effect-sound button is shown only for components that
                    // already have a play-audio action.
                    ModelDraftActionPlayAudio action = findPlayAudioAction(component);
                    if (action != null) {
                        holder.effectSoundButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.effectSoundButton.setVisibility(View.GONE);
                    }
                }

                // The up button is hidden only on the first item row after the headers, and only
                // when this is the first section of the draft.
                if (position == getHeaderCount() && DraftMediaUtils.isFirstSection(createContext.getDraft().getDetail().getSections(), sectionId)) {
                    holder.upButton.setVisibility(View.GONE);
                } else {
                    holder.upButton.setVisibility(View.VISIBLE);
                }

                // Likewise, the down button is hidden only on the last adapter row of the last
                // section; every other row keeps both buttons.
                if (position == getItemCount() - 1 && DraftMediaUtils.isLastSection(createContext.getDraft().getDetail().getSections(), sectionId)) {
                    holder.downButton.setVisibility(View.GONE);
                } else {
                    holder.downButton.setVisibility(View.VISIBLE);
                }

                // Image and video components show their description text, or empty text when there
                // is none, so recycled rows lose old text; any other type hides the description.
                int mediaType = DraftMediaUtils.getAssetType(component);
                if (mediaType == MediaType.IMAGE) {
                    ModelDraftAssetText text = DraftMediaUtils.getAssetDescription(component);
                    if (text != null && !TextUtils.isEmpty(text.getContent())) {
                        holder.descriptionView.setText(text.getContent());
                    } else {
                        holder.descriptionView.setText("");
                    }
                    holder.descriptionView.setVisibility(View.VISIBLE);
                } else if (mediaType == MediaType.VIDEO) {
                    ModelDraftAssetText text = DraftMediaUtils.getAssetDescription(component);
                    if (text != null && !TextUtils.isEmpty(text.getContent())) {
                        holder.descriptionView.setText(text.getContent());
                    } else {
                        holder.descriptionView.setText("");
                    }
                    holder.descriptionView.setVisibility(View.VISIBLE);
                } else {
                    holder.descriptionView.setVisibility(View.GONE);
                }
            }

            if (payloadFlag >= 2) {
                // Section, centre and size are set before setComponent. They hold whatever values
                // were last given to the setters.
                holder.componentView.setSectionId(sectionId);
                holder.componentView.setCenterXInScreen(centerX);
                holder.componentView.setSize(width, height);
                holder.componentView.setComponent(component);
            }
        }
    }

    /**
     * Text is always static, and a video is static unless it is a MoPic; any other type, or an
     * empty asset list, returns false. For example, a non-MoPic video returns true and so hides
     * the dialogue audio button.
     */
    private boolean isStaticAsset(ModelDraftComponent component) {
        List<ModelDraftAsset> assets = component.getAssets();
        if (ListUtils.isNotEmpty(assets)) {
            ModelDraftAsset asset = assets.get(0);

            int mediaType = MediaType.parseType(asset.getType());
            if (mediaType == MediaType.TEXT) {
                return true;
            } else if (mediaType == MediaType.VIDEO) {
                boolean isMopic = component.isMoPic();
                return !isMopic;
            }
        }

        return false;
    }

    /**
     * Returns the first action whose type AudioAction reports as play audio, cast to
     * ModelDraftActionPlayAudio. It returns null when the list is null or holds no such action,
     * which drives the record icon and the onRecordAudio path.
     */
    private ModelDraftActionPlayAudio findPlayAudioAction(ModelDraftComponent component) {
        List<ModelDraftAction> actions = component.getActions();
        if (actions != null) {
            for (ModelDraftAction action : actions) {
                if (AudioAction.isPlayAudio(action.getType())) {
                    return (ModelDraftActionPlayAudio) action;
                }
            }
        }
        return null;
    }

    /**
     * Only context and createContext are taken here. Width, height, centerX and sectionId stay at
     * 0 or null until their setters run.
     */
    public CreateComponentAdapter(@NonNull Context context, @NonNull CreateContext createContext) {
        this.context = context;
        this.createContext = createContext;
        inflater = LayoutInflater.from(context);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * The listener may be null; every forwarding path checks it before calling.
     */
    public void setComponentListener(ComponentListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one row's views and also serves as the component view's ActionCallback, so events
     * raised inside the component view reach the listener with this row's position.
     */
    public class ComponentHolder extends BaseListAdapter.ItemViewHolder implements View.OnClickListener, CreateComponentView.ActionCallback {

        private ImageButton upButton;
        private ImageButton downButton;
        private ImageButton audioButton;
        private ImageButton effectSoundButton;
        private ImageButton addItemButton;
        public CreateComponentView componentView;
        private TextView descriptionView;
        private FrameLayout focusLayout;
        private ImageButton focusButton;

        public ComponentHolder(View itemView, int viewType) {
            super(itemView, viewType);

            // Header rows skip this block, so their button fields stay null.
            if (viewType >= TYPE_ITEM) {
                componentView = (CreateComponentView) itemView.findViewById(R.id.componentView);
                componentView.setCreateContext(createContext);
                componentView.setCallback(this);
                audioButton = (ImageButton) itemView.findViewById(R.id.iBtnAudio);
                effectSoundButton = (ImageButton) itemView.findViewById(R.id.iBtnEffectSound);
                upButton = (ImageButton) itemView.findViewById(R.id.iBtnUp);
                downButton = (ImageButton) itemView.findViewById(R.id.iBtnDown);
                addItemButton = (ImageButton) itemView.findViewById(R.id.iBtnAddItem);
                descriptionView = (TextView) itemView.findViewById(R.id.tvDescription);
                focusLayout = (FrameLayout) itemView.findViewById(R.id.layoutFocus);
                focusButton = (ImageButton) itemView.findViewById(R.id.iBtnFocus);

                upButton.setOnClickListener(this);
                downButton.setOnClickListener(this);
                addItemButton.setOnClickListener(this);
                focusLayout.setOnClickListener(this);
                descriptionView.setOnClickListener(this);

                // The narrate type is read once, here. Dialogue rows wire the audio button; other
                // rows wire the effect-sound button but leave it hidden until bind shows it for a
                // component with a play-audio action.
                int narrateType = createContext.getNarrateType();

                if (narrateType == NarrateType.DIALOGUE) {
                    effectSoundButton.setVisibility(View.GONE);
                    audioButton.setVisibility(View.VISIBLE);
                    audioButton.setOnClickListener(this);
                } else {
                    effectSoundButton.setVisibility(View.GONE);
                    effectSoundButton.setOnClickListener(this);
                    audioButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so rows that have moved since binding report
            // their current place.
            final int position = getAdapterPosition();

            switch (v.getId()) {
                case R.id.tvDescription:
                    ModelDraftComponent c = (ModelDraftComponent) getItem(position);
                    if (listener != null) {
                        listener.onDescriptionEdit(position, c);
                    }
                    break;
                case R.id.iBtnUp:
                    if (listener != null) {
                        listener.onMoveUp(position);
                    }
                    break;
                case R.id.iBtnDown:
                    if (listener != null) {
                        listener.onMoveDown(position);
                    }
                    break;
                // Acts only in dialogue mode. An existing play-audio action is handed to
                // onAudioAction; otherwise onRecordAudio is called with a null action.
                case R.id.iBtnAudio:
                    if (listener != null) {
                        ModelDraftComponent component = (ModelDraftComponent) getItem(position);
                        ModelDraftActionPlayAudio action = findPlayAudioAction(component);
                        if (createContext.getNarrateType() == NarrateType.DIALOGUE) {
                            if (action != null) {
                                listener.onAudioAction(component, action);
                            } else {
                                listener.onRecordAudio(component, null);
                            }
                        }
                    }
                    break;
                case R.id.iBtnEffectSound:
                    // The action is looked up before the listener check and may be null when it is
                    // passed on.
                    ModelDraftComponent component = (ModelDraftComponent) getItem(position);
                    ModelDraftActionPlayAudio playAudioAction = findPlayAudioAction(component);
                    if (listener != null) {
                        listener.onPlayAudioRequested(position, component, playAudioAction);
                    }
                    break;
                case R.id.layoutFocus:
                    // Tapping the focus area moves input focus to focusButton.
                    focusButton.requestFocus();
                    break;
                case R.id.iBtnAddItem:
                    if (listener != null) {
                        listener.onAddItem(position, v);
                    }
                    break;
            }
        }

        @Override
        public void onEffectSound() {
            final int position = getAdapterPosition();
            ModelDraftComponent component = (ModelDraftComponent) getItem(position);
            ModelDraftActionPlayAudio action = findPlayAudioAction(component);
            if (listener != null) {
                listener.onPlayAudioRequested(position, component, action);
            }
        }

        @Override
        public void onReplaceMoPic() {
            final int position = getAdapterPosition();
            ModelDraftComponent component = (ModelDraftComponent) getItem(position);
            if (listener != null) {
                listener.onComponentSelected(position, component);
            }
        }

        @Override
        public void onVideoChanged(VideoItem videoItem) {
            final int position = getAdapterPosition();
            ModelDraftComponent component = (ModelDraftComponent) getItem(position);
            if (listener != null) {
                listener.onVideoItemSelected(position, component, videoItem);
            }
        }

        @Override
        public boolean isLocked() {
            return false;
        }

    }

    /**
     * Receives every user action from the rows; each method is called only when a listener has
     * been set.
     */
    public interface ComponentListener {

        /**
         * Called from onVideoChanged when the component view reports a new video.
         */
        void onVideoItemSelected(int position, ModelDraftComponent component, VideoItem videoItem);

        /**
         * Called from onReplaceMoPic.
         */
        void onComponentSelected(int position, ModelDraftComponent component);

        /**
         * Called from the dialogue audio button when the component already has a play-audio
         * action.
         */
        void onAudioAction(ModelDraftComponent component, ModelDraftActionPlayAudio action);

        /**
         * Called when the description text is tapped.
         */
        void onDescriptionEdit(int position, ModelDraftComponent component);

        /**
         * Called from the effect-sound button and from onEffectSound; the action may be null.
         */
        void onPlayAudioRequested(int position, ModelDraftComponent component, ModelDraftActionPlayAudio action);

        /**
         * Called from the dialogue audio button when no play-audio action exists; this adapter
         * always passes a null action.
         */
        void onRecordAudio(ModelDraftComponent component, ModelDraftActionPlayAudio action);

        /**
         * Called with the adapter position, which counts header rows.
         */
        void onMoveUp(int position);

        /**
         * Called with the adapter position, which counts header rows.
         */
        void onMoveDown(int position);

        /**
         * Receives the clicked add button's view along with the position.
         */
        void onAddItem(int position, View v);

    }

}
