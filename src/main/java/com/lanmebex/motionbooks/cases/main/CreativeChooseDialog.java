/*
 * Full-screen dialog offering two ways to create, article or episode, each opening its editor
 * activity; any click, including one on the background, dismisses it. circleNo is supplied through
 * setCircleNo, kept in the saved state across recreation, and passed only to the article editor.
 * When the dialog closes, the optional DismissListener is told after the base dismissal has run.
 */
package com.lanmebex.motionbooks.cases.main;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.lanmebex.motionbooks.cases.article.ArticleCreateActivity;
import com.lanmebex.motionbooks.cases.create.EpisodeCreateActivity;

public class CreativeChooseDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private DismissListener dismissListener;
    private String circleNo;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (null != circleNo) {
            // Stored only when set, so a restored dialog that had no circle leaves circleNo null.
            outState.putString("circleNo", circleNo);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme_NoTitleBar with STYLE_NORMAL gives a dialog without a title. The window background
        // is cleared in onCreateView.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        if (null != savedInstanceState) {
            circleNo = savedInstanceState.getString("circleNo");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (null != dismissListener) {

            dismissListener.onDismissed();
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A zero-alpha ColorDrawable replaces the default dialog window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The view is inflated once and reused, so the button listeners and fade-in animations are
        // set up only on the first call.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_creative_choose, container, false);
            ImageButton articleBtn = (ImageButton) rootView.findViewById(R.id.btnArticle);
            ImageButton episodeBtn = (ImageButton) rootView.findViewById(R.id.btnEpisode);
            articleBtn.setOnClickListener(this);
            episodeBtn.setOnClickListener(this);
            // The root also listens, so a tap outside the buttons reaches the default case and
            // simply dismisses.
            rootView.setOnClickListener(this);
            articleBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            episodeBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default: {
                break;
            }

            case R.id.btnArticle: {

                Intent intent = new Intent(getContext(), ArticleCreateActivity.class);
                // circleNo may be null here if the dialog was shown without one.
                intent.putExtra("circleNo", circleNo);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                break;
            }

            case R.id.btnEpisode: {

                Intent intent = new Intent(getContext(), EpisodeCreateActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
                break;
            }
        }

        // Runs after every click, whichever branch ran, so the dialog closes once an editor is
        // started or the background is tapped.
        dismiss();
    }

    public void setCircleNo(String circleNo) {
        this.circleNo = circleNo;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public static interface DismissListener {

        void onDismissed();
    }
}
