package com.lanmebex.motionbooks.cases.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.base.BaseNavBarActivity;

/**
 * 消息 Activity 类
 *
 */
public class MessageActivity extends BaseNavBarActivity {

    @Override
    protected Fragment createContentFragment(Bundle savedInstanceState) {
        return new MessageFragment();
    }

}
