/*
 * Overlay for audio recording. It shows an elapsed number with one decimal, a volume meter image
 * and a tip message, all switched by a state code held in AudioRecordTipView. initView inflates
 * the layout and leaves the view gone. setState then swaps between a recording look, a
 * release-to-cancel look, a recording look with a different number color, and hidden. setVolume
 * changes the meter only in state 2, and setNumber ignores negative values.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;

import java.text.DecimalFormat;

public class EpisodeAudioRecordTipView extends AudioRecordTipView {

    private View contentView;
    private View recordingLayout;

    private TextView numberText;
    private TextView tipText;
    private ImageView volumeImage;
    private ImageView cancelImage;
    /**
     * At least one integer digit and exactly one decimal, so 3.456 shows as "3.5" and 0 as "0.0".
     */
    private DecimalFormat numberFormat = new DecimalFormat("#0.0");

    public EpisodeAudioRecordTipView(Context context) {
        super(context);

        initView(context);
    }

    public EpisodeAudioRecordTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public EpisodeAudioRecordTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @RequiresApi(api = 21)
    public EpisodeAudioRecordTipView(Context context,
                                     AttributeSet attrs,
                                     int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so every lookup below searches
        // this container.
        contentView = inflater.inflate(R.layout.layout_episode_audio_record_tip, this, true);
        recordingLayout = contentView.findViewById(R.id.layoutRecording);
        numberText = (TextView) contentView.findViewById(R.id.tvNumber);
        volumeImage = (ImageView) contentView.findViewById(R.id.ivVolume);
        cancelImage = (ImageView) contentView.findViewById(R.id.ivCancel);
        tipText = (TextView) contentView.findViewById(R.id.tvTip);

        // Starting look is 0.0, with the recording layout shown and the cancel icon hidden. The
        // whole view stays gone until setState shows it.
        setNumber(0.0f);
        recordingLayout.setVisibility(VISIBLE);
        cancelImage.setVisibility(INVISIBLE);

        setVisibility(GONE);
    }

    @Override
    public void setNumber(float number) {
        // A negative value leaves the previous text on screen.
        if (number < 0.0f) {
            return;
        }

        numberText.setText(numberFormat.format(number));
    }

    @Override
    public void setVolume(int volume) {
        // Meter updates are ignored in every state except 2, including the other recording state
        // 6.
        if (state != 2) {
            return;
        }

        // Five thresholds map volume to five images; for example, 450 fails 800 and 600, then
        // matches 400 and shows level 3. Below 100 the image is made invisible, so it keeps its
        // space in the layout.
        if (volume >= 800) {
            volumeImage.setImageResource(R.drawable.countdown_volume5);
            volumeImage.setVisibility(VISIBLE);
        } else if (volume >= 600) {
            volumeImage.setImageResource(R.drawable.countdown_volume4);
            volumeImage.setVisibility(VISIBLE);
        } else if (volume >= 400) {
            volumeImage.setImageResource(R.drawable.countdown_volume3);
            volumeImage.setVisibility(VISIBLE);
        } else if (volume >= 200) {
            volumeImage.setImageResource(R.drawable.countdown_volume2);
            volumeImage.setVisibility(VISIBLE);
        } else if (volume >= 100) {
            volumeImage.setImageResource(R.drawable.countdown_volume1);
            volumeImage.setVisibility(VISIBLE);
        } else {
            volumeImage.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setState(@TipState int newState) {
        // Repeating the current state does nothing, so repeated calls do not reset text or colors.
        if (state == newState) {
            return;
        }

        state = newState;
        // An unknown state is still stored in the field, but no views change.
        switch (newState) {
            // recording
            case 2: {
                recordingLayout.setVisibility(VISIBLE);
                cancelImage.setVisibility(INVISIBLE);
                tipText.setText(R.string.audio_record_recording);
                numberText.setTextColor(getResources().getColor(R.color.color_1));
                setVisibility(VISIBLE);

                break;
            }
            // release to cancel
            case 3: {
                // The number color is left untouched here, so it keeps the color from the last
                // recording state.
                recordingLayout.setVisibility(INVISIBLE);
                cancelImage.setVisibility(VISIBLE);
                tipText.setText(R.string.audio_record_release_tip);
                setVisibility(VISIBLE);

                break;
            }
            // recording, shown in another color
            case 6: {
                recordingLayout.setVisibility(VISIBLE);
                cancelImage.setVisibility(INVISIBLE);
                tipText.setText(R.string.audio_record_recording);
                numberText.setTextColor(getResources().getColor(R.color.color_6));
                setVisibility(VISIBLE);

                break;
            }
            // hidden
            case 0: {
                // Sub-views are reset to the recording look before the view is hidden, so the next
                // show starts from that look. The tip text and number color keep their last
                // values.
                recordingLayout.setVisibility(VISIBLE);
                cancelImage.setVisibility(INVISIBLE);
                setVisibility(GONE);

                break;
            }
            default: {
                break;
            }
        }
    }
}
