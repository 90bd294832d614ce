/*
 * A circular image that, when clicked, opens CircleDetailActivity for the current userId with a
 * slide-in transition.
 */
package com.lanmebex.motionbooks.ui.widget.interaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;

public class CreateEpisodeImageView extends CircleImageView implements View.OnClickListener {

    public CreateEpisodeImageView(Context context) {
        this(context, null);
    }

    public CreateEpisodeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateEpisodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Acts only when userId is positive. The same userId is passed as the circle number the
        // circle screen (the older version's topic detail) reads.
        if (MotionBooksApplication.userId > 0) {
            Intent intent = new Intent(getContext(), CircleDetailActivity.class);
            intent.putExtra("circleNo", String.valueOf(MotionBooksApplication.userId));

            getContext().startActivity(intent);
            // overridePendingTransition needs an Activity. With any other context the screen still
            // opens, using the default animation.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
            }
        }
    }
}
