/*
 * A frame that shows a model image and, when the model carries audio, a play button over it.
 * setImage loads the picture through ImageLoader and shows or hides the button. The AudioPlayer
 * listener callbacks switch the button between playing and idle, but only for events whose audio
 * source matches this image's audio. Detaching the view stops the shared AudioPlayer if it is
 * playing this image's audio, and clicks on the button go to an AudioPlayClickListener built with
 * this view.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.utils.AudioPlayer;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.webcommon.model.content.colrjson.ModelAudio;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;

import java.util.Locale;

public class AudioImageView extends FrameLayout implements AudioPlayer.AudioPlayerListener {

    private View container;
    private SimpleDraweeView image;
    AudioPlayImageButton playButton;

    /**
     * Last non-null model passed to setImage; until then it is null, and detach and the audio
     * callbacks do nothing.
     */
    ModelImage imageModel;

    public AudioImageView(Context context) {
        super(context);
        initView(context);
    }

    public AudioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public AudioImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // With attachToRoot true, inflate adds the layout to this frame and returns the frame
        // itself, so the children are looked up from this view.
        container = LayoutInflater.from(context).inflate(R.layout.layout_audio_image_view, this, true);

        image = (SimpleDraweeView) container.findViewById(R.id.imageView);
        playButton = (AudioPlayImageButton) container.findViewById(R.id.iBtnAudio);

        // The button starts hidden; setImage reveals it only for images that have audio.
        playButton.setState(AudioPlayImageButton.STATE_IDLE);
        playButton.setVisibility(GONE);
        playButton.setOnClickListener(new AudioPlayClickListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (imageModel == null) {
            return;
        }
        ModelAudio audio = imageModel.getAudio();
        // stop the audio of this image if it is the one playing
        if (audio != null && AudioPlayer.getInstance().isPlaying(audio.getSrc())) {
            AudioPlayer.getInstance().stop();
        }
    }

    public void setImage(ModelImage imageModel) {

        // A null model is ignored rather than clearing the view, so the previous image, model and
        // button visibility remain.
        if (imageModel != null) {

            this.imageModel = imageModel;

            if (!TextUtils.isEmpty(this.imageModel.getSrc())) {
                // getDimension gives pixels as a float, which is truncated here. For src "a.jpg"
                // and a 720px dimension the request URL is "a.jpg?imageView2/2/w/720"; Locale.US
                // keeps the number in ASCII digits whatever the device locale.
                int imageSize = (int) getContext().getResources().getDimension(R.dimen.image_size_full);
                // The null is cast so that the call resolves to the loadImage overload taking a
                // BasePostprocessor.
                ImageLoader.loadImage(String.format(Locale.US, "%s?imageView2/2/w/%d", imageModel.getSrc(), imageSize), image, (BasePostprocessor) null);
            }

            if (this.imageModel.getAudio() != null) {
                playButton.setVisibility(VISIBLE);
            } else {
                playButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onAudioProgress(float progress) {

    }

    @Override
    public void onAudioStart(String audioId) {
        refreshPlayState(audioId, AudioPlayImageButton.STATE_PLAYING);
    }

    @Override
    public void onAudioStop(String audioId) {

        refreshPlayState(audioId, AudioPlayImageButton.STATE_IDLE);
    }

    /**
     * Applies the state only when src equals this image's audio source, so events for other audio
     * leave the button alone. src is dereferenced, so it must be non-null.
     */
    private void refreshPlayState(String src, @AudioPlayImageButton.AudioState int state) {
        if (imageModel != null && imageModel.getAudio() != null) {
            if (src.equals(imageModel.getAudio().getSrc())) {
                playButton.setState(state);
            }
        }
    }
}
