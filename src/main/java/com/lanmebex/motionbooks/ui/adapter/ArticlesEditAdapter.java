/*
 * Shows an article being edited as a RecyclerView list of cells, where each cell is text, an image
 * or audio and gets its own row layout and holder. The adapter works on the caller's list object
 * directly: its add, insert, move, remove and replace methods change that list, notify the
 * RecyclerView, and clear the static ArticlesEditActivity.appendMode flag. Holders send row taps
 * and edit taps to an ItemActionListener, while delete taps remove the row in the adapter itself.
 * Audio rows play through the AudioUtil singleton, and playingPosition records which row last
 * started playback so that a move or a tap on another row can reset that row's icon and stop the
 * sound.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.ui.activity.ArticlesEditActivity;
import com.lanmebex.motionbooks.ui.widget.ArticleEditViewHolder;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.motionbooks.ui.widget.SelectableViewHolder;
import com.lanmebex.motionbooks.util.AudioUtil;
import com.lanmebex.motionbooks.util.ScreenUtil;
import com.lanmebex.webcommon.model.content.colrjson.ModelAudio;
import com.lanmebex.webcommon.model.content.colrjson.ModelCell;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ArticlesEditAdapter extends RecyclerView.Adapter {
    /**
     * Read once when the adapter is built; itemWidth is set from it in the constructor.
     */
    private final int screenWidth = ScreenUtil.Instance.getScreenWidth();
    private LayoutInflater inflater;
    private List<ModelCell> cells = new ArrayList<>();
    private RecyclerView recyclerView;
    private ItemActionListener listener;
    private int itemWidth;
    private Context context;
    /**
     * Adapter position of the row whose duration tap last started playback, or -1 before any has.
     * Only the audio tap sets it, and it is never reset to -1 or shifted when rows move, are
     * inserted or are removed, so code that reads it also checks AudioUtil.hasCurrentAudio().
     */
    private int playingPosition = -1;

    /**
     * The list reference itself is stored, so every mutation here also shows in the caller's list.
     * A null list gives a count of 0, but the mutating methods would fail on it.
     */
    public ArticlesEditAdapter(Context context, RecyclerView recyclerView, List<ModelCell> coverItems) {
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        this.cells = coverItems;
        this.context = context;

        itemWidth = screenWidth;

    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Any cell that is neither ModelText nor ModelImage is treated as audio, and bindItemHolder
     * later casts it to ModelAudio.
     */
    @Override
    public int getItemViewType(int position) {
        if (cells.get(position) instanceof ModelText) {
            return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
        } else if (cells.get(position) instanceof ModelImage) {
            return ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_AUDIO.ordinal();
        }
    }

    /**
     * Each view is tagged false at inflation; the bind methods later replace the tag with the
     * bound model object.
     */
    public SelectableViewHolder createItemHolder(ViewGroup parent, int viewType) {
        SelectableViewHolder holder;
        if (viewType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {
            View view = inflater.inflate(R.layout.item_article_edit_style_text, parent, false);
            view.setTag(false);
            holder = new TextHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            View view = inflater.inflate(R.layout.item_article_edit_style_image, parent, false);
            view.setTag(false);
            holder = new ImageHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_article_edit_style_audio, parent, false);
            view.setTag(false);
            holder = new AudioHolder(view);
        }
        return holder;
    }

    /**
     * The holder class and the cell class always match here, because the view type was computed
     * from the same cells list at the same position.
     */
    public void bindItemHolder(SelectableViewHolder holder, int position) {
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).bindText((ModelText) cells.get(position));
        } else if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bindImage((ModelImage) cells.get(position));
        } else if (holder instanceof AudioHolder) {
            ((AudioHolder) holder).bindAudio((ModelAudio) cells.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((SelectableViewHolder) holder, position);
    }

    /**
     * setListener must be called before the RecyclerView first asks for the count, because
     * listener is used below without a null check.
     */
    @Override
    public int getItemCount() {
        // reports the current count to the listener on every query
        listener.onCountChanged(cells == null ? 0 : cells.size());

        return cells != null ? cells.size() : 0;
    }

    /**
     * The id is simply the index, so after moveItem a cell takes the id of its new position rather
     * than keeping its old one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Whatever the caller passes, stable ids are always turned on.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    public List<ModelCell> getCells() {
        return cells;
    }

    /**
     * Moves one cell by swapping neighbours step by step, so the cells in between each shift one
     * place. Example: moving 1 to 4 swaps (1,2), (2,3) and (3,4), so the cell from 1 ends at 4 and
     * the old 2..4 end at 1..3. Returns false, with nothing changed or notified, only when both
     * positions are equal.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        boolean result = true;
        if (fromPosition == toPosition) {
            result = false;
        } else {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(cells, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(cells, i, i - 1);
                }
            }

            // stop any playing audio and reset its icon before moving
            if(AudioUtil.Instance.hasCurrentAudio()){
                // With playingPosition at -1 the holder is null and the instanceof test fails.
                // findViewHolderForAdapterPosition returns null for rows not laid out, so only an
                // on-screen row gets its icon reset, but the audio is stopped either way.
                SelectableViewHolder holder = playingPosition == -1 ? null : (SelectableViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPosition);
                if (holder instanceof AudioHolder) {
                    View mediaView = holder.itemView.findViewById(R.id.rootViewGroup);

                    View playIcon = mediaView.findViewById(R.id.ivAudioPlayIcon);
                    playIcon.setBackgroundResource(R.drawable.audio_play_anim_normal);
                }
                AudioUtil.Instance.stopCurrentAudio();
            }

            // Sent after the list is reordered and playback is stopped, so a rebind never sees the
            // old order.
            notifyItemMoved(fromPosition, toPosition);
        }

        return result;
    }

    public void addCells(List<ModelCell> cells) {
        for (ModelCell cell : cells) {
            addCell(cell);
        }
    }

    /**
     * Each cell is inserted at the same index, so the batch ends up reversed. Example: inserting
     * [A, B, C] at 2 leaves C, B, A at positions 2, 3, 4.
     */
    public void insertCells(int position, List<ModelCell> cells) {
        for (ModelCell cell : cells) {
            insertCell(position, cell);
        }
    }

    /**
     * Like every other mutation here, this clears ArticlesEditActivity.appendMode before changing
     * the list.
     */
    public void addCell(ModelCell cell) {
        ArticlesEditActivity.appendMode = false;
        cells.add(cell);
        notifyItemInserted(cells.size() - 1);
    }

    /**
     * A position at or past the end appends. Example: with 3 cells and position 7, the cell goes
     * to index 3 and index 3 is notified. A negative position makes List.add throw.
     */
    public void insertCell(int position, ModelCell cell) {
        ArticlesEditActivity.appendMode = false;
        if (position >= cells.size()) {
            cells.add(cell);
            notifyItemInserted(cells.size() - 1);
        } else {
            cells.add(position, cell);
            notifyItemInserted(position);
        }

    }

    /**
     * NO_POSITION comes from a holder that no longer has an adapter position, for example a second
     * delete tap while the removal is pending. It is ignored so that cells.remove(-1) is never
     * called.
     */
    public void removeItem(int position, SelectableViewHolder holder) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        cells.remove(position);
        ArticlesEditActivity.appendMode = false;

        notifyItemRemoved(position);

    }

    /**
     * The new cell is passed as the change payload. Because only the two-argument onBindViewHolder
     * is overridden, RecyclerView's default still does a full rebind of the row.
     */
    public void replaceCell(int position, ModelCell cell, SelectableViewHolder holder) {
        cells.set(position, cell);
        notifyItemChanged(position, cell);


    }

    /**
     * Ordinals serve as the integer view types, and both getItemViewType and createItemHolder
     * compare against ordinal(), so the two always stay consistent.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_TEXT,
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_AUDIO
    }


    /**
     * Receives row and edit taps together with the tapping holder and its adapter position, which
     * may be NO_POSITION.
     */
    public interface ItemActionListener {
        public void onCountChanged(int count);

        public void onItemClick(final ArticleEditViewHolder holder, int position);

        public void onItemEdit(final ArticleEditViewHolder holder, int position);

    }

    /**
     * Row for a text cell. The edit layer starts hidden, and the replace-image button is hidden
     * because text rows only edit. Root, edit and delete taps go through onClick.
     */
    class TextHolder extends SelectableViewHolder implements View.OnClickListener {
        private RelativeLayout rootLayout;
        private LinearLayout editLayer;
        private TextView textView;
        private ImageView editTextView;
        private ImageView replaceImageView;
        private ImageView deleteView;

        public TextHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.rootViewGroup);
            editLayer = (LinearLayout) view.findViewById(R.id.layerEditOperation);
            textView = (TextView) view.findViewById(R.id.tvArticleText);
            editTextView = (ImageView) view.findViewById(R.id.ivEditText);
            replaceImageView = (ImageView) view.findViewById(R.id.ivReplaceImage);
            deleteView = (ImageView) view.findViewById(R.id.ivDelete);

            editLayer.setVisibility(View.GONE);
            replaceImageView.setVisibility(View.GONE);
            selectItem(false);

            rootLayout.setOnClickListener(this);
            editTextView.setOnClickListener(this);
            deleteView.setOnClickListener(this);

        }

        /**
         * The model becomes the view tag, replacing the false set at inflation.
         */
        private void bindText(ModelText text) {

            textView.setText(text.getContent());
            itemView.setTag(text);

        }

        @Override
        public void onClick(View v) {
            // This can be NO_POSITION while the row is being removed. Listeners receive it as is,
            // and removeItem ignores it.
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.rootViewGroup:
                    if (listener != null) {
                        listener.onItemClick(this, position);
                    }
                    break;
                case R.id.ivEditText:
                    if (listener != null) {
                        listener.onItemEdit(this, position);
                    }
                    break;
                case R.id.ivDelete:
                    removeItem(position, this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row for an image cell. The edit-text button is hidden, and the replace-image button reports
     * through onItemEdit instead.
     */
    class ImageHolder extends SelectableViewHolder implements View.OnClickListener {
        private RelativeLayout rootLayout;
        private LinearLayout editLayer;
        private ImageView articleImage;
        private ImageView editTextView;
        private ImageView replaceImageView;
        private ImageView deleteView;

        public ImageHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.rootViewGroup);
            editLayer = (LinearLayout) view.findViewById(R.id.layerEditOperation);
            articleImage = (ImageView) view.findViewById(R.id.ivArticleImage);
            editTextView = (ImageView) view.findViewById(R.id.ivEditText);
            replaceImageView = (ImageView) view.findViewById(R.id.ivReplaceImage);
            deleteView = (ImageView) view.findViewById(R.id.ivDelete);

            editLayer.setVisibility(View.GONE);
            editTextView.setVisibility(View.GONE);
            selectItem(false);

            rootLayout.setOnClickListener(this);
            replaceImageView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        /**
         * The image is loaded from the unmodified src with the loader's shared options.
         * imageUrl4List, which appends a width of 112dp converted to pixels, is only built here.
         */
        private void bindImage(ModelImage image) {
            String imageUrl = image.getSrc();
            String imageUrl4List = String.format(Locale.US, "%s?imageView2/2/w/%d", imageUrl, ScreenUtil.Instance.dip2px(112.0F));
            ImageLoaderHandler.Instance.displayImage(imageUrl, articleImage, ImageLoaderHandler.Instance.getOptions());
            itemView.setTag(image);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.rootViewGroup:
                    if (listener != null) {
                        listener.onItemClick(this, position);
                    }

                    break;
                case R.id.ivReplaceImage:
                    if (listener != null) {
                        listener.onItemEdit(this, position);
                    }

                    break;
                case R.id.ivDelete:
                    removeItem(position, this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row for an audio cell. The edit and replace buttons start hidden, and tapping the duration
     * button toggles playback. The holder registers itself as AudioUtil's play listener so it can
     * stop its icon animation when playback finishes.
     */
    class AudioHolder extends SelectableViewHolder implements View.OnClickListener, AudioUtil.AudioPlayListener {
        private RelativeLayout rootLayout;
        private LinearLayout editLayer;
        private ImageView editTextView;
        private CircleImageView audioIcon;
        private Button durationButton;
        private ImageView replaceImageView;
        private ImageView deleteView;
        private AnimationDrawable animation;

        public AudioHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.rootViewGroup);
            editLayer = (LinearLayout) view.findViewById(R.id.layerEditOperation);
            audioIcon = (CircleImageView) view.findViewById(R.id.ivAudioPlayIcon);
            durationButton = (Button) view.findViewById(R.id.btnAudioDuration);
            editTextView = (ImageView) view.findViewById(R.id.ivEditText);
            replaceImageView = (ImageView) view.findViewById(R.id.ivReplaceImage);
            deleteView = (ImageView) view.findViewById(R.id.ivDelete);

            editLayer.setVisibility(View.GONE);
            editTextView.setVisibility(View.GONE);
            replaceImageView.setVisibility(View.GONE);
            selectItem(false);

            rootLayout.setOnClickListener(this);
            durationButton.setOnClickListener(this);
            editTextView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        private void bindAudio(ModelAudio audio) {
            // The duration is cut to whole seconds and shown with a trailing double quote, and
            // anything under one second shows as 1. Example: 12.7 gives 12" and 0.4 gives 1".
            float duration = audio.getDuration();
            durationButton.setText(String.format("%d\"",
                    (int) duration > 0 ? (int) duration : 1));
            itemView.setTag(audio);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.rootViewGroup:
                    if (listener != null) {
                        listener.onItemClick(this, position);
                    }
                    break;
                case R.id.btnAudioDuration:
                    // Each tap loads a fresh AnimationDrawable and makes it the icon background.
                    // With one-shot off, it loops until stop() is called.
                    animation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.article_btn_audio_play);
                    audioIcon.setBackgroundDrawable(animation);
                    animation.setOneShot(false);

                    ModelAudio audio = (ModelAudio) cells.get(position);
                    ModelAudio viewStatus = null;
                    // viewStatus is set only when a different row, still inside the list and still
                    // holding audio, was the last to start playback.
                    if (playingPosition != -1 && playingPosition != position
                            && playingPosition < cells.size() && cells.get(playingPosition) instanceof ModelAudio) {
                        viewStatus = (ModelAudio) cells.get(playingPosition);
                    }

                    if (audio != null) {
                        // The listener is set through a static setter, so the row tapped most
                        // recently is the one that receives the finish callback.
                        AudioUtil.setAudioPlayListener(this);
                        // another item is playing: reset its icon and stop it
                        if (viewStatus != null) {
                            if (AudioUtil.Instance.hasCurrentAudio()) {
                                SelectableViewHolder holder = (SelectableViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPosition);
                                if (holder instanceof AudioHolder) {
                                    View mediaView = holder.itemView.findViewById(R.id.rootViewGroup);
                                    View playIcon = mediaView.findViewById(R.id.ivAudioPlayIcon);
                                    playIcon.setBackgroundResource(R.drawable.audio_play_anim_normal);
                                }
                                AudioUtil.Instance.stopCurrentAudio();
                            }
                        }
                        // This second check toggles playback. If audio is still current, as when
                        // the same row is tapped again while it plays, the tap stops it and resets
                        // this icon. Otherwise this row becomes playingPosition and plays the
                        // cell's fileId. Example: row 2 playing, tap row 2, viewStatus is null and
                        // playback stops.
                        if (AudioUtil.Instance.hasCurrentAudio()) {
                            animation.stop();
                            audioIcon.setBackgroundResource(R.drawable.audio_play_anim_normal);
                            AudioUtil.Instance.stopCurrentAudio();
                        } else {
                            playingPosition = position;
                            animation.start();
                            String fileId = audio.getFileId();
                            AudioUtil.Instance.playAudio(context, fileId);
                        }
                    }


                    break;
                case R.id.ivEditText:
                    if (listener != null) {
                        listener.onItemEdit(this, position);
                    }
                    break;
                case R.id.ivDelete:
                    removeItem(position, this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAudioPlayFinish() {
            if (animation.isRunning()) {
                animation.stop();
                audioIcon.setBackgroundResource(R.drawable.audio_play_anim_normal);
            }
        }

        @Override
        public void onAudioPlayError() {

        }
    }
}
