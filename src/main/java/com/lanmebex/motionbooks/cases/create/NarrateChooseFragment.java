/*
 * Presents a dialog with a transparent window background that offers voice-over or dialogue. The
 * choice goes to a ChooseListener as type 1 or 2, and the back button or Back key calls onBack.
 * Views and click handlers are bound in onCreateView and unbound in onDestroyView. A guide image
 * shows until GuideFlags has flag 2 marked, which choosing voice-over does. Each handler dismisses
 * the dialog before calling the listener, which may be unset.
 */
package com.lanmebex.motionbooks.cases.create;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.create.model.SoundEffectType;
import com.lanmebex.motionbooks.utils.GuideFlags;

public class NarrateChooseFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it to clear the bound
     * views and click listeners.
     */
    Unbinder unbinder;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.btnVoiceOver)
    Button btnVoiceOver;
    @BindView(R.id.btnDialogue)
    Button btnDialogue;
    @BindView(R.id.ivGuide)
    ImageView ivGuide;

    private ChooseListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The key listener sends Back presses to onKey, which consumes them in place of the
        // dialog's default handling.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnKeyListener(this);
        View view = inflater.inflate(R.layout.fragment_narrate_choose, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Guide visibility is set here, after onCreateView has bound ivGuide.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (GuideFlags.isShown(2)) {
            ivGuide.setVisibility(View.GONE);
        } else {
            ivGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        this.dismiss();
        if (listener != null) {
            listener.onBack();
        }
    }

    @OnClick(R.id.btnVoiceOver)
    void onVoiceOverChoosen() {
        ivGuide.setVisibility(View.GONE);
        GuideFlags.markShown(2);
        this.dismiss();
        if (listener != null) {
            listener.onChoose(1);
        }
    }

    @OnClick(R.id.btnDialogue)
    void onDialogueChoosen() {
        this.dismiss();
        if (listener != null) {
            listener.onChoose(2);
        }
    }

    /**
     * Back is consumed on both key down and key up, but it is acted on only for ACTION_UP, so one
     * press dismisses and calls onBack once. Other keys return false and get normal handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    this.dismiss();
                    if (listener != null) {
                        listener.onBack();
                    }
                }
                handled = true;
                break;
        }
        return handled;
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    /**
     * onChoose receives 1 from the voice-over button and 2 from the dialogue button.
     */
    interface ChooseListener {

        void onChoose(@SoundEffectType.Type int type);

        void onBack();
    }

}
