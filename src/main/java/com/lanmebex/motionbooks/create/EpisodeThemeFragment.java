/*
 * Shows a full-screen dialog where the user pages through themes horizontally and picks a
 * background color from the centred theme's options, then posts a ThemeSelectEvent on the default
 * EventBus on confirm. Themes come from a ThemePresenter built in onCreate, which calls back
 * through a reflective proxy of ThemeView: showThemes stores the list and runs setupThemePager,
 * and both error callbacks swap in a retry view. The current choice lives in themeCode,
 * backgroundColor and selectedOption; these are seeded from the arguments or saved state, changed
 * by selectTheme and written back in onSaveInstanceState. onCreate must run before onViewCreated,
 * which uses both the presenter and the views from onCreateView.
 */
package com.lanmebex.motionbooks.create;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.create.adapter.EpisodeThemeAdapter;
import com.lanmebex.motionbooks.create.adapter.ThemeColorAdapter;
import com.lanmebex.motionbooks.create.events.ThemeSelectEvent;
import com.lanmebex.ui.decoration.DividerItemDecoration;
import com.lanmebex.ui.recyclerviewpager.RecyclerViewPager;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.creative.ModelMobooTheme;
import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EpisodeThemeFragment extends DialogFragment implements View.OnClickListener, ThemeContract.ThemeView {

    /**
     * Built lazily and cached, so the presenter always gets the same proxy. Every ThemeView call goes
     * through EventInvocationHandler with this fragment as its target, never directly to this
     * object.
     */
    public ThemeContract.ThemeView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (ThemeContract.ThemeView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(), new Class[]{ThemeContract.ThemeView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * Null values are left out of the bundle, so onCreate reads them back as null and no theme or
     * color starts out selected.
     */
    public static EpisodeThemeFragment newInstance(String selectedTheme, String backgroundColor) {

        EpisodeThemeFragment episodeThemeFragment = new EpisodeThemeFragment();
        Bundle bundle = new Bundle();

        if (selectedTheme != null) {
            bundle.putString("themeCode", selectedTheme);
        }

        if (backgroundColor != null) {
            bundle.putString("backgroundColor", backgroundColor);
        }

        episodeThemeFragment.setArguments(bundle);
        return episodeThemeFragment;

    }

    /**
     * The loaded theme list is saved along with the selection, so a recreated dialog finds it in
     * onCreate and onViewCreated shows it without asking the presenter again; null fields are
     * skipped and come back as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (themes != null) {
            outState.putSerializable("themeList", themes);
        }

        if (themeCode != null) {
            outState.putString("themeCode", themeCode);
        }

        if (backgroundColor != null) {
            outState.putString("backgroundColor", backgroundColor);
        }

        if (selectedOption != null) {
            outState.putSerializable("selectedThemeOption", selectedOption);
        }

        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NORMAL;
        int theme = android.R.style.Theme_NoTitleBar;
        setStyle(style, theme);

        // Saved state wins over the arguments, because only the saved state carries the theme list
        // and the chosen option object, while the arguments hold just the initial codes.
        if (savedInstanceState != null) {

            themes = (ArrayList<ModelMobooTheme>) savedInstanceState.getSerializable("themeList");
            backgroundColor = savedInstanceState.getString("backgroundColor");
            themeCode = savedInstanceState.getString("themeCode");
            selectedOption = (ModelMobooThemeOption) savedInstanceState.getSerializable("selectedThemeOption");

        } else {

            Bundle bundle = getArguments();

            if (bundle != null) {
                themeCode = bundle.getString("themeCode");
                backgroundColor = bundle.getString("backgroundColor");
            }

        }

        // The presenter receives the proxy instead of this, so all of its view calls pass through
        // EventInvocationHandler; onStart here is paired with onStop in onDestroy.
        presenter = new ThemePresenter(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideDraftThemeLoader(getContext()),
                getViewProxy());

        presenter.onStart();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are inflated and looked up only once per fragment instance, but the click
        // listeners and a fresh color adapter are attached on every call below.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_episode_theme, container, false);

            cancelView = (TextView) rootView.findViewById(R.id.tvCancel);
            confirmView = (TextView) rootView.findViewById(R.id.tvConfirm);
            errorStub = (ViewStub) rootView.findViewById(R.id.stubError);
            colorLayout = (LinearLayout) rootView.findViewById(R.id.layoutColor);
            themePager = (RecyclerViewPager) rootView.findViewById(R.id.themeViewPager);
            colorList = (RecyclerView) rootView.findViewById(R.id.listColors);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorList.setLayoutManager(layoutManager);
            RecyclerView.ItemDecoration decoration = new DividerItemDecoration(0, getResources().getDrawable(R.drawable.recycle_list_divider_15dp));
            colorList.addItemDecoration(decoration);
            // Runs after layout has been posted. Example: a short side of 1080, side width 100 and
            // cover width 600 give (1080 - 200 - 600) / 2 / 2 + 100 = 70 + 100 = 170 px on both
            // sides, with integer division dropping any remainder.
            themePager.post(new Runnable() {
                @Override
                public void run() {
                    int coverWidth = getResources().getDimensionPixelOffset(R.dimen.create_theme_cover_width);
                    int sideWidth = getResources().getDimensionPixelOffset(R.dimen.create_theme_side_cover_width);
                    int padding = (ScreenUtil.getShortSide() - sideWidth * 2 - coverWidth) / 2 / 2 + sideWidth;
                    themePager.setPadding(padding, 0, padding, 0);
                }
            });

        }

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        colorAdapter = new ThemeColorAdapter(getContext());
        // The tapped option is paired with the theme at the pager's current position, which need
        // not be the selected one; selectTheme then switches to that theme. Color items are only
        // filled once themeAdapter exists, so it is non-null here.
        colorAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                ModelMobooThemeOption option = (ModelMobooThemeOption) colorAdapter.getItem(position);
                selectTheme((ModelMobooTheme) themeAdapter.getItem(themePager.getCurrentPosition()), option);
            }
        });

        colorList.setAdapter(colorAdapter);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // A null or empty list asks the presenter to load; a restored list is shown directly.
        if (themes == null || themes.size() == 0) {
            presenter.loadThemes();
        } else {
            setupThemePager();
        }

    }

    @Override
    public void onDestroy() {
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            // The event is posted only when a theme is selected, and selectedOption may still be
            // null; the dialog closes whether or not anything was posted.
            case R.id.tvConfirm:
                if (themeAdapter != null && themeAdapter.getSelectedTheme() != null) {
                    ModelMobooTheme selectedTheme = themeAdapter.getSelectedTheme();
                    EventBus.getDefault().post(new ThemeSelectEvent(selectedTheme.getCode(), selectedOption, selectedTheme.getBgMusic(), selectedTheme.getBgMusicCover()));
                }
                dismiss();
                break;
            // The retry button inside the inflated error stub uses this listener too, so a retry
            // hides the error and reloads.
            case R.id.btnError:
                hideErrorView();
                presenter.loadThemes();
                break;
        }

    }

    @Override
    public void showThemes(ArrayList<ModelMobooTheme> themes) {
        this.themes = themes;
        setupThemePager();
    }

    @Override
    public void showNetworkError() {
        showErrorView();
    }

    @Override
    public void showLoadFailed() {
        showErrorView();
    }

    @Override
    public void setPresenter(ThemeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Always reports true, whatever the fragment's actual state.
     */
    @Override
    public boolean isAttached() {
        return true;
    }

    /**
     * Builds the pager's layout manager, listeners and adapter on the first call only; later calls
     * just refill the items, reapply the selection and scroll to it.
     */
    private void setupThemePager() {

        if (themeAdapter == null) {

            final RecyclerViewPager pager = themePager;

            pager.requestDisallowInterceptTouchEvent(true);
            pager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            pager.setHasFixedSize(true);
            pager.setLongClickable(true);
            pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Once scrolling stops, the color list switches to the options of the theme
                    // now centred.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        refreshThemeOptions(themePager.getCurrentPosition());
                    }
                }

                // Scales each child by its distance from the centre slot startLeft, using the
                // first child's width as the page width: 1.0 at the centre, falling linearly to
                // 0.8 one page away and staying 0.8 beyond. Example: pager width 1000 and child
                // width 600 give startLeft 200; a child at left 50 gets scale 150/600 = 0.25, so
                // size 0.95, and one at left 500 gets (1000 - 200 - 500) / 600 = 0.5, so size 0.9.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int childCount = pager.getChildCount();
                    int childWidth = pager.getChildAt(0).getWidth();
                    int startLeft = (pager.getWidth() - childWidth) / 2;
                    int height;
                    float scale;
                    for (int i = 0; i < childCount; i++) {
                        View cr = recyclerView.getChildAt(i);
                        if (cr.getLeft() <= startLeft) {//左边部分
                            if (cr.getLeft() >= startLeft - cr.getWidth()) {//当前的左边在左边部分
                                height = startLeft - cr.getLeft();
                                scale = height * 1.f / cr.getWidth();
                            } else {//左边部分外
                                scale = 1;
                            }
                            cr.setScaleY(1 - 0.2f * scale);
                            cr.setScaleX(1 - 0.2f * scale);

                        } else {

                            if (cr.getLeft() > recyclerView.getWidth() - startLeft) {//右边部分外
                                scale = 0;
                            } else {
                                height = recyclerView.getWidth() - startLeft - cr.getLeft();
                                scale = height * 1.f / cr.getWidth();
                            }

                            cr.setScaleY(0.8f + 0.2f * scale);
                            cr.setScaleX(0.8f + 0.2f * scale);

                        }
                    }
                }
            });

            // Sets neighbour sizes right after layout, before any scroll event has run the scaling
            // above. With two children, the one not at the current position shrinks; with three or
            // more, children 0 and 2 shrink, leaving child 1 at full size.
            pager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (pager.getChildCount() < 3) {
                        //如果只有两个，要比较当前焦点的位置
                        if (pager.getChildAt(1) != null) {
                            if (pager.getCurrentPosition() == 0) {
                                View neighbor = pager.getChildAt(1);
                                neighbor.setScaleY(0.8f);
                                neighbor.setScaleX(0.8f);
                            } else {
                                View neighbor = pager.getChildAt(0);
                                neighbor.setScaleY(0.8f);
                                neighbor.setScaleX(0.8f);
                            }
                        }
                    } else {
                        if (pager.getChildAt(0) != null) {
                            View neighbor = pager.getChildAt(0);
                            neighbor.setScaleY(0.8f);
                            neighbor.setScaleX(0.8f);
                        }

                        if (pager.getChildAt(2) != null) {
                            View neighbor = pager.getChildAt(2);
                            neighbor.setScaleY(0.8f);
                            neighbor.setScaleX(0.8f);
                        }
                    }
                }
            });

            themeAdapter = new EpisodeThemeAdapter(getContext());
            themeAdapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    // A null option makes selectTheme fall back to the theme's default option when
                    // the theme changes.
                    selectTheme((ModelMobooTheme) themeAdapter.getItem(position), null);
                }
            });

            pager.setAdapter(themeAdapter);

        }

        // Finds the theme whose code equals themeCode; index counts the themes before it and
        // becomes the scroll target.
        if (themes != null && themes.size() != 0) {

            int index = 0;

            for (final ModelMobooTheme theme : themes) {

                if (themeCode == null || !themeCode.equals(theme.getCode())) {
                    index++;
                    continue;
                } else {

                    themeAdapter.setSelectedTheme(theme);

                    List<ModelMobooThemeOption> options = theme.getThemeOptions();

                    // Colors are matched by string equality on bgColor. The color list is filled
                    // here whenever the options are non-null.
                    if (options != null) {

                        for (ModelMobooThemeOption option : options) {

                            if (backgroundColor != null && backgroundColor.equals(option.getBgColor())) {
                                selectedOption = option;
                                break;
                            }

                        }

                        colorAdapter.setItems(options);

                    }

                    // Since themeCode already equals this theme's code, selectTheme skips its
                    // theme-change branch and only reapplies the option; if no option matched
                    // backgroundColor, selectedOption keeps its earlier value, possibly null.
                    selectTheme(theme, selectedOption);

                    break;

                }

            }

            themeAdapter.setItems(themes);

            final int position = index;

            // The scroll runs 50 ms later rather than right after setItems; position is copied
            // into a final local so the Runnable can capture it.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    themePager.scrollToPosition(position);
                }
            }, 50);

        }

    }

    /**
     * Shows the options of the theme at position, highlighting backgroundColor only when that
     * theme is the selected one and clearing the highlight otherwise; a null item leaves the list
     * unchanged.
     */
    private void refreshThemeOptions(int position) {

        ModelMobooTheme theme = (ModelMobooTheme) themeAdapter.getItem(position);

        if (theme != null) {

            List<ModelMobooThemeOption> options = theme.getThemeOptions();

            if (themeCode != null && themeCode.equals(theme.getCode())) {
                colorAdapter.setSelectedBgColor(backgroundColor);
            } else {
                colorAdapter.setSelectedBgColor((String) null);
            }

            colorAdapter.setItems(options);

        }

    }

    /**
     * Only a change of theme updates themeCode and the adapter highlight and rebinds all items,
     * and only then does a null option fall back to the theme's default. Any non-null option
     * becomes the color. Example: with theme A selected, tapping theme B applies B's default
     * option; tapping a color in A changes only the color. theme and its code must be non-null.
     */
    private void selectTheme(ModelMobooTheme theme, ModelMobooThemeOption option) {

        if (!theme.getCode().equals(themeCode)) {

            themeCode = theme.getCode();
            themeAdapter.setSelectedTheme(theme);
            refreshThemeItems();

            if (option == null) {
                option = theme.getDefaultThemeOption();
            }

        }

        if (option != null) {
            backgroundColor = option.getBgColor();
            selectedOption = option;
            colorAdapter.setSelectedBgColor(backgroundColor);
            colorAdapter.notifyDataSetChanged();
        }

    }

    private void refreshThemeItems() {

        int itemCount = themeAdapter.getItemCount();

        for (int i = 0; i < itemCount; i++) {
            // Each position is notified separately with 1 as the payload, so already bound items
            // rebind after the selection moves.
            themeAdapter.notifyItemChanged(i, 1);
        }

    }

    private void showErrorView() {

        // A ViewStub can inflate only once, so its result is cached in errorView and later calls
        // just toggle visibility.
        if (errorView == null) {

            errorView = errorStub.inflate();
            errorTipView = (TextView) errorView.findViewById(R.id.tvErrorTip);
            retryButton = (Button) errorView.findViewById(R.id.btnError);

            errorTipView.setText(R.string.list_load_error);
            retryButton.setText(R.string.list_error_retry);
            retryButton.setOnClickListener(this);

        }

        errorView.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.GONE);
        themePager.setVisibility(View.GONE);

    }

    private void hideErrorView() {

        // Does nothing if the error view was never shown.
        if (errorView != null) {

            errorView.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            themePager.setVisibility(View.VISIBLE);

        }

    }

    private View rootView;

    private TextView cancelView;
    private TextView confirmView;

    private ViewStub errorStub;
    private View errorView;
    private TextView errorTipView;
    private Button retryButton;

    private LinearLayout colorLayout;
    private RecyclerViewPager themePager;
    private RecyclerView colorList;

    /**
     * Declared as ArrayList, which is Serializable, so it can go into the saved state bundle.
     */
    private ArrayList<ModelMobooTheme> themes;
    private EpisodeThemeAdapter themeAdapter;
    private ThemeColorAdapter colorAdapter;
    private ThemeContract.Presenter presenter;

    private String backgroundColor;
    private ModelMobooThemeOption selectedOption;
    private String themeCode;

    /**
     * Created on first use in getViewProxy and reused afterwards.
     */
    private ThemeContract.ThemeView viewProxy;

}
