/*
 * A text view that shows a photo's place in a selection. setNumber with a positive value selects
 * it and shows the number on the selected background. Zero or less clears the text and shows the
 * unselected background. Every constructor runs init, so it starts unselected.
 */
package com.lanmebex.motionbooks.common.photo;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lanmebex.motionbooks.common.R;

public class PhotoPickIndicator extends AppCompatTextView {
    /**
     * The last value given to setNumber; zero or less means not selected.
     */
    private int number;

    public PhotoPickIndicator(Context context) {
        super(context);
        init();
    }

    public PhotoPickIndicator(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public PhotoPickIndicator(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setMaxLines(1);
        setGravity(Gravity.CENTER);

        setSelected(false);
    }

    @Override
    public void setSelected(boolean select) {
        // A direct call to setSelected(true) shows whatever number is stored, so setNumber is the
        // call that keeps the text and the state in step.
        super.setSelected(select);
        if(select){
            setText(String.valueOf(number));
            // The text appearance is applied only when selecting; deselecting leaves it unchanged.
            setTextAppearance(getContext(), R.style.PhotoPickIndicatorTextStyle);
            setBackgroundResource(R.drawable.album_selected_pre);
        }else{
            setText("");
            setBackgroundResource(R.drawable.album_selected);
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        if(number > 0){
            setSelected(true);
        }else{
            setSelected(false);
        }
    }
}
