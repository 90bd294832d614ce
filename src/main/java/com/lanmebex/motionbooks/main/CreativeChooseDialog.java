/*
 * A full-screen, transparent dialog that offers two fading-in buttons: publish an article or
 * create an episode. Any tap, on a button or on the background, closes it. The article screen
 * receives the circleNo set by the caller, and that value survives recreation through the saved
 * state. The optional dismiss listener is told after every dismissal.
 */
package com.lanmebex.motionbooks.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.article.ArticlePublishActivity;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.utils.AppUtil;

public class CreativeChooseDialog extends DialogFragment
        implements View.OnClickListener {

    /**
     * Set through setCircleNo before showing, and restored in onCreate after recreation. Only the
     * article intent receives it, and it may be null.
     */
    private String circleNo;

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Held only in memory and not saved. After recreation it is null until the caller sets it
     * again.
     */
    private DismissListener dismissListener;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is written only when there is a value, so a restored dialog reads null in
        // onCreate in both cases.
        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title, full-screen theme lets the layout cover the whole window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The clear window background lets the layout's own background show through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_creative_choose, container, false);

        ImageButton btnArticle = (ImageButton) view.findViewById(R.id.btnArticle);
        ImageButton btnEpisode = (ImageButton) view.findViewById(R.id.btnEpisode);

        btnArticle.setOnClickListener(this);
        btnEpisode.setOnClickListener(this);
        // Taps on the root match no case in onClick and fall straight through to dismiss, so
        // tapping the background closes the dialog.
        view.setOnClickListener(this);

        btnArticle.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        btnEpisode.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnArticle:

                Intent articleIntent = new Intent(getContext(), ArticlePublishActivity.class);
                articleIntent.putExtra("circleNo", circleNo);
                getActivity().startActivity(articleIntent);
                // Replaces the default enter animation with the app's own, and uses none for the
                // screen being left.
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                Analytics.onEvent(AppUtil.appContext, "mo_moments");
                break;
            case R.id.btnEpisode:
                Intent episodeIntent = new Intent(getContext(), EpisodeCreateActivity.class);
                getActivity().startActivity(episodeIntent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                Analytics.onEvent(AppUtil.appContext, "mo_moboo");
                break;
        }
        // Runs for every click, whether or not a case matched.
        dismiss();
    }

    public void setCircleNo(String circleNo) {
        this.circleNo = circleNo;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
