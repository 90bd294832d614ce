/*
 * Connects a TextEditFragment to the views of its layout and forwards their taps to it. The
 * constructor finds each view by id in the source view, casts it and stores it in a field of the
 * fragment. The eight clickable views also get debounced listeners that call the fragment's
 * cancel, confirm, panel-toggle, bold and keyboard methods. Those views are kept in this object's
 * own fields as well, so unbind can remove the listeners after the fragment's fields are cleared.
 * unbind must follow the constructor exactly once: it nulls the fragment's view fields and
 * detaches every listener, and a second call throws.
 */
package com.lanmebex.motionbooks.create;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.widget.CreateComponentView;

/**
 * Implements ButterKnife's Unbinder, so the fragment can release all of its views and click
 * handlers with a single unbind call.
 */
public class TextEditFragment_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind runs; a null value means the bindings are already cleared, which is
     * how a repeated unbind is caught.
     */
    private TextEditFragment target;

    /**
     * Each of these fields keeps the exact view that received a click listener, so unbind can
     * still reach it after the fragment's own field for that view is set to null.
     */
    private View viewCancel;
    private View viewConfirm;
    private View viewFamily;
    private View viewGravity;
    private View viewSize;
    private View viewColor;
    private View viewStyle;
    private View viewKeyboard;

    /**
     * The required lookups throw if an id is missing from source, and the message names the field
     * and method from the description string, so every listed id must exist in the fragment's
     * layout.
     */
    @UiThread
    public TextEditFragment_ViewBinding(final TextEditFragment target, View source) {
        this.target = target;

        // Reused for each clickable view, which is found once, cast into the fragment's field,
        // saved here for unbind and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancel'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        viewCancel = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous click
        // has been handled, so a quick double tap does not call onCancel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onConfirm'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm();
            }
        });
        // Views that take no listener are found and cast in one call and need no saved reference
        // here, because unbind has nothing to detach from them.
        target.layoutActionBar = Utils.findRequiredViewAsType(source, R.id.layoutActionBar, "field 'layoutActionBar'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iBtnFamily, "field 'iBtnFamily' and method 'toggleFamilyPanel'");
        target.iBtnFamily = Utils.castView(view, R.id.iBtnFamily, "field 'iBtnFamily'", ImageButton.class);
        viewFamily = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleFamilyPanel();
            }
        });
        // Only the ViewStub placeholders for the panels are bound; nothing in this class inflates
        // them.
        target.stubFamily = Utils.findRequiredViewAsType(source, R.id.stubFamily, "field 'stubFamily'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.iBtnGravity, "field 'iBtnGravity' and method 'toggleGravityPanel'");
        target.iBtnGravity = Utils.castView(view, R.id.iBtnGravity, "field 'iBtnGravity'", ImageButton.class);
        viewGravity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleGravityPanel();
            }
        });
        target.stubGravity = Utils.findRequiredViewAsType(source, R.id.stubGravity, "field 'stubGravity'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.iBtnSize, "field 'iBtnSize' and method 'toggleSizePanel'");
        target.iBtnSize = Utils.castView(view, R.id.iBtnSize, "field 'iBtnSize'", ImageButton.class);
        viewSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleSizePanel();
            }
        });
        target.stubTextSize = Utils.findRequiredViewAsType(source, R.id.stubTextSize, "field 'stubTextSize'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.iBtnColor, "field 'iBtnColor' and method 'toggleColorPanel'");
        target.iBtnColor = Utils.castView(view, R.id.iBtnColor, "field 'iBtnColor'", ImageButton.class);
        viewColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleColorPanel();
            }
        });
        target.stubColor = Utils.findRequiredViewAsType(source, R.id.stubColor, "field 'stubColor'", ViewStub.class);
        // Unlike the four buttons above it, the style button calls toggleBold and has no stub of
        // its own.
        view = Utils.findRequiredView(source, R.id.iBtnStyle, "field 'iBtnStyle' and method 'toggleBold'");
        target.iBtnStyle = Utils.castView(view, R.id.iBtnStyle, "field 'iBtnStyle'", ImageButton.class);
        viewStyle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleBold();
            }
        });
        target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layoutMenu, "field 'layoutMenu'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iBtnKeyboard, "field 'iBtnKeyboard' and method 'toggleKeyboard'");
        target.iBtnKeyboard = Utils.castView(view, R.id.iBtnKeyboard, "field 'iBtnKeyboard'", ImageButton.class);
        viewKeyboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleKeyboard();
            }
        });
        target.viewComponent = Utils.findRequiredViewAsType(source, R.id.viewComponent, "field 'viewComponent'", CreateComponentView.class);
    }

    /**
     * CallSuper requires any override to call this method, so the listeners are still detached.
     */
    @Override
    @CallSuper
    public void unbind() {
        TextEditFragment target = this.target;

        // A second call finds target already null and throws rather than quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Let go of the reference in #unbind()
        this.target = null;

        // Clearing the fragment's fields drops its references to these views while the fragment
        // itself stays alive.
        target.tvCancel = null;
        target.tvConfirm = null;
        target.layoutActionBar = null;
        target.iBtnFamily = null;
        target.stubFamily = null;
        target.iBtnGravity = null;
        target.stubGravity = null;
        target.iBtnSize = null;
        target.stubTextSize = null;
        target.iBtnColor = null;
        target.stubColor = null;
        target.iBtnStyle = null;
        target.layoutMenu = null;
        target.iBtnKeyboard = null;
        target.viewComponent = null;

        // The listeners are removed through the saved views because the fragment's fields were
        // just cleared; this also drops each anonymous listener's hold on target.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewFamily.setOnClickListener(null);
        viewFamily = null;
        viewGravity.setOnClickListener(null);
        viewGravity = null;
        viewSize.setOnClickListener(null);
        viewSize = null;
        viewColor.setOnClickListener(null);
        viewColor = null;
        viewStyle.setOnClickListener(null);
        viewStyle = null;
        viewKeyboard.setOnClickListener(null);
        viewKeyboard = null;
    }
}
