/*
 * Connects the fragment's annotated view fields and click methods to the views of its inflated
 * layout, and undoes this on unbind. The constructor finds each required view by id and casts it
 * into its field. It also gives the cancel and publish text views debouncing click listeners that
 * call onCancel and publish. unbind nulls those fields, removes the listeners and may run only
 * once.
 */
package com.lanmebex.motionbooks.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmebex.motionbooks.R;

public class ArticlePublishFragment_ViewBinding implements Unbinder {
    private ArticlePublishFragment target;
    private View tvCancelView;
    private View tvPublishView;

    @UiThread
    public ArticlePublishFragment_ViewBinding(final ArticlePublishFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancel'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'publish'");
        target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
        tvPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publish();
            }
        });
        target.listContent = Utils.findRequiredViewAsType(source, R.id.listContent, "field 'listContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticlePublishFragment target = this.target;
        // target is nulled by the first unbind, so a second call throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvCancel = null;
        target.tvPublish = null;
        target.listContent = null;

        // Removing the listeners means the views no longer hold a reference to the fragment
        // through them.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvPublishView.setOnClickListener(null);
        tvPublishView = null;
    }
}
