/*
 * Shows the sections of a draft as editable rows, each with its own SectionController that draws
 * the section's media in a SectionContainer. The row layout, the env-sound button and the
 * env-sound menu entry all depend on the narrate type of the shared CreateContext. That type is
 * read each time a holder is created or bound, not stored. Binding takes an integer refresh level
 * in the payload, as in the theme adapter. Row clicks and the popup menu reach the SectionListener
 * with the row's adapter position, which includes any header row. Recycled rows unbind their
 * section from the controller.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.create.component.SectionController;
import com.lanmebex.motionbooks.create.menu.CreateMenuPopup;
import com.lanmebex.motionbooks.create.menu.MenuItem;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.widget.SectionContainer;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private CreateContext createContext;
    private String sectionNumberFormat;
    /**
     * Row that shows the edit guide; -1 shows it on no row.
     */
    private int selectedPosition = -1;

    private SectionListener listener;

    public SectionListAdapter(@NonNull BaseActivity context, @NonNull CreateContext createContext) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.createContext = createContext;

        // Format string that receives the two-digit section number text in binding.
        sectionNumberFormat = context.getString(R.string.create_section_number_formatter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SectionViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((SectionViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseViewHolder((SectionViewHolder) holder);
    }

    public SectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = getFixedView(viewType);
        if (null == v) {
            // narrate type 1 uses the voice-over layout
            v = inflater.inflate((createContext.getNarrateType() == NarrateType.VOICEOVER)
                    ? R.layout.item_create_voiceover_section_list
                    : R.layout.item_create_section_list, null);
        }
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectionViewHolder(v, viewType);
    }

    public void releaseViewHolder(SectionViewHolder holder) {
        if (holder.sectionHelper != null) {
            // Unbinds the section from the controller before recycling, so it stops drawing the
            // old section's media, then lets the base adapter finish recycling.
            holder.sectionHelper.bindSection(null);
        }
        super.onViewRecycled(holder);
    }

    public void bindViewHolder(SectionViewHolder holder, int position) {
        bindViewHolderWithPayloads(holder, position, null);
    }

    public void bindViewHolderWithPayloads(SectionViewHolder holder, int position, List<Object> payloads) {
        int updateLevel;
        // 上次定义的刷新等级
        try {
            // Level 1 refreshes number, title, sound button and guides. Level 2 or higher also
            // rebinds the section media through the controller. A missing or non-integer payload
            // throws or defaults to level 3, a full refresh.
            updateLevel = (payloads != null && payloads.size() > 0)
                    ? (int) payloads.get(0) : 3;
        } catch (Exception e) {
            e.printStackTrace();
            updateLevel = 3;
        }

        int viewType = getItemViewType(position);
        if (3 == viewType) {
            ModelDraftSection section = (ModelDraftSection) getItem(position);

            // 更新基础信息
            if (updateLevel >= 1) {
                // 章节编号
                holder.numberView.setText(String.format(sectionNumberFormat,
                        (position < 10) ? "0" + position : String.valueOf(position)));

                // 章节标题
                ModelDraftAssetText title = section.getTitle();
                if (title != null && !TextUtils.isEmpty(title.getContent())) {
                    holder.titleView.setText(title.getContent());
                } else {
                    holder.titleView.setText("");
                }

                // 现场录音按钮
                if (isEnvSoundEnabled()) {
                    // The button is INVISIBLE, not GONE, when the section has no audio, so the row
                    // layout does not shift.
                    if (!ListUtils.isEmpty(section.getAudios())) {
                        holder.soundEnvButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.soundEnvButton.setVisibility(View.INVISIBLE);
                    }
                }

                // 添加章节引导
                if (position == getHeaderCount()) {
                    // Only the first row after the headers gets the add-component guide.
                    holder.sectionHelper.showAddComponentGuide();
                } else {
                    holder.sectionHelper.hideAddComponentGuide();
                }

                // 编辑章节引导
                if (position == selectedPosition) {
                    holder.sectionHelper.showEditComponentGuide();
                } else {
                    holder.sectionHelper.hideEditComponentGuide();
                }
            }

            // 更新媒体内容
            if (updateLevel >= 2) {
                // The costliest step, so payloads below level 2 skip it for text-only updates.
                holder.sectionHelper.bindSection(section);
            }
        }
    }

    /**
     * Changes no rows; the caller must notify the adapter before the edit guide moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // narrate type 2 allows environment sounds
    private boolean isEnvSoundEnabled() {
        return createContext.getNarrateType() == NarrateType.DIALOGUE;
    }

    public void setSectionListener(SectionListener listener) {
        this.listener = listener;
    }

    public class SectionViewHolder extends ItemViewHolder
            implements View.OnClickListener {

        public SectionController sectionHelper;

        public TextView numberView;
        public TextView titleView;

        public ImageButton moreButton;
        public ImageButton soundEnvButton;

        public ImageButton addButton;

        public SectionContainer sectionContainer;

        public SectionViewHolder(View view, int viewType) {
            super(view, viewType);

            // Only item rows get views, listeners and a controller; header and footer holders
            // leave these fields null.
            if (viewType == TYPE_ITEM) {
                numberView = (TextView) view.findViewById(R.id.tvSectionNum);
                titleView = (TextView) view.findViewById(R.id.tvSectionTitle);
                moreButton = (ImageButton) view.findViewById(R.id.iBtnMore);

                sectionContainer = (SectionContainer) view.findViewById(R.id.containerSection);

                addButton = (ImageButton) view.findViewById(R.id.iBtnAddSection);
                // The env-sound button exists only in the layout for this narrate type, so it is
                // looked up and wired only when env sound is enabled.
                if (isEnvSoundEnabled()) {
                    soundEnvButton = (ImageButton) view.findViewById(R.id.iBtnSoundEnv);
                    soundEnvButton.setOnClickListener(this);
                }

                // Each holder owns one controller for its whole life, and binding and recycling
                // reuse it for different sections.
                sectionHelper = new SectionController((BaseActivity) context, sectionContainer, createContext);

                addButton.setOnClickListener(this);
                moreButton.setOnClickListener(this);
                titleView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive while the holder has no adapter position are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.iBtnAddSection:
                    if (listener != null) {
                        listener.onSectionAdd(position);
                    }
                    break;
                case R.id.iBtnSoundEnv:
                    if (listener != null) {
                        listener.onEnvSoundClick(position,
                                (ModelDraftSection) getItem(position));
                    }
                    break;
                case R.id.iBtnMore:
                    showMenu(v);
                    break;
                case R.id.tvSectionTitle:
                    if (listener != null) {
                        listener.onTitleClick(position,
                                (ModelDraftSection) getItem(position));
                    }
                    break;
            }
        }

        private void showMenu(View view) {
            final int position = getAdapterPosition();

            List<MenuItem> menuItemList = new ArrayList<>();

            // 交换位置
            if (position > (hasHeader() ? 1 : 0)) {
                menuItemList.add(new MenuItem(R.id.menuMoveUp, R.string.create_menu_move_up, R.drawable.sort_upward_pre));
            }
            // Move down is left off the last section. With a header and a footer and 5 rows,
            // sections sit at positions 1 to 3, and 3 < 5 - 2 fails, so position 3 gets no move
            // down.
            if (position < ((hasFooter())
                    ? (getItemCount() - 2) : (getItemCount() - 1))) {
                menuItemList.add(new MenuItem(R.id.menuMoveDown, R.string.create_menu_move_down, R.drawable.sort_downward_pre));
            }

            // 删除
            menuItemList.add(new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete));

            // 环境音
            if (isEnvSoundEnabled()) {
                menuItemList.add(new MenuItem(R.id.menuEnvSound, R.string.create_menu_env_sound, R.drawable.editor_soundeffect));
            }

            // Menu order is move up, move down, delete, env sound, and each entry is added only
            // when its test passes.
            MenuItem[] menuItems = menuItemList.toArray(new MenuItem[menuItemList.size()]);
            CreateMenuPopup popup = new CreateMenuPopup(getContext(), menuItems, LinearLayout.VERTICAL, new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    switch (clickedView.getId()) {
                        case R.id.menuDelete:
                            if (listener != null) {
                                listener.onSectionDelete(position,
                                        (ModelDraftSection) getItem(position));
                            }
                            break;
                        case R.id.menuMoveUp:
                            // The bounds are checked again when the item is clicked, using the
                            // header count and footer, so a move is only passed on if it stays
                            // inside the section rows.
                            if (position - 1 >= getHeaderCount()) {
                                if (listener != null) {
                                    listener.onSectionMoveUp(position,
                                            (ModelDraftSection) getItem(position));
                                }
                            }
                            break;
                        case R.id.menuMoveDown:
                            if (position + 1 < (hasFooter() ? (getItemCount() - 1) : getItemCount())) {
                                if (listener != null) {
                                    listener.onSectionMoveDown(position,
                                            (ModelDraftSection) getItem(position));
                                }
                            }
                            break;
                        case R.id.menuEnvSound:
                            if (listener != null) {
                                listener.onEnvSoundClick(position,
                                        (ModelDraftSection) getItem(position));
                            }
                            break;
                    }
                }
            });

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // With Gravity.CENTER_VERTICAL the y offset is measured from the screen centre, so the
            // anchor's centre y minus half the long side and the status bar height centres the
            // popup on the button. Example: top 1000, height 40, long side 1920, status bar 60
            // gives 1020 - 1020 = 0.
            int bottom = location[1] + view.getHeight() / 2
                    - (ScreenUtil.getLongSide() / 2 + ScreenUtil.getStatusBarHeight(getContext()));
            // With Gravity.RIGHT the x offset is measured from the right edge, so short side minus
            // the anchor's left x puts the popup's right edge at the button's left edge.
            popup.showAtLocation(view, Gravity.RIGHT | Gravity.CENTER_VERTICAL,
                    ScreenUtil.getShortSide() - location[0], bottom);
        }
    }

    public interface SectionListener {

        void onSectionDelete(int position, ModelDraftSection section);

        void onSectionMoveUp(int position, ModelDraftSection section);

        void onSectionMoveDown(int position, ModelDraftSection section);

        void onSectionAdd(int position);

        void onEnvSoundClick(int position, ModelDraftSection section);

        void onTitleClick(int postion, ModelDraftSection section);
    }

}
