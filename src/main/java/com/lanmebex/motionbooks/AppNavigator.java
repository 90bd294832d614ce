package com.lanmebex.motionbooks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.lanmebex.motionbooks.comment.CommentFragment;

public class AppNavigator {

    public static void openAuthScreen(@NonNull Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("moboo://auth"));
        activity.startActivity(intent);
        // Called after startActivity so that these two animations replace the default transition
        // for that launch.
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    public static void showCommentDialog(@NonNull FragmentManager fragmentManager, @NonNull String articleNo, String toAuthId, String toAuthName) {
        CommentFragment.newInstance(articleNo, toAuthId, toAuthName).show(fragmentManager, "comment");
    }

}
