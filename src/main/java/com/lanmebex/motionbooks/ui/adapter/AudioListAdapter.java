/*
 * Lists device audios with one MediaPlayer for previewing and a list of picks. Row taps go through
 * play, which always releases the current player first, so at most one audio plays at a time.
 * pause, resume and release are left for the owning screen to call. Picks are kept in selected
 * apart from the views, and each bind restores the check box from it.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.Audio;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The audios found on the device: title and artist with a check box. Tapping a row plays it
 * (tapping it again stops it); the check box picks it. The screen pauses, resumes and releases the
 * player with itself.
 */
public class AudioListAdapter extends BaseRecycleAdapter<Audio> {

    /**
     * Holds picks in tap order; getSelectedAudios hands out this same list.
     */
    private final ArrayList<Audio> selected = new ArrayList<>();
    private MediaPlayer player;
    /**
     * The audio behind player, or null; play compares against it by reference.
     */
    private Audio playing;

    public AudioListAdapter(Context context) {
        super(context);
    }

    public ArrayList<Audio> getSelectedAudios() {
        return selected;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AudioHolder(inflater.inflate(R.layout.item_audio_choose, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Audio audio = getDataItem(position);
        AudioHolder audioHolder = (AudioHolder) holder;
        audioHolder.titleView.setText(audio.getTitle());
        audioHolder.artistView.setText(audio.getArtist());
        // Clears any checked-change listener before setChecked so that restoring a recycled box
        // fires no earlier handler; picks use the click listener instead.
        audioHolder.checkBox.setOnCheckedChangeListener(null);
        audioHolder.checkBox.setChecked(selected.contains(audio));
        audioHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click arrives the box has already toggled, so isChecked is the
                // new state.
                if (((CheckBox) v).isChecked()) {
                    selected.add(audio);
                } else {
                    selected.remove(audio);
                }
            }
        });
        audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(audio);
            }
        });
    }

    private void play(Audio audio) {
        // Read before release, because release clears playing.
        boolean same = audio == playing;
        release();
        if (same) {
            // Tapping the row that is playing only stops it.
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(audio.getPath());
            // prepare is synchronous, so a long file is loaded on the UI thread.
            player.prepare();
            player.start();
            playing = audio;
        } catch (IOException e) {
            // An unreadable path releases the new player and leaves nothing playing.
            release();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
    }

    static class AudioHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView artistView;
        final CheckBox checkBox;

        AudioHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            artistView = (TextView) view.findViewById(R.id.tvSubtitle);
            checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
        }
    }
}
