/*
 * Hosts the full circle list by giving the navigation-bar base activity a new CirclesFragment as
 * content, without using saved state.
 */
package com.lanmebex.motionbooks.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmebex.motionbooks.main.BaseNavBarActivity;

public class CirclesActivity extends BaseNavBarActivity {

  @Override
  protected Fragment createContentFragment(Bundle savedInstanceState) {
    return CirclesFragment.newInstance();
  }
}
