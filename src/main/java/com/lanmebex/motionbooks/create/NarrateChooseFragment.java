/*
 * Shows a full-screen dialog offering two narration kinds, voice-over or dialogue, and reports the
 * choice or a cancel to a NarrateChooseListener given through setListener. ButterKnife binds the
 * buttons and guide image in onCreateView, routes their clicks to the @OnClick methods and
 * releases them in onDestroyView. The guide image starts invisible; after layout GuideLayoutTask
 * places it above the voice-over button and shows it until GuideManager flag 2 is set, which
 * choosing voice-over does. Every exit path dismisses first and then notifies the listener, and
 * analytics marks the page start and end on resume and pause.
 */
package com.lanmebex.motionbooks.create;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.main.share.GuideManager;
import com.lanmebex.utils.AppUtil;

import java.lang.ref.WeakReference;

/**
 * 旁白选择器<br/>
 */
public class NarrateChooseFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    interface NarrateChooseListener {

        /**
         * 旁白选定
         *
         * @param narrateType 旁白类型
         */
        void onNarrateChosen(@NarrateType.NarrateTypeValue int narrateType);

        /**
         * 取消旁白选择
         */
        void onNarrateCancelled();

    }

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.btnVoiceOver)
    Button btnVoiceOver;
    @BindView(R.id.btnDialogue)
    Button btnDialogue;
    @BindView(R.id.ivGuide)
    ImageView ivGuide;

    Unbinder unbinder;

    /**
     * May be null; each callback checks it, and onDestroy clears it.
     */
    private NarrateChooseListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        int theme = android.R.style.Theme_NoTitleBar;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A color of 0 is fully transparent, so the window draws no background of its own;
        // registering the key listener routes back presses to onKey.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnKeyListener(this);

        View view = inflater.inflate(R.layout.fragment_narrate_choose, container, false);
        unbinder = ButterKnife.bind(this, view);
        // INVISIBLE rather than GONE keeps the image in layout, so GuideLayoutTask can read its
        // measured height before showing it.
        ivGuide.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Posting to the view's queue defers positioning until after layout, when heights and tops
        // are real.
        ivGuide.post(new GuideLayoutTask(this));
    }

    /**
     * Holds the fragment weakly so a pending task does not keep it alive, and checks ivGuide
     * because unbinding clears that field after the view is destroyed.
     */
    private static class GuideLayoutTask implements Runnable {

        GuideLayoutTask(NarrateChooseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private WeakReference<NarrateChooseFragment> fragmentRef;

        @Override
        public void run() {
            NarrateChooseFragment episodeEditFragment = fragmentRef.get();
            if (episodeEditFragment != null) {
                if (episodeEditFragment.ivGuide != null) {

                    ImageView ivGuide = episodeEditFragment.ivGuide;

                    Resources resource = episodeEditFragment.getResources();

                    // Top margin is button top plus action bar height minus guide height plus a
                    // small gap, all in pixels. Example: top 500, bar 56, height 120, gap 8 gives
                    // 444.
                    int height = ivGuide.getHeight();
                    int actionbarHeight = resource.getDimensionPixelOffset(R.dimen.action_bar_height);
                    int top = episodeEditFragment.btnVoiceOver.getTop();
                    int margin = resource.getDimensionPixelOffset(R.dimen.space_small);
                    int leftMargin = 0;
                    top += actionbarHeight;
                    top -= height;
                    top += margin;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivGuide.getLayoutParams();
                    layoutParams.setMargins(leftMargin, top, 0, 0);
                    ivGuide.setLayoutParams(layoutParams);

                    if (GuideManager.hasFlag(2)) {
                        ivGuide.setVisibility(View.INVISIBLE);
                    } else {
                        ivGuide.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("create");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("create");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; it must run after the super call and only
        // once.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        dismiss();
        if (listener != null) {
            listener.onNarrateCancelled();
        }
    }

    /**
     * Hides the guide and sets flag 2, so later instances keep it hidden, before dismissing and
     * reporting the choice.
     */
    @OnClick(R.id.btnVoiceOver)
    void onVoiceOverChoosen() {
        ivGuide.setVisibility(View.GONE);
        GuideManager.addFlag(2);
        Analytics.onEvent(AppUtil.appContext, "create_story");
        dismiss();
        if (listener != null) {
            listener.onNarrateChosen(NarrateType.VOICEOVER);
        }
    }

    /**
     * Unlike voice-over, this leaves the guide flag untouched.
     */
    @OnClick(R.id.btnDialogue)
    void onDialogueChoosen() {
        Analytics.onEvent(AppUtil.appContext, "create_composelines");
        dismiss();
        if (listener != null) {
            listener.onNarrateChosen(NarrateType.DIALOGUE);
        }
    }

    /**
     * This listener receives both the down and the up event of a key. Only the up event of the
     * back key closes the dialog; its down and repeat events are consumed. Other keys return
     * false and keep their default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    if (listener != null) {
                        listener.onNarrateCancelled();
                    }
                }
                result = true;
                break;
        }

        return result;

    }

    /**
     * Without a listener, every button only dismisses the dialog.
     */
    public void setListener(NarrateChooseListener listener) {
        this.listener = listener;
    }

}
