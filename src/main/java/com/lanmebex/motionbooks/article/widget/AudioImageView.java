/*
 * Shows one article image with an optional audio button, and toggles that image's audio through
 * the shared AudioPlayer singleton. setImage loads a width-limited image URL and shows the button
 * only when the model has audio. A click stops the clip if it is the player's current one;
 * otherwise it starts the clip with this view as the playback callback. Completion and error
 * callbacks return the button to idle for this image's clip, and detaching stops the player if it
 * is still on this image's audio. The last model passed to setImage is shared by the click
 * handler, the callbacks and onDetachedFromWindow.
 */
package com.lanmebex.motionbooks.article.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.utils.AudioPlayer;
import com.lanmebex.webcommon.model.content.colrjson.ModelAudio;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;

import java.util.Locale;

/**
 * Implements PlaybackCallback so the player can report completion and errors back to this view.
 */
public class AudioImageView extends FrameLayout implements AudioPlayer.PlaybackCallback {

    private View layout;
    private SimpleDraweeView imageView;
    private AudioPlayImageButton audioButton;
    private ModelImage image;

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
        // attachToRoot is true, so the returned view is this FrameLayout and the lookups below
        // search its inflated children.
        layout = LayoutInflater.from(context).inflate(R.layout.layout_audio_image_view, this, true);
        imageView = (SimpleDraweeView) layout.findViewById(R.id.imageView);
        audioButton = (AudioPlayImageButton) layout.findViewById(R.id.iBtnAudio);
        // The button starts idle and hidden, and setImage decides whether it becomes visible.
        audioButton.setState(AudioPlayImageButton.STATE_IDLE);
        audioButton.setVisibility(GONE);
        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the image current at click time, not the one present when the listener was
                // set.
                ModelAudio audio = image.getAudio();
                // Matching is by source URL, so a second tap on the clip that is playing stops it.
                if (audio != null && AudioPlayer.getInstance().isCurrent(audio.getSrc())) {
                    AudioPlayer.getInstance().stop();
                    audioButton.setState(AudioPlayImageButton.STATE_IDLE);
                } else {
                    // Passing this view as the callback lets onComplete and onError reset the
                    // button later.
                    AudioPlayer.getInstance().play(getContext(), audio.getSrc(), AudioImageView.this);
                    audioButton.setState(AudioPlayImageButton.STATE_PLAYING);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // no image was ever set, so nothing can be playing
        if (image == null) {
            return;
        }

        ModelAudio audio = image.getAudio();
        // Stops only when the player's current clip is this view's, so audio started elsewhere
        // keeps playing.
        if (audio != null && AudioPlayer.getInstance().isCurrent(audio.getSrc())) {
            AudioPlayer.getInstance().stop();
        }
    }

    public void setImage(ModelImage image) {
        // A null model is ignored, and the previous image and button state stay.
        if (image == null) {
            return;
        }

        this.image = image;

        if (!TextUtils.isEmpty(this.image.getSrc())) {
            // getDimension returns float pixels, which are truncated to int here.
            final int width = (int) getContext().getResources().getDimension(R.dimen.image_size_full);

            // Locale.US keeps %d in ASCII digits on any device locale; a width of 720 yields the
            // src followed by "?imageView2/2/w/720".
            String fullSizeUrl = String.format(Locale.US, "%s?imageView2/2/w/%d", image.getSrc(), width);

            ImageLoader.builderFor(imageView).load(fullSizeUrl);
        }

        // Visibility follows whether the model has audio, not whether it is playing.
        if (this.image.getAudio() != null) {
            audioButton.setVisibility(VISIBLE);
        } else {
            audioButton.setVisibility(GONE);
        }
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onComplete(String url) {
        stopIfPlaying(url);
    }

    @Override
    public void onError(String url) {
        stopIfPlaying(url);
    }

    /**
     * Comparing the URL leaves this button alone when callbacks come for another clip. It only
     * resets the button; the player itself is not called.
     */
    private void stopIfPlaying(String url) {
        if (image.getAudio() != null && url.equals(image.getAudio().getSrc())) {
            audioButton.setState(AudioPlayImageButton.STATE_IDLE);
        }
    }
}
