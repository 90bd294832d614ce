/*
 * Shows the message screen inside BaseNavBarActivity by supplying a new MessageFragment as its
 * content fragment.
 */
package com.lanmebex.motionbooks.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.main.BaseNavBarActivity;

public class MessageActivity extends BaseNavBarActivity {

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {

        return new MessageFragment();

    }
}
