/*
 * Shows a description cut to two lines with an ellipsis and a down arrow when it runs past two
 * lines, and a tap switches between that collapsed form and the full text. setDesc picks the
 * starting form and records it in state. It uses a width-based estimate when the view is already
 * laid out, or the TextView's real line count in a posted LineCheckTask. Taps on the arrow or
 * anywhere on the view post ToggleTask, which moves state between collapsed and expanded.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private TextView descView;
    private ImageButton toggleButton;

    private ToggleTask toggleTask;
    private LineCheckTask measureTask;

    private int state=0;//0:原始， 1:未展开 2:已展开

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as the root, inflate attaches the layout and returns this view, so
        // rootView is the widget itself.
        rootView = inflate(context, R.layout.widget_collapsible_textview, this);
        rootView.setPadding(0, -1, 0, 0);

        descView = (TextView) rootView.findViewById(R.id.tvDesc);
        toggleButton = (ImageButton) rootView.findViewById(R.id.iBtnOp);

        toggleButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        toggleTask=new ToggleTask();
        measureTask =new LineCheckTask();
    }

    public final void setDesc(String desc) {
        descView.setText(desc);
        if(rootView.getWidth()>0){
            // Estimates lines by dividing the single-line text width by the view width and
            // rounding up. 1300 px of text in a 500 px view gives 2 with remainder 300, so 3 lines
            // and the collapsed form; exactly 1000 px gives 2 lines and no button.
            int textLength=(int)descView.getPaint().measureText(desc);
            int descLineCount;
            if(textLength%rootView.getWidth()==0){
                descLineCount=textLength/rootView.getWidth();
            }else {
                descLineCount=textLength/rootView.getWidth()+1;
            }
            if(descLineCount>2) {
                descView.setMaxLines(2);
                descView.setEllipsize(TextUtils.TruncateAt.END);
                toggleButton.setVisibility(VISIBLE);
                toggleButton.setImageResource(R.drawable.btn_collapsible_down_selector);
                state=1;
            }else{//不足3行直接隐藏收缩按钮
                toggleButton.setVisibility(GONE);
                descView.setMaxLines(3);//显示3行文字
                state=0;
            }
        }else{
            // Before layout the width is 0, so the check is posted to run later, when getLineCount
            // reflects the real wrapping.
            post(measureTask);
        }
    }

    @Override
    public void onClick(View v) {
        // The toggle runs on a later pass of the UI thread. A tap on the button is handled by the
        // button's own listener, so one tap toggles once.
        post(toggleTask);
    }

    class ToggleTask implements Runnable {

        @Override
        public void run() {
            // State 0 keeps the short form; only states 1 and 2 alternate.
            if (state == 0) {//三行之内的文字，没必要折叠
                toggleButton.setVisibility(GONE);
                descView.setMaxLines(3);//显示3行文字
            } else if (state == 2) {//已展开需要折叠起来
                descView.setMaxLines(2);//显示2行文字
                descView.setEllipsize(TextUtils.TruncateAt.END);
                toggleButton.setVisibility(VISIBLE);
                toggleButton.setImageResource(R.drawable.btn_collapsible_down_selector);
                state = 1;
            } else if (state == 1) {//没展开需要展开起来
                descView.setEllipsize(null);//非常关键！取消省略号的显示
                descView.setMaxLines(Integer.MAX_VALUE);
                toggleButton.setVisibility(VISIBLE);
                toggleButton.setImageResource(R.drawable.btn_collapsible_up_selector);
                state = 2;
            }
        }
    }

    class LineCheckTask implements Runnable {

        @Override
        public void run() {
            if(descView.getLineCount()>2) {
                descView.setMaxLines(2);
                descView.setEllipsize(TextUtils.TruncateAt.END);
                toggleButton.setVisibility(VISIBLE);
                toggleButton.setImageResource(R.drawable.btn_collapsible_down_selector);
                state=1;
            }else{//不足3行直接隐藏收缩按钮
                toggleButton.setVisibility(GONE);
                descView.setMaxLines(3);//显示3行文字
            }
        }
    }
}
