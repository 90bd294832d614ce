/*
 * Shows the paged list of all circles, sorted by display order, with a follow control on each row
 * and a back button that closes the activity. initPresenter sets the spacing and builds a
 * CircleListAdapter whose row taps open that circle's detail. It then joins the adapter with an
 * IndexLoadStrategy and a ListPresenter. onCreateView inflates this fragment's own layout once
 * into the inherited container and wires the back button. onResume and onPause bracket analytics
 * for the followmore page.
 */
package com.lanmebex.motionbooks.circle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.domain.circle2.CircleListLoader;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.ui.decoration.MarginItemDecoration;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Provider;

public class CirclesFragment
    extends BaseListLinearFragment
    implements View.OnClickListener {

  /**
   * Looked up only when the container is first inflated and reused across later view creations.
   */
  private ImageButton backButton;

  public static CirclesFragment newInstance() {

    return new CirclesFragment();
  }

  @Override
  protected void initPresenter(Bundle savedInstanceState) {
    setTopSpace(getResources().getDimensionPixelOffset(R.dimen.space_medium_large));
    setItemDecorationProvider(
        new Provider<RecyclerView.ItemDecoration>() {
          @Override
          public RecyclerView.ItemDecoration get() {
            // A new decoration is built on each get call. It has medium-large top spacing,
            // extra-large bottom spacing and a separate bottom value for the last row.
            MarginItemDecoration decoration = new MarginItemDecoration();
            decoration.setTopSpacing(getResources().getDimensionPixelOffset(R.dimen
                                                                                .space_medium_large));
            decoration.setLastBottomSpacing(getResources().getDimensionPixelOffset(R.dimen
                                                                                       .space_xxlarge));
            decoration.setBottomSpacing(getResources().getDimensionPixelOffset(R.dimen
                                                                                   .space_xlarge));
            return decoration;
          }
        });
    final CircleListAdapter adapter = new CircleListAdapter(getActivity());
    adapter.setShowFollow(true);
    adapter.setPageType(3);
    adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
      @Override
      public void onItemClicked(int position) {
        // The item is cast to ModelCircleListItem, so the adapter must hold only that type; any
        // other item would throw ClassCastException on tap.
        ModelCircleListItem item = (ModelCircleListItem) adapter.getItem(position);
        MainHelper.openCircleDetail(getActivity(), item.getCircleNo());
      }
    });
    IndexLoadStrategy strategy = new IndexLoadStrategy(new LoaderSupplier<WebServicePresenter>() {
      @Override
      public WebServicePresenter create(boolean reload) {
        // The reload flag is ignored; ServiceLocator is asked for the loader on each call, and the
        // config supplier below builds a fresh request each time.
        return ServiceLocator.provideCircleListLoader(getActivity());
      }
    }, new LoaderSupplier<WebServicePresenter.PageConfig>() {
      @Override
      public WebServicePresenter.PageConfig create(boolean reload) {
        CircleListLoader.Request args
            = new CircleListLoader.Request();
        // Sorting by DISPLAYORDER is the only field this code sets on the request.
        args.setSortField("DISPLAYORDER");
        return args;
      }
    }, new LoaderSupplier<Integer>() {
      @Override
      public Integer create(boolean reload) {
        // Reports how many items the adapter currently holds, read fresh on each call.
        return adapter.getItems().size();
      }
    });

    // Not stored in a field; built with the base class's presenter view and a provider that always
    // returns the same adapter.
    new ListPresenter<>(ServiceLocator.provideUseCaseHandler(),
                        new Provider<BaseListAdapter>() {
                          @Override
                          public BaseListAdapter get() {
                            return adapter;
                          }
                        }, strategy, getPresenterView());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // this.container outlives view recreation, so inflation and the back button lookup happen only the
    // first time.
    if (this.container == null) {
      this.container = (ViewGroup) inflater.inflate(R.layout.fragment_circles_all, container, false);
      backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
    }
    // Its return value is ignored; the fragment returns the this.container set above.
    super.onCreateView(inflater, container, savedInstanceState);
    // Set on every onCreateView, including when the existing container is reused.
    backButton.setOnClickListener(this);
    return this.container;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The same page name is used in onPause, so each resumed-to-paused stretch is recorded as one
    // page visit.
    Analytics.onPageStart("followmore");
  }

  @Override
  public void onPause() {
    super.onPause();
    Analytics.onPageEnd("followmore");
  }

  @Override
  public void onClick(View v) {
    // Only the back button is handled; clicks from any other view do nothing.
    switch (v.getId()) {
      case R.id.iBtnBack:
        AppUtil.finishActivity(getActivity());
        break;
    }
  }

}
