/*
 * Binds NarrateChooseFragment's annotated fields to views found under a given root and sends
 * clicks to the fragment's handler methods; unbind undoes all of this. Each of the three buttons
 * is looked up as a required view, cast to its field type, kept in a view field and given a
 * DebouncingOnClickListener that calls the matching method, while ivGuide is only bound. unbind
 * may run once: it clears the target reference first, then the fragment's fields and the click
 * listeners.
 */
package com.lanmebex.motionbooks.cases.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;

public class NarrateChooseFragment_ViewBinding implements Unbinder {
    private NarrateChooseFragment target;

    /**
     * These three fields are kept so unbind can detach the click listeners from the same views.
     */
    private View view2131624081;
    private View view2131624251;
    private View view2131624252;

    @UiThread
    public NarrateChooseFragment_ViewBinding(final NarrateChooseFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and the text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onBackClicked'");
        target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
        view2131624081 = view;
        // DebouncingOnClickListener drops clicks that arrive before its re-enable post runs, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnVoiceOver, "field 'btnVoiceOver' and method 'onVoiceOverChoosen'");
        target.btnVoiceOver = Utils.castView(view, R.id.btnVoiceOver, "field 'btnVoiceOver'", Button.class);
        view2131624251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVoiceOverChoosen();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDialogue, "field 'btnDialogue' and method 'onDialogueChoosen'");
        target.btnDialogue = Utils.castView(view, R.id.btnDialogue, "field 'btnDialogue'", Button.class);
        view2131624252 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDialogueChoosen();
            }
        });
        target.ivGuide = Utils.findRequiredViewAsType(source, R.id.ivGuide, "field 'ivGuide'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NarrateChooseFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iBtnBack = null;
        target.btnVoiceOver = null;
        target.btnDialogue = null;
        target.ivGuide = null;

        view2131624081.setOnClickListener(null);
        view2131624081 = null;
        view2131624251.setOnClickListener(null);
        view2131624251 = null;
        view2131624252.setOnClickListener(null);
        view2131624252 = null;
    }
}
