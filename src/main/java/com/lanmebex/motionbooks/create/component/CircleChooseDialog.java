/*
 * Builds and shows a dialog for picking one circle from a list. It preselects currentCircleNo when
 * one is given and passes the confirmed item to consumer. When the activity is finishing it
 * returns null and shows nothing. Otherwise it shows the dialog first, then sets the window's
 * layout and looks up the list and buttons from that window.
 */
package com.lanmebex.motionbooks.create.component;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.Callbacks;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.create.adapter.CirclePickAdapter;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.ListUtils;

import java.util.List;

/**
 * 选择发送的圈子的弹出框
 */
public class CircleChooseDialog {

    public static AlertDialog showCircleChooseDialog(Activity activity,
                                                     List<ModelCircleListItem> items,
                                                     String currentCircleNo,
                                                     @FeedKind.FeedKindDef int publishType,
                                                     final Callbacks.Consumer<ModelCircleListItem> consumer) {
        if (activity.isFinishing()) {
            return null;
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The layout is set on the window after show(), and every view below is looked up from
        // that window.
        dialog.show();
        Window window = DialogUtils.getSizedWindow(dialog);
        window.setContentView(R.layout.dialog_circle_choose);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

        RecyclerView listCircles = (RecyclerView) window.findViewById(R.id.listCircles);
        listCircles.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        listCircles.addItemDecoration(new ListSpacingDecoration(activity.getResources().getDimensionPixelOffset(R.dimen.space_medium_large), 0));

        // With more than 8 items the list height is capped at circle_pick_max_height; 8 or fewer
        // keep the layout's own height. The cast assumes the list's parent is a LinearLayout.
        if (items.size() > 8) {
            //设置recyclerview高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listCircles.getLayoutParams();
            params.height = activity.getResources().getDimensionPixelOffset(R.dimen.circle_pick_max_height);
            listCircles.setLayoutParams(params);
        }

        final CirclePickAdapter adapter = new CirclePickAdapter(activity, publishType);
        listCircles.setAdapter(adapter);

        // An empty or null list leaves the adapter empty, and the preselection is applied only
        // with a non-empty circle number.
        if (ListUtils.isNotEmpty(items)) {
            adapter.setItems(items);
            if (!TextUtils.isEmpty(currentCircleNo)) {
                adapter.setSelectedCircleNo(currentCircleNo);
            }
        }

        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelCircleListItem selItem = adapter.getSelectedItem();
                // With nothing selected, confirm does nothing and the dialog stays open; otherwise
                // it is dismissed before consumer runs.
                if (selItem == null)
                    return;

                dialog.dismiss();
                if (consumer != null) {
                    consumer.accept(selItem);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Back and outside taps also dismiss the dialog, and consumer is not called.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}
