/*
 * Shows a simple list page with a back button and an optional title, built on the linear list base
 * fragment. The title set through setPageTitle is saved and restored with the instance state, and
 * it is written into the title view when the view exists or is next created.
 */
package com.lanmebex.motionbooks.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Provider;

/**
 * 基本列表Fragment
 */
public class MiscListFragment extends BaseListLinearFragment implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;

    /**
     * Null means no title was set; the title view is then left unchanged.
     */
    private String pageTitle;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-null title is saved, so a restore without one leaves pageTitle null.
        if (pageTitle != null) {
            outState.putString("pageTitle", pageTitle);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            pageTitle = savedInstanceState.getString("pageTitle");
        }

        // Supplies layout params that center the list's view horizontally and vertically in a
        // RelativeLayout parent at full width.
        setLayoutParamsProvider(new Provider<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams get() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                return params;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The container is kept across view recreation, so the layout is inflated and its views are
        // looked up only once.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_profile_misc_list, container, false);

            backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
            titleView = (TextView) this.container.findViewById(R.id.tvPageTitle);
        }

        // The base class is called after the container is assigned here.
        super.onCreateView(inflater, container, savedInstanceState);

        // The listener and title are set again on each call, even when the cached container is
        // reused.
        backButton.setOnClickListener(this);

        if (pageTitle != null) {
            titleView.setText(pageTitle);
        }

        return this.container;
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled; it finishes the hosting activity.
        switch (v.getId()) {
            case R.id.iBtnBack:
                AppUtil.finishActivity(getActivity());
                break;
        }
    }

    /**
     * A null title is ignored. Before the view exists, the title is only stored and is applied in
     * onCreateView.
     */
    public void setPageTitle(String pageTitle) {
        if (pageTitle != null) {
            this.pageTitle = pageTitle;
            if (titleView != null) {
                titleView.setText(pageTitle);
            }
        }
    }
}
