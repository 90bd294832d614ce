/*
 * A tip overlay for audio recording that starts hidden and changes its child views according to an
 * integer state stored in the inherited `state` field. setState decides which of the microphone,
 * volume, countdown and tip image views are visible. It starts a looping four-frame animation only
 * in state 5 and stops it in every other handled state. setNumber and setVolume update the
 * countdown text and volume icon only when the current state allows it, so setState must be called
 * before either has a visible effect.
 */
package com.lanmebex.motionbooks.cases.article.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.AudioRecordTipView;

public class ArticleAudioRecordTipView extends AudioRecordTipView {

    private ImageView   microphoneIcon;
    private ImageView   volumeIcon;
    private TextView    countDownText;
    private ImageView   tipImage;
    private TextView    tipText;
    /**
     * Built once in initView and reused in state 5 as the tip image's drawable; cases 3 and 4
     * replace that drawable with a static image.
     */
    private AnimationDrawable   playAnimation;
    private View        layoutView;

    public ArticleAudioRecordTipView(Context context) {
        super(context);
        initView(context);
    }

    public ArticleAudioRecordTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ArticleAudioRecordTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public ArticleAudioRecordTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this after super. Because inflate attaches to this view
     * (attachToRoot true), it returns this view, so layoutView and the view itself are the same
     * object.
     */
    private void initView (Context context) {
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_audio_record_tip, this, true);
        countDownText = (TextView)layoutView.findViewById(R.id.tvCountDown);
        microphoneIcon = (ImageView)layoutView.findViewById(R.id.ivMicrophone);
        volumeIcon = (ImageView)layoutView.findViewById(R.id.ivVolume);
        tipImage = (ImageView)layoutView.findViewById(R.id.ivTip);
        tipText = (TextView)layoutView.findViewById(R.id.tvTip);
        // The view stays hidden until setState moves it to a state other than 0.
        setVisibility(GONE);
        playAnimation = new AnimationDrawable();
        // Not one-shot, so the frames loop: four frames at 500 ms each make a cycle of 2 seconds.
        playAnimation.setOneShot(false);
        playAnimation.addFrame(getResources().getDrawable(R.drawable.record_play1), 500);
        playAnimation.addFrame(getResources().getDrawable(R.drawable.record_play2), 500);
        playAnimation.addFrame(getResources().getDrawable(R.drawable.record_play3), 500);
        playAnimation.addFrame(getResources().getDrawable(R.drawable.record_play4), 500);
    }

    @Override
    public void setNumber(float num) {
        // Zero and negative values are ignored, so the countdown keeps showing the last positive
        // number it received.
        if(num <= 0){
            return;
        }
        // Rounds up to a whole number: 2.3 shows "3" and 3.0 shows "3". In state 1 the countdown
        // view is GONE, so the text is set ahead of time and appears once state 6 shows it.
        if(state == 6 || state == 1) {
            countDownText.setText(String.valueOf(Double.valueOf(Math.ceil(num)).intValue()));
        }
    }

    @Override
    public void setVolume(int volume) {
        // The icon changes only in states 2 and 6. The thresholds run from the top: 1000 or more
        // gives level 5, 800–999 level 4, 600–799 level 3 (650 lands here), 400–599 level 2, and
        // anything lower, including negative values, level 1.
        if(state == 2 || state == 6) {
            if (volume >= 1000) {
                volumeIcon.setImageResource(R.drawable.countdown_volume5);
            } else if (volume >= 800) {
                volumeIcon.setImageResource(R.drawable.countdown_volume4);
            } else if (volume >= 600) {
                volumeIcon.setImageResource(R.drawable.countdown_volume3);
            } else if (volume >= 400) {
                volumeIcon.setImageResource(R.drawable.countdown_volume2);
            } else {
                volumeIcon.setImageResource(R.drawable.countdown_volume1);
            }
        }
    }

    @Override
    public void setState(@StateDef int tipState) {
        // Setting the current state again changes nothing, so calling state 5 twice does not
        // restart the animation.
        if(state != tipState) {
            state = tipState;
            switch (tipState) {

                // Hides the whole tip, but first resets the child views to the
                // microphone-and-volume layout so the next visible state starts from it.
                case 0:
                    tipImage.setVisibility(GONE);
                    countDownText.setVisibility(GONE);
                    microphoneIcon.setVisibility(VISIBLE);
                    volumeIcon.setVisibility(VISIBLE);
                    this.setVisibility(GONE);
                    if (playAnimation.isRunning()) {
                        playAnimation.stop();
                    }
                    break;

                case 1:
                    tipImage.setVisibility(GONE);
                    countDownText.setVisibility(GONE);
                    microphoneIcon.setVisibility(VISIBLE);
                    volumeIcon.setVisibility(VISIBLE);
                    this.setVisibility(VISIBLE);
                    if (playAnimation.isRunning()) {
                        playAnimation.stop();
                    }
                    break;

                case 2:
                    // Only cases 2 to 5 set tipText. Cases 0, 1 and 6 leave whatever text was set
                    // last.
                    tipText.setText(R.string.audio_record_recording);
                    tipImage.setVisibility(GONE);
                    countDownText.setVisibility(GONE);
                    microphoneIcon.setVisibility(VISIBLE);
                    volumeIcon.setVisibility(VISIBLE);
                    this.setVisibility(VISIBLE);
                    if (playAnimation.isRunning()) {
                        playAnimation.stop();
                    }
                    break;

                case 3:
                    tipImage.setImageResource(R.drawable.record_cancel);
                    tipText.setText(R.string.audio_record_release_tip);
                    tipImage.setVisibility(VISIBLE);
                    countDownText.setVisibility(GONE);
                    microphoneIcon.setVisibility(GONE);
                    volumeIcon.setVisibility(GONE);
                    this.setVisibility(VISIBLE);
                    if (playAnimation.isRunning()) {
                        playAnimation.stop();
                    }
                    break;

                case 4:
                    tipImage.setImageResource(R.drawable.record_sound);
                    tipText.setText(R.string.audio_record_play_ready);
                    tipImage.setVisibility(VISIBLE);
                    countDownText.setVisibility(GONE);
                    microphoneIcon.setVisibility(GONE);
                    volumeIcon.setVisibility(GONE);
                    this.setVisibility(VISIBLE);
                    if (playAnimation.isRunning()) {
                        playAnimation.stop();
                    }
                    break;

                case 5:
                    // This is the only case that starts the animation; every other handled case
                    // stops it if it is running.
                    tipImage.setImageDrawable(playAnimation);    //动画图片
                    playAnimation.start();
                    tipText.setText(R.string.audio_record_playing);
                    tipImage.setVisibility(VISIBLE);
                    countDownText.setVisibility(GONE);
                    microphoneIcon.setVisibility(GONE);
                    volumeIcon.setVisibility(GONE);
                    this.setVisibility(VISIBLE);
                    break;

                case 6:
                    tipImage.setVisibility(GONE);
                    // The countdown replaces the microphone icon, and the volume icon stays
                    // visible so setVolume still shows a level in this state.
                    countDownText.setVisibility(VISIBLE);
                    microphoneIcon.setVisibility(GONE);
                    volumeIcon.setVisibility(VISIBLE);
                    this.setVisibility(VISIBLE);
                    if (playAnimation.isRunning()) {
                        playAnimation.stop();
                    }
                    break;

                // Unknown values are still stored in state above, but no view changes.
                default:
                    break;
            }
        }
    }
}
