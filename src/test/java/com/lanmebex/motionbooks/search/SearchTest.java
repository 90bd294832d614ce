package com.lanmebex.motionbooks.search;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanmebex.motionbooks.AppTestSupport;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseFragmentPagerAdapter;
import com.lanmebex.motionbooks.common.base.BaseListFragment;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.lanmebex.motionbooks.circle.CirclesTest.openTab;
import static com.lanmebex.motionbooks.circle.CirclesTest.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search tab: a word typed and sent from the keyboard finds episodes, circles and profiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void signOut() {
        SessionManager.getInstance().clearSession();
    }

    static void search(MainActivity activity, String word) {
        EditText input = activity.findViewById(R.id.edtInput);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Turns the pager to a page and waits until that page's list exists to take the word. */
    static void turnTo(ViewPager pager, int page) throws Exception {
        pager.setCurrentItem(page);
        BaseFragmentPagerAdapter pages = (BaseFragmentPagerAdapter) pager.getAdapter();
        assertTrue(AppTestSupport.waitFor(() -> pages.getFragment(page) != null
                && ((BaseListFragment) pages.getFragment(page)).getPresenter() != null));
    }

    @Test
    public void aWordFindsEpisodesCirclesAndProfiles() throws Exception {
        MainActivity activity = openTab(1);
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.viewPager) != null));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        turnTo(pager, 0);
        // the page's own first load (no word yet) is in before the word is typed: answered later, it would replace the word's results
        BaseListFragment episodes = (BaseListFragment) ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(0);
        assertTrue(AppTestSupport.waitFor(() -> !episodes.getPresenter().getAdapter().getItems().isEmpty()));
        search(activity, "lantern");
        assertTrue(shows(activity, "The Lantern Keeper"));
        assertFalse(AppTestSupport.texts(activity).contains("Paper Boats"));

        // A word typed on one page goes to the page the user turns to.
        search(activity, "city");
        turnTo(pager, 1);
        assertTrue(shows(activity, "City Sketches"));

        search(activity, "keeper");
        turnTo(pager, 2);
        assertTrue(shows(activity, "Kai"));
    }
}
