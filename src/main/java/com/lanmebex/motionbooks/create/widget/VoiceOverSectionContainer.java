/*
 * Shows one voice-over section: either its attached audio clip or an add-audio button, plus a
 * warning badge when the audio's length and the number of components do not fit together.
 * setSection takes the first audio of the section and then calls onSectionLaidOut. That method
 * sizes the edit area or the audio view and, after short delays, compares the height the audio's
 * duration calls for with the component list's actual height. Clicks go to operationListener,
 * while audio, componentsList, editArea and addSectionButton come from SectionContainer.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.annotation.MainThread;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.util.List;

public class VoiceOverSectionContainer extends SectionContainer implements View.OnClickListener {

    protected ImageButton addAudioButton;
    protected LinearLayout audioLayout;
    protected View audioView;

    private ImageView addComponentGuide;
    private ImageView editComponentGuide;

    private View warningLayout;
    private ImageView warningIcon;
    private TextView warningText;
    private String warningPrefix;
    private String tooFewWarning;
    private String tooManyWarning;

    private int minComponentHeight;
    private int borderPadding;
    private int componentStep;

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

        addComponentGuide = (ImageView) rootView.findViewById(R.id.ivAddComponentGuide);
        editComponentGuide = (ImageView) rootView.findViewById(R.id.ivEditComponentGuide);
        editComponentGuide.setVisibility(GONE);
        addComponentGuide.setVisibility(GONE);

        warningPrefix = context.getString(R.string.create_photo_warning_prefix);
        tooFewWarning = context.getString(R.string.create_photo_too_few_warning);
        tooManyWarning = context.getString(R.string.create_photo_too_many_warning);

        int spaceSize = context.getResources().getDimensionPixelOffset(R.dimen.create_scale_space);
        int componentHeight = context.getResources().getDimensionPixelOffset(R.dimen.create_add_component_height);
        // One component with space on both sides, while componentStep counts a single space; e.g.
        // space 10 and height 100 give 120 and 110.
        minComponentHeight = componentHeight + spaceSize * 2;
        componentStep = spaceSize + componentHeight;

        int borderWidth = context.getResources().getDimensionPixelOffset(R.dimen.create_component_border_width);
        // Border on both sides of a component.
        borderPadding = borderWidth * 2;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Tapping the shown audio asks the listener to remove it; the tap is ignored when no
            // audio is set.
            case R.id.layoutAudio:
                if (operationListener != null && audio != null) {
                    operationListener.onAudioRemoved(audio);
                }
                break;
            case R.id.btnAddAudio:
                if (operationListener != null) {
                    // The add button reports a change with a null audio and leaves it to the
                    // listener to act on.
                    operationListener.onAudioChanged((ModelDraftAssetAudio) null);
                }
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_create_voiceover_section;
    }

    @Override
    @MainThread
    public void setSection(ModelDraftSection section) {
        // A null section leaves the view unchanged; otherwise only the first audio is shown, and
        // an empty or null list falls back to the add button.
        if (section != null) {
            List<ModelDraftAssetAudio> audios = section.getAudios();
            if (audios != null && audios.size() > 0) {
                audio = audios.get(0);
                audioLayout.setVisibility(VISIBLE);
                addAudioButton.setVisibility(GONE);
            } else {
                audio = null;
                audioLayout.setVisibility(GONE);
                addAudioButton.setVisibility(VISIBLE);
            }
            // Sizes and warning are recomputed after every audio change so they match the new
            // state.
            onSectionLaidOut();
        }
    }

    @Override
    public ImageView getAddComponentGuideView() {
        return addComponentGuide;
    }

    @Override
    public ImageView getEditComponentGuideView() {
        return editComponentGuide;
    }

    @Override
    public void onSectionLaidOut() {
        // Without audio, the edit area is stretched to at least one virtual screen height plus
        // margin and bottom padding, and any warning is cleared.
        if (audio == null) {
            int dataHeight = componentsList.getHeight();
            if (dataHeight < getVirtualScreenHeight()) {
                dataHeight = getVirtualScreenHeight();
            }
            editArea.getLayoutParams().height = dataHeight + panelMargin + editArea.getPaddingBottom();
            editArea.requestLayout();

            onComponentsCleared();

        } else {
            // With audio, the edit area wraps its content, and the sizing waits 100 ms so the
            // height read from componentsList reflects the layout requested here.
            editArea.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editArea.requestLayout();

            final BaseListAdapter adapter = (BaseListAdapter) componentsList.getAdapter();

            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The audio is checked again because it may have been cleared during the
                    // delay.
                    if (audio != null) {
                        float duration = audio.getDuration();
                        int componentCount = adapter.getItems().size();

                        // audioView gets the height computeListHeight derives from the duration
                        // and the component count.
                        float targetHeight = computeListHeight(duration, componentCount);
                        int intTargetHeight = Float.valueOf(targetHeight).intValue();
                        audioView.getLayoutParams().height = intTargetHeight;
                        audioView.requestLayout();

                        if (componentCount > 0) {
                            int currentDataHeight = componentsList.getHeight();
                            final int integerDuration = (int) duration;
                            final int heightDiff = intTargetHeight - currentDataHeight;
                            final int heightDiffLimit = getVirtualScreenHeight() / 2;

                            // A warning appears only when the gap exceeds half a virtual screen by
                            // more than 10 px; e.g. screen 1000, target 2200 and list 1600 give a
                            // gap of 600, which is 100 over the 500 limit.
                            int diff = Math.abs(heightDiff) - heightDiffLimit;
                            if (diff > 10) {
                                warningLayout.setBackgroundResource(R.drawable.create_warning_background);
                                warningText.setVisibility(GONE);
                                warningIcon.setVisibility(VISIBLE);
                                // The icon toggles the text. A target taller than the list picks
                                // the too-few text and a shorter one the too-many text, so the
                                // example above shows too few.
                                warningIcon.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (warningText.getVisibility() == VISIBLE) {
                                            warningText.setVisibility(GONE);
                                        } else {
                                            if (heightDiff > heightDiffLimit) {
                                                warningText.setText(buildWarningText(integerDuration, tooFewWarning));
                                            } else if (heightDiff < -heightDiffLimit) {
                                                warningText.setText(buildWarningText(integerDuration, tooManyWarning));
                                            }
                                            warningText.setVisibility(VISIBLE);
                                        }
                                    }
                                });

                            } else {
                                // The gap is within the limit, so any earlier warning is removed.
                                onComponentsCleared();
                            }
                        } else {
                            // There are no components yet, so no count warning applies.
                            onComponentsCleared();
                        }
                    }
                }
            }, 100);
        }

        // Runs 150 ms later, after the 100 ms sizing above, and places the add-section button
        // below whichever of the component list and the warning layout reaches lower; adding BELOW
        // again replaces the earlier anchor.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addSectionButton.getLayoutParams();
                if (componentsList.getBottom() > warningLayout.getBottom()) {
                    params.addRule(RelativeLayout.BELOW, R.id.listComponents);
                } else {
                    params.addRule(RelativeLayout.BELOW, R.id.layoutWarning);
                }
                addSectionButton.setLayoutParams(params);
            }
        }, 150);
    }

    @Override
    public void onComponentsCleared() {
        // Removes the badge background and hides both icon and text; called when there is no
        // audio, no components or a gap within the limit.
        warningLayout.setBackgroundDrawable(null);
        warningIcon.setVisibility(GONE);
        warningText.setVisibility(GONE);
    }

    /**
     * Builds prefix, seconds and suffix and styles only the seconds; e.g. a 5-character prefix and
     * duration 12 put the span from 5 to 8 over "12s".
     */
    private CharSequence buildWarningText(int duration, String subfix) {
        String dur = duration + "s";
        int beginIndex = warningPrefix.length();
        SpannableStringBuilder clue = new SpannableStringBuilder();
        clue.append(warningPrefix);
        clue.append(dur);
        clue.append(subfix);
        clue.setSpan(new TextAppearanceSpan(getContext(), R.style.Color8TextStyle), beginIndex, beginIndex + dur.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clue;
    }

    /**
     * Maps the duration to a multiple of the virtual screen height in steps of 1.1, falls back to
     * one screen above 16 and returns 0 when the screen height is not positive.
     */
    private float computeListHeight(float duration, int componentSize) {
        float listHeight = 0.f;
        float pagerHeight = getVirtualScreenHeight();
        if (pagerHeight <= 0.f) {
            return listHeight;
        }
        // The .05 margins keep values like 3.04 in the lower band; e.g. duration 7 on a 1000 px
        // screen gives 3300.
        if (duration <= 3.05) {
            listHeight = pagerHeight * 1.1f;
        } else if (duration <= 6.05) {
            listHeight = pagerHeight * 2.2f;
        } else if (duration <= 9.05) {
            listHeight = pagerHeight * 3.3f;
        } else if (duration <= 12.05) {
            listHeight = pagerHeight * 4.4f;
        } else if (duration <= 16.f) {
            listHeight = pagerHeight * 5.5f;
        } else {
            listHeight = pagerHeight;
        }
        // Each component adds its padded height plus the border, and one extra step is added once;
        // with 2 components, 120, 4 and 110 add 2 * 124 + 110 = 358, giving 3658.
        if (componentSize > 0) {
            listHeight += (minComponentHeight + borderPadding) * componentSize + componentStep;
        }
        return listHeight;
    }
}
