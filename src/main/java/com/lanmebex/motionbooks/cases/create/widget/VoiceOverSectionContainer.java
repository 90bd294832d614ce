/*
 * Voice-over section editor. It shows either an add-audio button or a row for the section's first
 * audio, and forwards taps on those to the OperationListener. setSection picks the current audio
 * and then calls adjustEditArea. With no audio, adjustEditArea stretches the edit area to at least
 * one virtual screen below the list; otherwise it lets the area wrap and schedules an adapter
 * refresh. Both paths schedule a guide update. The class also keeps warning strings, a warning
 * builder with styled seconds, and a record height scaled by duration.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseListAdapter;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.util.List;

public class VoiceOverSectionContainer extends SectionContainer implements View.OnClickListener {

    protected ImageButton addAudioButton;
    protected LinearLayout audioLayout;
    protected View audioView;

    View warningLayout;
    ImageView warningIcon;
    TextView warningText;

    private ImageView addGuideView;
    private ImageView editGuideView;

    private String warningPrefix;
    String tooFewWarning;
    String tooManyWarning;

    private int fixedHeight;
    private int borderSpace;
    private int itemOffset;

    public VoiceOverSectionContainer(Context context) {
        super(context);
    }

    public VoiceOverSectionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceOverSectionContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public VoiceOverSectionContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * super.init has already inflated this class's layout through getLayout, so the lookups below
     * find its views. None of these fields has an initializer, so values assigned here during the
     * super constructor are not overwritten afterwards.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        audioLayout = (LinearLayout) rootView.findViewById(R.id.layoutAudio);
        audioView = rootView.findViewById(R.id.viewAudio);
        addAudioButton = (ImageButton) rootView.findViewById(R.id.btnAddAudio);
        addAudioButton.setOnClickListener(this);
        audioLayout.setOnClickListener(this);

        warningLayout = rootView.findViewById(R.id.layoutWarning);
        warningIcon = (ImageView) rootView.findViewById(R.id.ivWarning);
        warningText = (TextView) rootView.findViewById(R.id.tvWarning);

        addGuideView = (ImageView) rootView.findViewById(R.id.ivAddComponentGuide);
        editGuideView = (ImageView) rootView.findViewById(R.id.ivEditComponentGuide);
        editGuideView.setVisibility(GONE);
        addGuideView.setVisibility(GONE);

        warningPrefix = context.getString(R.string.create_photo_warning_prefix);
        tooFewWarning = context.getString(R.string.create_photo_too_few_warning);
        tooManyWarning = context.getString(R.string.create_photo_too_many_warning);

        // For example, scale space 20 and add-component height 100 give fixedHeight 140 and
        // itemOffset 120. borderSpace is twice the border width, counting both sides.
        int scaleSpace = context.getResources().getDimensionPixelOffset(R.dimen.create_scale_space);
        int addComponentHeight = context.getResources().getDimensionPixelOffset(R.dimen.create_add_component_height);
        fixedHeight = scaleSpace * 2 + addComponentHeight;
        itemOffset = scaleSpace + addComponentHeight;
        borderSpace = context.getResources().getDimensionPixelOffset(R.dimen.create_component_border_width) * 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutAudio: {
                // A tap on the audio row is ignored when there is no current audio.
                if (operationListener != null && currentAudio != null) {
                    operationListener.editAudio(currentAudio);
                }

                break;
            }
            case R.id.btnAddAudio: {
                if (operationListener != null) {
                    // Passes null as the audio; what gets added is up to the listener.
                    operationListener.addAudio(null);
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_create_voiceover_section;
    }

// ------------------------------------------------------------------------ Update UI.

    @Override
    @android.support.annotation.MainThread
    public void setSection(ModelDraftSection section) {
        // A null section changes nothing. Only the first audio is used, and any further entries
        // are ignored here.
        if (section != null) {
            List<ModelDraftAssetAudio> audios = section.getAudios();

            if (audios == null || audios.size() <= 0) {
                currentAudio = null;
                audioLayout.setVisibility(GONE);
                addAudioButton.setVisibility(VISIBLE);
            } else {
                currentAudio = audios.get(0);
                audioLayout.setVisibility(VISIBLE);
                addAudioButton.setVisibility(GONE);
            }

            adjustEditArea();
        }
    }

// ------------------------------------------------------------------------ Guide views.

    @Override
    public ImageView getAddComponentGuideView() {
        return addGuideView;
    }

    @Override
    public ImageView getEditComponentGuideView() {
        return editGuideView;
    }

// ------------------------------------------------------------------------ Layout Refresh

    @Override
    public void adjustEditArea() {
        if (currentAudio == null) {
            // The edit area height is the larger of the list height and the virtual screen height,
            // plus the panel margin and bottom padding. For example, a list of 800 with virtual
            // height 1777, margin 30 and padding 10 gives 1817.
            int listHeight = componentsList.getHeight();

            if (listHeight < getVirtualScreenHeight()) {
                listHeight = getVirtualScreenHeight();
            }

            editArea.getLayoutParams().height = listHeight + photoPanelMargin + editArea.getPaddingBottom();
            editArea.requestLayout();

            hideWarning();
        } else {
            // With audio the edit area wraps its content, and the adapter is refreshed through
            // AdapterRefreshTask after 100 ms.
            editArea.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editArea.requestLayout();

            BaseListAdapter adapter = (BaseListAdapter) componentsList.getAdapter();
            DelayedRunner.postDelayed(new AdapterRefreshTask(this, adapter), 100L);
        }

        // Scheduled in both branches, with a longer delay than the adapter refresh.
        DelayedRunner.postDelayed(new GuideUpdateTask(this), 150L);
    }

// ---------------------------------------------------------------------------- Warning

    @Override
    public void hideWarning() {
        // Only the background, icon and text are cleared; warningLayout itself keeps its
        // visibility.
        warningLayout.setBackgroundDrawable(null);
        warningIcon.setVisibility(GONE);
        warningText.setVisibility(GONE);
    }

    /**
     * The text is prefix, then seconds, then suffix, and only the seconds are styled. For example,
     * a 5-character prefix with remainingTime 12 styles "12s" over characters 5 up to 8.
     */
    private CharSequence buildWarningText(int remainingTime, String suffix) {
        String time = remainingTime + "s";
        int start = warningPrefix.length();
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(warningPrefix);
        text.append(time);
        text.append(suffix);
        text.setSpan(new TextAppearanceSpan(getContext(), R.style.Color8TextStyle), start, start + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Maps duration into bands of 1.1, 2.2, 3.3, 4.4 and 5.5 times the virtual height, with
     * cut-offs at 3.05, 6.05, 9.05, 12.05 and 16. Longer durations fall back to one height, so 7.0
     * gives 3.3 times and 20 gives 1 time. The method returns 0 until the virtual height is known.
     */
    private float computeRecordHeight(float duration, int defaultPhotoIndex) {
        float height = 0;
        float photoHeight = getVirtualScreenHeight();

        if (photoHeight <= 0) {
            return height;
        }

        if (duration <= 3.05) {
            height = 1.1f * photoHeight;
        } else if (duration <= 6.05) {
            height = 2.2f * photoHeight;
        } else if (duration <= 9.05) {
            height = 3.3f * photoHeight;
        } else if (duration <= 12.05) {
            height = 4.4f * photoHeight;
        } else if (duration <= 16) {
            height = 5.5f * photoHeight;
        } else {
            height = photoHeight;
        }

        // A positive index adds itemOffset plus fixedHeight and borderSpace once per index. For
        // example, index 2 with 120, 140 and 4 adds 120 + 144 × 2 = 408.
        if (defaultPhotoIndex > 0) {
            height += itemOffset + (fixedHeight + borderSpace) * defaultPhotoIndex;
        }

        return height;
    }
}
