/*
 * Overlay for audio recording that inflates its layout into itself and starts hidden. setState
 * switches what it shows. State 0 hides it, 2 shows the recording tip with the number in color_1,
 * and 3 swaps the recording layout for the cancel icon with the release tip. State 6 matches 2 but
 * colours the number color_6. setNumber shows a value to one decimal, and setVolume picks a level
 * icon only in state 2.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;

import java.text.DecimalFormat;

public class EpisodeAudioRecordTipView extends AudioRecordTipView {

    private View rootView;

    private View recordingLayout;

    private TextView numberText;

    private ImageView volumeIcon;

    private ImageView cancelIcon;

    private TextView tipText;

    /**
     * At least one integer digit and exactly one decimal, so 3.14 shows as 3.1 and 0 as 0.0.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    public EpisodeAudioRecordTipView(Context context) {
        super(context);
        init(context);
    }

    public EpisodeAudioRecordTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EpisodeAudioRecordTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EpisodeAudioRecordTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns the root passed in, so rootView is this view
        // itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_episode_audio_record_tip, this, true);

        recordingLayout = rootView.findViewById(R.id.layoutRecording);
        numberText = (TextView) rootView.findViewById(R.id.tvNumber);
        volumeIcon = (ImageView) rootView.findViewById(R.id.ivVolume);
        cancelIcon = (ImageView) rootView.findViewById(R.id.ivCancel);
        tipText = (TextView) rootView.findViewById(R.id.tvTip);

        // Matches the look of state 0 but leaves the inherited state field untouched.
        setNumber(0f);
        recordingLayout.setVisibility(VISIBLE);
        cancelIcon.setVisibility(INVISIBLE);
        this.setVisibility(View.GONE);
    }

    @Override
    public void setNumber(float number) {
        // Negative values are ignored and the previous text stays.
        if (number < 0f) {
            return;
        }
        numberText.setText(decimalFormat.format(number));
    }

    @Override
    public void setVolume(int level) {
        // Outside state 2 the icon keeps its last look. Levels map by thresholds: 800 and up gives
        // volume5, 600 to 799 volume4, 400 to 599 volume3, 200 to 399 volume2 and 100 to 199
        // volume1, so 450 shows volume3. Anything below 100 hides the icon.
        if (state == 2) {
            if (level >= 800) {
                volumeIcon.setImageResource(R.drawable.countdown_volume5);
                volumeIcon.setVisibility(VISIBLE);
            } else if (level >= 600) {
                volumeIcon.setImageResource(R.drawable.countdown_volume4);
                volumeIcon.setVisibility(VISIBLE);
            } else if (level >= 400) {
                volumeIcon.setImageResource(R.drawable.countdown_volume3);
                volumeIcon.setVisibility(VISIBLE);
            } else if (level >= 200) {
                volumeIcon.setImageResource(R.drawable.countdown_volume2);
                volumeIcon.setVisibility(VISIBLE);
            } else if (level >= 100) {
                volumeIcon.setImageResource(R.drawable.countdown_volume1);
                volumeIcon.setVisibility(VISIBLE);
            } else {
                volumeIcon.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void setState(@StateDef int state) {
        // A repeated state does nothing. An unlisted value is stored but changes nothing on
        // screen. State 3 leaves the number colour and volume icon as they were.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case 0:
                    recordingLayout.setVisibility(VISIBLE);
                    cancelIcon.setVisibility(INVISIBLE);
                    this.setVisibility(View.GONE);
                    break;
                case 2:
                    recordingLayout.setVisibility(VISIBLE);
                    cancelIcon.setVisibility(INVISIBLE);
                    tipText.setText(R.string.audio_record_recording);
                    numberText.setTextColor(getResources().getColor(R.color.color_1));
                    this.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    recordingLayout.setVisibility(INVISIBLE);
                    cancelIcon.setVisibility(VISIBLE);
                    tipText.setText(R.string.audio_record_release_tip);
                    this.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    recordingLayout.setVisibility(VISIBLE);
                    cancelIcon.setVisibility(INVISIBLE);
                    tipText.setText(R.string.audio_record_recording);
                    numberText.setTextColor(getResources().getColor(R.color.color_6));
                    this.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
