/*
 * Supplies the detail fragment for each page of a horizontal pager over article list items,
 * choosing the fragment class from each item's function type code. The source string given at
 * construction is passed to every fragment created.
 */
package com.lanmebex.motionbooks.episode.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.album.AlbumDetailFragment;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.episode.EpisodeDetailFragment;
import com.lanmebex.motionbooks.main.horizontalpager.ListFragmentPagerAdapter;

public class EpisodePagerAdapter extends ListFragmentPagerAdapter<ModelArticleListItem> {

    private Activity activity;
    private String source;

    public EpisodePagerAdapter(@NonNull Activity activity, @NonNull FragmentManager fm, @NonNull String source) {
        super(fm);
        this.activity = activity;
        this.source = source;
    }

    @Override
    public Fragment createItem(int position) {
        // Stays null when the item is missing or its kind is neither ALBUM nor EPISODE, so the
        // pager receives null for such pages.
        Fragment fragment = null;
        ModelArticleListItem item = getItem(position);
        if (item != null) {
            // getFunctionType() is dereferenced without a check, so every non-null item must carry
            // a function type.
            String functionTypeCode = item.getFunctionType().getCode();
            switch (FeedKind.toKindId(functionTypeCode)) {
                case FeedKind.ALBUM:
                    fragment = AlbumDetailFragment.newInstance(item.getArticleNo(), false, source);
                    break;
                case FeedKind.EPISODE:
                    fragment = EpisodeDetailFragment.newInstance(source, null, item);
                    break;
            }
        }

        return fragment;
    }
}
