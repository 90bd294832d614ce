/*
 * Empty subclass that places the Umeng Weibo share callback activity in this package.
 */
package com.lanmebex.motionbooks.weibo;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
