/*
 * Hands the incoming deep link to the DeepLinkDispatch delegate, which starts the page registered
 * for its URI in DeepLinkTargets, then closes this activity so it leaves no screen behind.
 */
package com.lanmebex.motionbooks.cases.deeplink;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;

/**
 * 按深度链接分发到对应页面后立即结束自身。
 */
@DeepLinkHandler({DeepLinkTargets.class})
public class DeepLinkActivity extends AppCompatActivity {

    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        
        super.onCreate (savedInstanceState);
        
        DeepLinkDelegate deepLinkDelegate = new DeepLinkDelegate (new DeepLinkTargetsLoader ());
        deepLinkDelegate.dispatchFrom (this);
        
        // Finishing right after dispatch keeps this routing activity off the back stack, so
        // pressing back returns to whatever was open before the link.
        this.finish ();
    }
}
