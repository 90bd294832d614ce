/*
 * Empty subclass that places the Umeng WeChat callback activity in the wxapi package.
 */
package com.lanmebex.motionbooks.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
