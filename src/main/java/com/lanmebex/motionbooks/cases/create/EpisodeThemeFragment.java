/*
 * Shows a dialog where the user pages through themes and picks a background colour option, then
 * posts the choice on the default EventBus when confirmed. onCreate restores or reads the current
 * theme code and colour, builds a presenter around a proxy of this view and starts it.
 * onViewCreated then either asks the presenter to load themes or, if themes survived a state save,
 * populates at once. The presenter answers through showThemes or the two error callbacks; the
 * error callbacks swap the pager and colour strip for an inflated error panel with a retry button.
 * populateThemes wires the pager and adapters once, marks the theme whose code matches themeCode,
 * fills the colour list from its options and schedules a scroll to it, while themeCode,
 * backgroundColor and themeOption form the selection state shared by applyTheme and selectThemeAt.
 */
package com.lanmebex.motionbooks.cases.create;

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

import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.cases.create.adapter.OptionAdapter;
import com.lanmebex.motionbooks.cases.create.adapter.ThemeAdapter;
import com.lanmebex.motionbooks.model.events.ThemeChangedEvent;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.widget.decoration.DividerDecoration;
import com.lanmebex.motionbooks.widget.recyclerviewpager.RecyclerViewPager;
import com.lanmebex.webcommon.model.creative.ModelMobooTheme;
import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EpisodeThemeFragment extends DialogFragment implements View.OnClickListener, ThemeContract.ThemeView {

    private ThemeContract.ThemePresenter presenter;

    /**
     * Created lazily by getViewProxy and handed to the presenter in place of this fragment, so
     * presenter calls go through ViewInvocationHandler rather than straight to the fragment.
     */
    private ThemeContract.ThemeView viewProxy;

    private View rootView;
    private TextView cancelView;
    private TextView confirmView;
    private LinearLayout colorLayout;
    RecyclerViewPager themePager;
    private RecyclerView colorList;

    private ViewStub errorStub;
    private View errorView;
    private TextView errorTipView;
    private Button retryButton;

    ThemeAdapter themeAdapter;
    OptionAdapter colorAdapter;

    /**
     * Theme list from the presenter; saved as a Serializable in onSaveInstanceState so a recreated
     * dialog can populate without loading again.
     */
    private ArrayList<ModelMobooTheme> themes;

    /**
     * Current selection: themeCode and backgroundColor come from the arguments or saved state and
     * are overwritten by applyTheme, and themeOption is the option sent with the ThemeChangedEvent
     * on confirm.
     */
    private String themeCode;
    private String backgroundColor;
    private ModelMobooThemeOption themeOption;


    /**
     * Builds the proxy on the first call, using the class loader of ActivityNavigator.context, and
     * returns that same instance afterwards, so the presenter created in onCreate and any later
     * caller share it.
     */
    public ThemeContract.ThemeView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (ThemeContract.ThemeView) Proxy.newProxyInstance(
                    ActivityNavigator.context.getClassLoader(),
                    new Class[]{ThemeContract.ThemeView.class},
                    new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * Null arguments are not stored, so onCreate reads null back for them; with a null themeCode
     * no theme is matched in populateThemes.
     */
    public static EpisodeThemeFragment newInstance(
            String themeCode,
            String backgroundColor) {
        EpisodeThemeFragment fragment = new EpisodeThemeFragment();
        Bundle bundle = new Bundle();
        if (themeCode != null) {
            bundle.putString("themeCode", themeCode);
        }
        if (backgroundColor != null) {
            bundle.putString("backgroundColor", backgroundColor);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes the loaded list and the current selection under the same keys onCreate reads; null
     * values are skipped and come back as null.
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
        if (themeOption != null) {
            outState.putSerializable("selectedThemeOption", themeOption);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Saved state takes priority over the arguments, so a selection changed by the user
        // survives recreation instead of reverting to the values passed to newInstance.
        if (savedInstanceState != null) {
            themes = (ArrayList<ModelMobooTheme>) savedInstanceState.getSerializable("themeList");
            backgroundColor = savedInstanceState.getString("backgroundColor");
            themeCode = savedInstanceState.getString("themeCode");
            themeOption = (ModelMobooThemeOption) savedInstanceState.getSerializable("selectedThemeOption");

        } else {
            Bundle args = getArguments();
            if (args != null) {
                themeCode = args.getString("themeCode");
                backgroundColor = args.getString("backgroundColor");
            }
        }

        // A presenter is created on every onCreate and given the proxy, not the fragment itself;
        // it is started here and stopped in onDestroy.
        presenter = new ThemePresenterImpl(
                ServiceLocator.getApiService(),
                ServiceLocator.getThemeService(getContext()),
                getViewProxy());
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so finding views, setting up the colour list and
        // posting ThemeViewPostRunnable happen only on the first inflation.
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
            DividerDecoration divider = new DividerDecoration(
                    0,
                    getResources().getDrawable(R.drawable.recycle_list_divider_15dp));
            colorList.addItemDecoration(divider);

            themePager.post(new ThemeViewPostRunnable(this));
        }

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // A new colour adapter is created on every call, even when rootView is reused, so
        // populateThemes and selectThemeAt always work on the adapter attached here.
        colorAdapter = new OptionAdapter(getContext());
        colorAdapter.setColorSelectListener(new ThemeColorSelectListener(this));
        colorList.setAdapter(colorAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // An empty list counts as missing and triggers a fresh load.
        if (themes == null || themes.size() == 0) {
            presenter.loadThemes();
        } else {
            populateThemes();
        }
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvConfirm:
                // A ThemeChangedEvent is posted only when the adapter has a selected theme, and
                // themeOption in it may be null; the dialog is dismissed either way.
                if (themeAdapter != null && themeAdapter.getSelectedTheme() != null) {
                    ModelMobooTheme theme = themeAdapter.getSelectedTheme();
                    EventBus.getDefault().post(
                            new ThemeChangedEvent(
                                    theme.getCode(),
                                    themeOption,
                                    theme.getBgMusic(),
                                    theme.getBgMusicCover()));
                }
                dismiss();
                break;
            // btnError exists only after showLoadError has inflated the stub; retry restores the
            // pager and colour strip before reloading.
            case R.id.btnError:
                this.hideLoadError();
                presenter.loadThemes();
                break;
        }
    }

    @Override
    public void showThemes(ArrayList<ModelMobooTheme> themes) {
        this.themes = themes;
        populateThemes();
    }

    /**
     * Both error callbacks show the same panel.
     */
    @Override
    public void onLoadError() {
        this.showLoadError();
    }

    @Override
    public void onLoadFailed() {
        this.showLoadError();
    }

    @Override
    public void setPresenter(ThemeContract.ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Sets up the pager only on the first call, while themeAdapter is still null, then selects the
     * theme matching themeCode and schedules a scroll to it.
     */
    private void populateThemes() {
        if (themeAdapter == null) {
            RecyclerViewPager recyclerViewPager = this.themePager;
            recyclerViewPager.requestDisallowInterceptTouchEvent(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewPager.setLayoutManager(layoutManager);
            recyclerViewPager.setHasFixedSize(true);
            recyclerViewPager.setLongClickable(true);
            recyclerViewPager.addOnScrollListener(new ThemePagerScrollListener(this, recyclerViewPager));
            recyclerViewPager.addOnLayoutChangeListener(new ThemePagerLayoutListener(this, recyclerViewPager));
            themeAdapter = new ThemeAdapter(getContext());
            themeAdapter.setItemListener(new ThemeItemListener(this));
            recyclerViewPager.setAdapter(themeAdapter);
        }

        if (themes != null && themes.size() != 0) {
            // selectIndex counts the themes before the match: with codes [a, b, c] and themeCode b
            // the loop breaks at 1. With no match or a null themeCode it ends at themes.size(),
            // here 3, and that value is what ThemeScrollRunnable gets.
            int selectIndex = 0;
            for (ModelMobooTheme theme : themes) {
                if (themeCode != null && themeCode.equals(theme.getCode())) {
                    themeAdapter.setSelectedTheme(theme);
                    List<ModelMobooThemeOption> options = theme.getThemeOptions();
                    // The colour list is filled here whenever options are non-null. If no option
                    // matches, themeOption keeps its previous or restored value.
                    if (options != null) {
                        for (ModelMobooThemeOption option : options) {
                            if (backgroundColor != null && backgroundColor.equals(option.getBgColor())) {
                                themeOption = option;
                                break;
                            }
                        }

                        colorAdapter.setOptions(options);
                    }
                    // themeCode already equals this theme's code, so applyTheme skips its
                    // theme-switch branch and only applies themeOption when it is non-null.
                    applyTheme(theme, themeOption);
                    break;
                }
                selectIndex++;
            }

            themeAdapter.setThemes(themes);
            // scroll to the selected theme once the pager has laid out
            DelayedRunner.postDelayed(new ThemeScrollRunnable(this, selectIndex), 50L);
        }
    }

    /**
     * Refreshes the colour strip for the theme at index. Its colour is highlighted only when the
     * theme's code equals themeCode; otherwise no colour is highlighted. themeCode itself is left
     * unchanged.
     */
    private void selectThemeAt(int index) {
        ModelMobooTheme theme = (ModelMobooTheme) themeAdapter.getItem(index);
        if (theme != null) {
            List<ModelMobooThemeOption> options = theme.getThemeOptions();
            if (themeCode != null && themeCode.equals(theme.getCode())) {
                colorAdapter.setSelectedColor(backgroundColor);
            } else {
                colorAdapter.setSelectedColor((String) null);
            }

            colorAdapter.setOptions(options);
        }
    }

    /**
     * Precondition: theme.getCode() is non-null. A theme other than themeCode becomes the selected
     * theme, every pager item is redrawn, and a null option falls back to the theme's default
     * option. Any non-null option then sets backgroundColor and themeOption and highlights its
     * colour. For example, switching from a to b with a null option highlights b's default colour.
     */
    private void applyTheme(ModelMobooTheme theme, ModelMobooThemeOption option) {
        if (!theme.getCode().equals(themeCode)) {
            themeCode = theme.getCode();
            themeAdapter.setSelectedTheme(theme);
            this.refreshThemeItems();
            if (option == null) {
                option = theme.getDefaultThemeOption();
            }
        }

        if (option !=  null) {
            backgroundColor = option.getBgColor();
            this.themeOption = option;
            colorAdapter.setSelectedColor(backgroundColor);
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each item is notified with the payload Integer 1, which RecyclerView hands to the adapter's
     * payload-aware bind instead of a full rebind.
     */
    private void refreshThemeItems() {
        int itemCount = themeAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            themeAdapter.notifyItemChanged(i, Integer.valueOf(1));
        }
    }

    /**
     * The ViewStub is inflated on the first error only and later errors reuse the same view; the
     * retry button reports to onClick through R.id.btnError.
     */
    private void showLoadError() {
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

    /**
     * Does nothing until an error has been shown.
     */
    private void hideLoadError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            themePager.setVisibility(View.VISIBLE);
        }
    }

}
