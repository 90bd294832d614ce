/*
 * Supplies the four tabs of a circle's page (episodes, articles, managers and fans) to a fragment
 * pager, keyed by the TAB_ constants. getItem creates each tab's list fragment from the current
 * ModelCircle with pull-to-refresh turned off, getPageTitle gives the tab labels, and
 * getValidAmount and getNoticeAmount read per-tab counts from the same circle. setCircle swaps in
 * a new circle and pushes it into the episode, article and manager fragments that already exist,
 * so the counts and the open tabs follow the latest data.
 */
package com.lanmebex.motionbooks.circle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.article.ArticleListFragment;
import com.lanmebex.motionbooks.circle.CircleEpisodeListFragment;
import com.lanmebex.motionbooks.circle.CircleFanListFragment;
import com.lanmebex.motionbooks.circle.CircleManagerListFragment;
import com.lanmebex.motionbooks.common.base.BaseFragmentPagerAdapter;
import com.lanmebex.motionbooks.common.base.BaseListFragment;

import java.util.Date;

public class CirclePagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Tab positions 0 to 3; getCount returns 4 to match, and every switch below keys on these
     * values.
     */
    public static final int TAB_EPISODE = 0;
    public static final int TAB_ARTICLE = 1;
    public static final int TAB_MANAGER = 2;
    public static final int TAB_FAN = 3;

    private final Context context;

    /**
     * Replaced by setCircle; the count methods guard against null, but setCircle itself reads from
     * its argument unchecked.
     */
    private ModelCircle circle;

    public CirclePagerAdapter(@NonNull Context context, @NonNull FragmentManager fm, @NonNull ModelCircle circle) {
        super(fm);
        this.context = context;
        this.circle = circle;
    }

    @Override
    public Fragment getItem(int position) {
        BaseListFragment item = null;
        // An unknown position leaves item null, and null is returned.
        switch (position) {
            case TAB_EPISODE:
                item = CircleEpisodeListFragment.newInstance(circle);
                item.setPullRefreshEnabled(false);
                ((CircleEpisodeListFragment)item).setAutoLoad(false);
                break;
            case TAB_ARTICLE:
                // The follow last-access date is preferred; the manage one is used only when it is
                // null.
                Date date = circle.getFollowLastAccessDate() == null ? circle.getManageLastAccessDate() : circle.getFollowLastAccessDate();
                item = ArticleListFragment.newCircleInstance(circle.getCircleNo(), circle.isManagePrivilege(),  date, circle.getRelationDate());
                item.setPullRefreshEnabled(false);
                break;
            case TAB_MANAGER:
                item = CircleManagerListFragment.newInstance(circle);
                item.setPullRefreshEnabled(false);
                break;
            case TAB_FAN:
                // Only the circle number is passed, so this tab is not refreshed by setCircle.
                item = CircleFanListFragment.newInstance(circle.getCircleNo());
                item.setPullRefreshEnabled(false);
                break;
            default:
                break;
        }
        return item;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // An unknown position yields an empty title.
        String result = "";

        switch (position) {
            case TAB_EPISODE:
                result = context.getString(R.string.date_desc_moboo);
                break;
            case TAB_ARTICLE:
                result = context.getString(R.string.date_desc_action);
                break;
            case TAB_MANAGER:
                result = context.getString(R.string.date_desc_partner);
                break;
            case TAB_FAN:
                result = context.getString(R.string.date_desc_fans);
                break;
            default:
                break;
        }
        return result;
    }

    public int getValidAmount(int position) {
        // Zero is returned when there is no circle or the position is not one of the four tabs.
        int result = 0;

        switch (position) {
            case TAB_EPISODE:
                if (circle != null) {
                    result = circle.getValidEpisodeAmount();
                }
                break;
            case TAB_ARTICLE:
                if (circle != null) {
                    result = circle.getValidGenericAmount();
                }
                break;
            case TAB_MANAGER:
                if (circle != null) {
                    result = circle.getValidMemberAmount();
                }
                break;
            case TAB_FAN:
                if (circle != null) {
                    result = circle.getValidFanAmount();
                }
                break;
            default:
                break;
        }
        return result;
    }

    public int getNoticeAmount(int position) {
        // -1 means no notice. The episode tab returns its notice count, the article and manager
        // tabs return 0 instead of their count whenever it is positive, and the fan tab always
        // gets -1; e.g. with 5 episode and 2 article notices, positions 0 and 1 return 5 and 0.
        int result = -1;

        switch (position) {
            case TAB_EPISODE:
                if (circle != null && circle.getEpisodeNoticeAmount() > 0) {
                    result = circle.getEpisodeNoticeAmount();
                }
                break;
            case TAB_ARTICLE:
                if (circle != null && circle.getGenericNoticeAmount() > 0) {
                    result = 0;
                }
                break;
            case TAB_MANAGER:
                if (circle != null && circle.getManagerNoticeAmount() > 0) {
                    result = 0;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The circle must be non-null here, since the article date is read from it without a check.
     */
    public void setCircle(ModelCircle circle) {
        this.circle = circle;

        // Each tab is updated only when getFragment returns a fragment for it; otherwise getItem
        // reads the new circle from the field when it later builds that tab. The casts rely on
        // getItem's position-to-fragment mapping.
        CircleEpisodeListFragment episodeListFragment = (CircleEpisodeListFragment) (getFragment(TAB_EPISODE));
        if (episodeListFragment != null) {
            episodeListFragment.setCircle(circle);
        }

        ArticleListFragment articleListFragment = (ArticleListFragment) (getFragment(TAB_ARTICLE));
        if (articleListFragment != null) {
            // Same fallback as in getItem, so the article tab picks its date the same way on
            // refresh.
            articleListFragment.setLastAccessDate(circle.getFollowLastAccessDate() == null ?
                    circle.getManageLastAccessDate() : circle.getFollowLastAccessDate());
        }

        CircleManagerListFragment managerListFragment = (CircleManagerListFragment) (getFragment(TAB_MANAGER));
        if (managerListFragment != null) {
            managerListFragment.setCircle(circle);
        }
    }
}
