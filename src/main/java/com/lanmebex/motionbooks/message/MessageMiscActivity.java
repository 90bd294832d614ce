/*
 * Hosts a MessageMiscFragment in a simple fragment layout and passes on the page type and new-item
 * count from the launching intent. The fragment is added only when the container is empty, so
 * after the activity is recreated the fragment restored by the fragment manager is kept rather
 * than doubled.
 */
package com.lanmebex.motionbooks.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.utils.FragmentUtil;

public class MessageMiscActivity extends BaseActivity {

    /**
     * Page type codes passed as the pageType extra; MessageMiscFragment picks a list from them and
     * finishes the activity for any other value.
     */
    public static final int TYPE_COMMENT = 1;

    public static final int TYPE_LIKE = 2;

    public static final int TYPE_FOLLOW = 3;

    public static final int TYPE_SYSTEM = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        // These defaults apply only if getIntent() returns null; a present intent without pageType
        // yields 0, which MessageMiscFragment treats as unknown and closes the page.
        int pageType = TYPE_COMMENT;
        int dataCount = 0;
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("pageType", 0);
            dataCount = getIntent().getIntExtra("dataCount", 0);
        }

        // Adds a fragment only when R.id.layoutFragment holds none, as on first launch, so a
        // fragment restored from saved state is not duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.layoutFragment) == null) {

            Fragment fragment = MessageMiscFragment.newInstance(pageType, dataCount);

            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.layoutFragment);
            // Marks the new fragment as visible to the user right after it is placed in the
            // container.
            fragment.setUserVisibleHint(true);
        }

    }
}
