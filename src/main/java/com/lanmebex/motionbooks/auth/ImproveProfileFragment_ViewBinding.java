/*
 * Connects an ImproveProfileFragment to its layout. The constructor fills five view fields, sends
 * clicks on the submit label, the header image and the back button to fragment methods, and reads
 * the header_large dimension from the source view's resources. Each clickable view is kept in its
 * own field so that unbind can detach its listener. unbind clears the fragment's fields and throws
 * if it is called a second time.
 */
package com.lanmebex.motionbooks.auth;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.motionbooks.R;

public class ImproveProfileFragment_ViewBinding implements Unbinder {
    private ImproveProfileFragment target;

    private View submitView;
    private View headerView;
    private View backView;

    @UiThread
    public ImproveProfileFragment_ViewBinding(final ImproveProfileFragment target, View source) {
        this.target = target;

        View view;
        // tvSubmit is both a field and a click target, so it is looked up once, cast, and then
        // given the listener that calls submit.
        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'submit'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.layoutActionBar = Utils.findRequiredViewAsType(source, R.id.layoutActionBar, "field 'layoutActionBar'", FrameLayout.class);
        // The header image is also both a field and a click target, and a tap on it opens the
        // photo picker through onChangeHeader.
        view = Utils.findRequiredView(source, R.id.ivHeader, "field 'ivHeader' and method 'onChangeHeader'");
        target.ivHeader = Utils.castView(view, R.id.ivHeader, "field 'ivHeader'", SimpleDraweeView.class);
        headerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeHeader();
            }
        });
        target.edtNickname = Utils.findRequiredViewAsType(source, R.id.edtNickname, "field 'edtNickname'", EditText.class);
        target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edtDescription, "field 'edtDescription'", EditText.class);
        // The back button is bound only for its click handler and has no fragment field.
        view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });

        // The dimension is read through the source view's context and converted to whole pixels,
        // which fills the fragment's int field.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mHeaderSize = res.getDimensionPixelSize(R.dimen.header_large);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImproveProfileFragment target = this.target;
        // Fails on a second call, because target was already set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubmit = null;
        target.layoutActionBar = null;
        target.ivHeader = null;
        target.edtNickname = null;
        target.edtDescription = null;

        // Removing the listeners drops the captured fragment references that the views would
        // otherwise keep.
        submitView.setOnClickListener(null);
        submitView = null;
        headerView.setOnClickListener(null);
        headerView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
