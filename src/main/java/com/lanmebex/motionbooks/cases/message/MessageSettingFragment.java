package com.lanmebex.motionbooks.cases.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.NotificationCheckedView;

/**
 * 消息设置界面。
 *
 */
public class MessageSettingFragment extends DialogFragment
        implements View.OnClickListener {

    private ImageButton backButton;
    private NotificationCheckedView commentNotification;
    private NotificationCheckedView likeNotification;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_setting, container, false);

        backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
        backButton.setOnClickListener(this);

        commentNotification = (NotificationCheckedView)rootView.findViewById(R.id.tvCommentNotification);
        likeNotification = (NotificationCheckedView)rootView.findViewById(R.id.tvLikeNotification);

        commentNotification.setSettingType(6);
        likeNotification.setSettingType(5);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                dismiss();
                break;
        }
    }
}
