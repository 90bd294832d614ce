package com.lanmebex.motionbooks.util;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A DialogUtil button listener that receives the dialog itself.
 */
public abstract class DialogConfirmListener implements DialogInterface.OnClickListener {

    public abstract void onClick(Dialog dialog);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onClick((Dialog) dialog);
    }
}
