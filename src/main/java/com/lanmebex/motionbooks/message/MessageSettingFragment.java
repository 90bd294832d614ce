/*
 * Shows message notification settings as a full-screen dialog with no title bar, using
 * Theme_NoTitleBar with STYLE_NORMAL. It holds two NotificationCheckedView switches, one bound to
 * PushType.NOTICE_COMMENT and one to PushType.NOTICE_LIKE; what happens on toggling is up to that
 * widget. The back button closes the dialog. MessageFragment opens it from its settings button.
 */
package com.lanmebex.motionbooks.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.codes.PushType;
import com.lanmebex.motionbooks.setting.widgets.NotificationCheckedView;

public class MessageSettingFragment extends DialogFragment implements View.OnClickListener {

    private View rootView;

    private ImageButton backButton;

    private NotificationCheckedView commentSwitch;

    private NotificationCheckedView likeSwitch;

    public MessageSettingFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate, before the dialog is created, so the full-screen theme
        // takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated again on every call, unlike MessageFragment, so the switches are
        // new instances each time and get their setting type again.
        rootView = inflater.inflate(R.layout.fragment_message_setting, container, false);
        backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
        backButton.setOnClickListener(this);

        commentSwitch = (NotificationCheckedView) rootView.findViewById(R.id.tvCommentNotification);
        likeSwitch = (NotificationCheckedView) rootView.findViewById(R.id.tvLikeNotification);

        // Each switch is told which push setting it stands for; the widget works out its state and
        // saving from that type.
        commentSwitch.setSettingType(PushType.NOTICE_COMMENT);
        likeSwitch.setSettingType(PushType.NOTICE_LIKE);

        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iBtnBack:
                // Closes only this dialog; the MessageFragment underneath stays open.
                dismiss();

                break;
        }

    }
}
