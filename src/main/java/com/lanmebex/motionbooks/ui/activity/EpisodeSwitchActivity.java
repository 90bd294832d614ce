/*
 * Shows a picker of episode titles for one album and returns the chosen one. onCreate sets up the
 * toolbar and an empty title list, then asks ContentHandler for the album's episodes.
 * AlbumEpisodesCallback appends each returned item to episodes and its title to titleAdapter in
 * the same order, so a tapped list position indexes straight into episodes. Both the back icon and
 * a pick close the screen through ApplicationUtil, and finish adds the exit animation.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.service.callback.ListCallback;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.webcommon.model.ModelApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the episodes of the album named by "albumNo" (the first 100); the one tapped goes back as
 * "episodeNo".
 */
public class EpisodeSwitchActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept parallel to titleAdapter: index i here is the row showing title i, which onItemClick
     * relies on.
     */
    private final List<ModelEpisodeArticleListItem> episodes = new ArrayList<>();
    private ArrayAdapter<String> titleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_switch);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_back_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.Instance.finishActivity(EpisodeSwitchActivity.this);
            }
        });
        ((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.btn_action_episodes);
        titleAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lvEpisodes);
        listView.setAdapter(titleAdapter);
        listView.setOnItemClickListener(this);
        // Page 1 with size 100; no further page is requested, so episodes past the hundredth are
        // never listed.
        ContentHandler.Instance.getAlbumEpisodeList(getIntent().getStringExtra("albumNo"), 1, 100, new AlbumEpisodesCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The list has no header, so the tapped position equals the index in episodes.
        data.putExtra("episodeNo", episodes.get(position).getArticleNo());
        setResult(RESULT_OK, data);
        ApplicationUtil.Instance.finishActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, so both the pick and the back icon leave with the same fade-in and
        // slide-right animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    static class AlbumEpisodesCallback implements ListCallback<ModelEpisodeArticleListItem> {
        private final EpisodeSwitchActivity activity;

        AlbumEpisodesCallback(EpisodeSwitchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(List<ModelEpisodeArticleListItem> result) {
            // A null result leaves the list empty with no message; only fail shows a toast.
            if (result == null) {
                return;
            }
            activity.episodes.addAll(result);
            for (ModelEpisodeArticleListItem episode : result) {
                activity.titleAdapter.add(episode.getTitle());
            }
        }

        @Override
        public void fail(ModelApiError result) {
            PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, R.string.tv_user_album_detail_load_fail, Toast.LENGTH_SHORT);
        }
    }
}
