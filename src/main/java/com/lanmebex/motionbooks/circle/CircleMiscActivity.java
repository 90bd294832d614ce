/*
 * Shows one paged list of people for a circle, either its managers or its fans, inside a single
 * list fragment. On first creation the page type, circle and isSelf flag come from the launching
 * intent; after recreation they come from the saved bundle, which onSaveInstanceState fills under
 * the same keys. onCreate picks the list from the page type and finishes the activity for any
 * other value. showList then wires the fragment, an IndexLoadStrategy and a ListPresenter together
 * around one adapter.
 */
package com.lanmebex.motionbooks.circle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle2.CircleFanList;
import com.lanmebex.motionbooks.circle2.CircleManagerList;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.main.MiscListFragment;
import com.lanmebex.motionbooks.profile.adapter.ProfileListAdapter;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Provider;

public class CircleMiscActivity extends BaseActivity {

  /**
   * Values of the pageType intent extra; when the extra is missing, the partner (manager) list is
   * shown.
   */
  public static final int PAGE_TYPE_PARTNER = 1;
  public static final int PAGE_TYPE_FANS = 2;
  private int pageType;
  /**
   * If this is null, neither list method builds anything and the fragment is never added.
   */
  private ModelCircle circle;
  private boolean isSelf;
  private MiscListFragment listFragment;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // These keys must match the ones read back in onCreate; curPageType differs from the intent
    // extra name pageType.
    outState.putInt("curPageType", pageType);
    outState.putBoolean("isSelf", isSelf);
    outState.putSerializable("circle", circle);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_simple_fragment);
    if (savedInstanceState != null) {
      pageType = savedInstanceState.getInt("curPageType");
      circle = (ModelCircle) savedInstanceState.getSerializable("circle");
      isSelf = savedInstanceState.getBoolean("isSelf");
    } else {
      pageType = getIntent().getIntExtra("pageType", PAGE_TYPE_PARTNER);
      circle = (ModelCircle) getIntent().getSerializableExtra("circle");
      isSelf = getIntent().getBooleanExtra("isSelf", false);
    }
    // Example: pageType 2 opens the fan list, 1 or a missing extra opens the manager list, and 3
    // closes the activity.
    switch (pageType) {
      case PAGE_TYPE_FANS:
        showFanList();
        break;
      case PAGE_TYPE_PARTNER:
        showPartnerList();
        break;
      default:
        AppUtil.finishActivity(this);
        break;
    }
  }

  private void showPartnerList() {
    if (circle != null) {
      ProfileListAdapter adapter = new ProfileListAdapter(this);
      // Role tags are turned on only for the partner list; the fan list adapter keeps its default.
      adapter.setShowRoleTag(true);
      // The request gets the circle number and false, while CirclePresenter builds the same
      // request type with true.
      showList(getString(R.string.date_desc_partner), adapter,
               ServiceLocator.provideCircleManagerList(getApplicationContext()),
               new CircleManagerList.Request(circle.getCircleNo(), false));
    }
  }

  private void showFanList() {
    if (circle != null) {
      ProfileListAdapter adapter = new ProfileListAdapter(this);
      showList(getString(R.string.date_desc_fans), adapter,
               ServiceLocator.provideCircleFanList(getApplicationContext()),
               new CircleFanList.Request(circle.getCircleNo(), false));
    }
  }

  private void showList(String title, final BaseListAdapter adapter,
                        final WebServicePresenter presenter,
                        final WebServicePresenter.PageConfig config) {
    // Reuses the fragment the FragmentManager restored after recreation, so a second
    // MiscListFragment is not stacked. A new one is placed into layoutFragment only when none is
    // found.
    listFragment = (MiscListFragment) getSupportFragmentManager()
        .findFragmentById(R.id.layoutFragment);
    if (listFragment == null) {
      listFragment = new MiscListFragment();
      FragmentUtil.replaceFragment(getSupportFragmentManager(), listFragment, R.id.layoutFragment);
    }
    listFragment.setPageTitle(title);
    // The same top space goes to the fragment and, as the second argument, to each spacing
    // decoration built by the provider.
    final int topSpace = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
    listFragment.setTopSpace(topSpace);
    listFragment.setItemDecorationProvider(
        new Provider<RecyclerView.ItemDecoration>() {
          @Override
          public RecyclerView.ItemDecoration get() {
            return new ListSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.space_xlarge),
                topSpace);
          }
        });

    // All three suppliers ignore the reload flag. The first two return the same presenter and page
    // config on every call, and the third returns the adapter's current item count at the moment
    // it is asked.
    IndexLoadStrategy strategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {
      @Override
      public WebServicePresenter create(boolean reload) {
        return presenter;
      }
    }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
      @Override
      public WebServicePresenter.PageConfig create(boolean reload) {
        return config;
      }
    }, new LoaderSupplier<Integer>() {
      @Override
      public Integer create(boolean reload) {
        return adapter.getItems().size();
      }
    });

    // The ListPresenter is not kept in a field; it is built with the fragment's presenter view and
    // a provider that always returns the same adapter.
    new ListPresenter<>(ServiceLocator.provideUseCaseHandler(),
                        new Provider<BaseListAdapter>() {
                          @Override
                          public BaseListAdapter get() {
                            return adapter;
                          }
                        }, strategy, listFragment.getPresenterView());
    // Marks the fragment as visible to the user, once the presenter has been constructed.
    listFragment.setUserVisibleHint(true);
  }
}
