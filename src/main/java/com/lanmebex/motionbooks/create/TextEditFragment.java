/*
 * Edits the styling of one draft component's text in a full-screen dialog: font weight, size,
 * colour, a family list, and horizontal and vertical alignment. The component arrives as JSON
 * through newInstance and is kept in the argument or saved-state bundle. onCreate then picks the
 * text asset to edit, which is either a text asset itself or an image asset's caption. Each style
 * panel is a ViewStub that is inflated on first use and slid open or closed by animating its
 * height while the button menu scrolls; the animating flag lets only one such animation start at a
 * time. A global layout listener watches the soft keyboard and closes panels when it appears, and
 * every change is written straight into the text asset and redrawn through refreshText.
 */
package com.lanmebex.motionbooks.create;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.create.adapter.ColorPickerAdapter;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.FontWeight;
import com.lanmebex.motionbooks.create.model.LayoutType;
import com.lanmebex.motionbooks.create.model.MediaType;
import com.lanmebex.motionbooks.create.model.TextAlign;
import com.lanmebex.motionbooks.create.widget.CreateComponentView;
import com.lanmebex.motionbooks.create.widget.CreateRadioButton;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.utils.ViewAnimWrapper;
import com.lanmebex.webcommon.model.creative.ModelDraftAsset;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetImage;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;

import java.util.Arrays;
import java.util.List;

/**
 * Implements OnGlobalLayoutListener so root-view layout passes can detect the soft keyboard; the
 * listener is added in onCreateView and removed in onDestroyView.
 */
public class TextEditFragment extends BaseEditDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Keys shared by the arguments written in newInstance and the state written in
     * onSaveInstanceState, so onCreate reads either bundle the same way.
     */
    private static final String ARG_COMPONENT = "component";
    private static final String ARG_CONTEXT = "createContext";
    private static final String ARG_CURRENT_STATE = "curState";

    /**
     * Parses componentJson and stores the result and the context as serializable arguments. An
     * empty string, or a parse that yields null, leaves the component key absent, which makes
     * onCreate dismiss the dialog.
     */
    public static TextEditFragment newInstance(@NonNull CreateContext context, @NonNull String componentJson) {
        TextEditFragment fragment = new TextEditFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(componentJson)) {
            ModelDraftComponent component = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(componentJson, ModelDraftComponent.class);
            if (component != null) {
                args.putSerializable(ARG_COMPONENT, component);
            }
        }
        // Checked even though the parameter is marked non-null; a null context simply leaves its
        // key out.
        if (context != null) {
            args.putSerializable(ARG_CONTEXT, context);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Stores the component object itself, including style edits already written into its text
        // asset, so a recreated fragment resumes with them rather than the original JSON
        // arguments.
        if (component != null) {
            outState.putSerializable(ARG_COMPONENT, component);
        }

        if (createContext != null) {
            outState.putSerializable(ARG_CONTEXT, createContext);
        }

        outState.putInt(ARG_CURRENT_STATE, currentState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built for the style to take effect, which is why
        // it sits in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Subtracted from the measured keyboard height in onGlobalLayout, so an inset up to this
        // size is not taken for an open keyboard.
        navigationBarHeight = ScreenUtil.getActionButtonHeight(getContext());

        // Saved state takes priority over the arguments, because after recreation it holds the
        // edited component rather than the one parsed from JSON.
        if (savedInstanceState != null) {
            component = (ModelDraftComponent) savedInstanceState.getSerializable(ARG_COMPONENT);
            currentState = savedInstanceState.getInt(ARG_CURRENT_STATE);
            createContext = (CreateContext) savedInstanceState.getSerializable(ARG_CONTEXT);
        } else if (getArguments() != null) {
            component = (ModelDraftComponent) getArguments().getSerializable(ARG_COMPONENT);
            createContext = (CreateContext) getArguments().getSerializable(ARG_CONTEXT);
        }

        // With no asset there is nothing to edit; textAsset then stays null, which
        // onActivityCreated also checks.
        if (component == null || component.getAssets() == null || component.getAssets().size() == 0) {
            dismiss();
            return;
        }

        // Only the first asset is edited. Any type other than image or text leaves textAsset null,
        // and onActivityCreated then dismisses.
        ModelDraftAsset asset = component.getAssets().get(0);
        assetType = MediaType.parseType(asset.getType());
        switch (assetType) {
            case MediaType.IMAGE:
                // image assets edit their caption, created on demand
                ModelDraftAssetImage imageAsset = (ModelDraftAssetImage) asset;
                textAsset = imageAsset.getCaption();
                if (textAsset == null) {
                    textAsset = DraftMediaUtils.createTextAsset(getContext(), createContext.getDraft().getDetail(), MediaType.IMAGE);
                    // Attaching the new caption to the image asset means edits made to it travel
                    // with the component handed to the listener.
                    imageAsset.setCaption(textAsset);
                }
                break;
            case MediaType.TEXT:
                textAsset = (ModelDraftAssetText) asset;
                break;
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // SOFT_INPUT_ADJUST_RESIZE shrinks the window when the keyboard opens, which is what lets
        // onGlobalLayout measure the keyboard from the visible display frame.
        getDialog().getWindow().setWindowAnimations(R.style.DialogFragment_Animation);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rootView = inflater.inflate(R.layout.fragment_text_edit_new, null);
        unbinder = ButterKnife.bind(this, rootView);

        // Without this registration, keyboard changes would never close panels or update
        // iBtnKeyboard.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Starts selected because the component view opens the keyboard as soon as it is laid out
        // below.
        iBtnKeyboard.setSelected(true);

        viewComponent.setFocusable(false);
        viewComponent.setEditable(true);
        viewComponent.setCreateContext(createContext);
        // Posted so it runs after the first layout, when getWidth is non-zero. Height is fixed at
        // a 9:16 portrait ratio with integer maths: a width of 1080 gives 1080 * 16 / 9 = 1920,
        // and a width of 1000 gives 1777.
        viewComponent.post(new Runnable() {
            @Override
            public void run() {

                int w = viewComponent.getWidth();
                int h = w * 16 / 9;
                viewComponent.setSize(w, h);
                viewComponent.setComponent(component);
                viewComponent.setImageLoaded(true);
                viewComponent.showKeyboard();

            }
        });

        // Posted so the menu has been measured. panelHeight is the menu height minus one menu
        // item, for example 800 - 120 = 680 px. Until this runs it is 0, and a panel would animate
        // to zero height.
        layoutMenu.post(new Runnable() {
            @Override
            public void run() {
                panelHeight = layoutMenu.getHeight() - getResources().getDimensionPixelOffset(R.dimen.create_text_edit_menu_item_height);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Catches every path where onCreate found no editable text asset, before any handler
        // dereferences textAsset.
        if (textAsset == null) {
            dismiss();
            return;
        }
        // Only BOLD selects the button; any other weight that FontWeight parses counts as not
        // bold.
        iBtnStyle.setSelected(FontWeight.parseWeight(textAsset.getFontWeight()) == FontWeight.BOLD);
    }

    @Override
    public void onDestroyView() {

        // Removed before unbinding, so no later layout callback touches views that ButterKnife has
        // released.
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the reference so the confirm callback cannot reach the caller after destruction.
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {

        // Keyboard height is the screen's long side minus the visible frame's height and its top
        // offset. With a long side of 1920, r.top 72 and r.bottom 1100, this gives 1920 - 1028 -
        // 72 = 820. After the keyboard closes, r.bottom 1794 gives 126, which with a
        // navigationBarHeight of 126 counts as closed.
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = ScreenUtil.getLongSide();
        int keyboardHeight = screenHeight - (r.bottom - r.top) - r.top;

        // keyboardVisible makes each branch act only on a change of state, since this callback
        // fires on every layout pass.
        if (keyboardHeight - navigationBarHeight > 0 && !keyboardVisible) {

            keyboardVisible = true;

            // Each animatePanelOut that actually starts sets animating, so later calls here return
            // early; on a given pass only the first visible panel in this order is animated
            // closed.
            hideGravityPanel();
            hideSizePanel();
            hideColorPanel();
            hideFamilyPanel();

            iBtnKeyboard.setSelected(true);

        } else if (keyboardHeight - navigationBarHeight <= 0 && keyboardVisible) {

            keyboardVisible = false;
            iBtnKeyboard.setSelected(false);

        }

    }

    /**
     * The button's selected state records whether its panel is open, and clicks are ignored while
     * any panel animation runs; the size, gravity and colour toggles below follow the same
     * pattern.
     */
    @OnClick(R.id.iBtnFamily)
    void toggleFamilyPanel() {
        if (!animating) {
            if (iBtnFamily.isSelected()) {
                hideFamilyPanel();
            } else {
                showFamilyPanel();
            }
        }
    }

    @OnClick(R.id.iBtnGravity)
    void toggleGravityPanel() {
        if (!animating) {
            if (iBtnGravity.isSelected()) {
                hideGravityPanel();
            } else {
                showGravityPanel();
            }
        }
    }

    @OnClick(R.id.iBtnSize)
    void toggleSizePanel() {
        if (!animating) {
            if (iBtnSize.isSelected()) {
                hideSizePanel();
            } else {
                showSizePanel();
            }
        }
    }

    @OnClick(R.id.iBtnColor)
    void toggleColorPanel() {
        if (!animating) {
            if (iBtnColor.isSelected()) {
                hideColorPanel();
            } else {
                showColorPanel();
            }
        }
    }

    /**
     * iBtnKeyboard's selected state is also driven by onGlobalLayout, so it follows the real
     * keyboard and not just these clicks.
     */
    @OnClick(R.id.iBtnKeyboard)
    void toggleKeyboard() {
        if (!animating) {
            if (iBtnKeyboard.isSelected()) {
                hideKeyboard();
            } else {
                showKeyboard();
            }
        }
    }

    /**
     * Flips between NORMAL and BOLD in the asset and keeps the button in step. Unlike the panel
     * toggles, this is not blocked while an animation runs.
     */
    @OnClick(R.id.iBtnStyle)
    void toggleBold() {
        if (iBtnStyle.isSelected()) {
            textAsset.setFontWeight(FontWeight.weightName(FontWeight.NORMAL));
            iBtnStyle.setSelected(false);
        } else {
            textAsset.setFontWeight(FontWeight.weightName(FontWeight.BOLD));
            iBtnStyle.setSelected(true);
        }

        viewComponent.refreshText();
    }

    @OnClick(R.id.tvConfirm)
    void onConfirm() {

        // Dismisses first and then hands over the component, whose text asset every style handler
        // has already changed in place.
        dismiss();

        if (listener != null) {
            listener.onComponentConfirmed(component);
        }

    }

    @OnClick(R.id.tvCancel)
    void onCancel() {
        // Only dismisses; the listener is not called, so the caller receives no component.
        dismiss();
    }


    @BindView(R.id.layoutActionBar)
    FrameLayout layoutActionBar;

    @BindView(R.id.layoutMenu)
    LinearLayout layoutMenu;

    @BindView(R.id.iBtnKeyboard)
    ImageButton iBtnKeyboard;

    @BindView(R.id.iBtnFamily)
    ImageButton iBtnFamily;

    @BindView(R.id.iBtnGravity)
    ImageButton iBtnGravity;

    @BindView(R.id.iBtnSize)
    ImageButton iBtnSize;

    @BindView(R.id.iBtnColor)
    ImageButton iBtnColor;

    @BindView(R.id.iBtnStyle)
    ImageButton iBtnStyle;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    @BindView(R.id.viewComponent)
    CreateComponentView viewComponent;


    /**
     * Each panel lives in a ViewStub that is inflated on first show. The matching field below
     * stays null until then, and both animate methods treat null as nothing to animate.
     */
    @BindView(R.id.stubTextSize)
    ViewStub stubTextSize;

    @BindView(R.id.stubColor)
    ViewStub stubColor;

    @BindView(R.id.stubFamily)
    ViewStub stubFamily;

    @BindView(R.id.stubGravity)
    ViewStub stubGravity;

    Unbinder unbinder;

    /**
     * Inflated panel views, each null until its stub is inflated by the matching show method.
     */
    private View gravityPanel;
    private RecyclerView familyList;
    private RecyclerView colorList;
    private RadioGroup sizeGroup;
    private ColorPickerAdapter colorAdapter;

    /**
     * Gravity constants read from the asset when the gravity panel is first built, then updated by
     * its radio listeners.
     */
    private @TextAlign.TextAlignValue
    int horizontalAlign;

    private @TextAlign.TextAlignValue
    int verticalAlign;

    private ComponentConfirmListener listener;

    /**
     * textAsset is the object every handler edits: either the component's first asset or that
     * image asset's caption, so changes are visible through component.
     */
    private ModelDraftComponent component;
    private ModelDraftAssetText textAsset;
    private @MediaType.MediaTypeValue
    int assetType;
    private CreateContext createContext;

    /**
     * menuScrollTop remembers how far animatePanelIn scrolled the menu, so animatePanelOut can
     * scroll it back.
     */
    private int panelHeight;
    private int menuScrollTop;
    private int navigationBarHeight;
    /**
     * Last keyboard state seen by onGlobalLayout, used to act only on transitions.
     */
    private boolean keyboardVisible;

    private static final int ANIMATION_DURATION = 200;

    private int currentState = -1;
    /**
     * True from the start of a panel height animation until its end listener runs. All panel
     * toggles and both animate methods check it, so only one open or close starts at a time.
     */
    private boolean animating;

    /**
     * Exposes the menu's vertical scroll position as an animatable "offset" property.
     */
    public static class MenuAnimWrapper extends ViewAnimWrapper {

        public MenuAnimWrapper(View target) {
            super(target);
        }

        /**
         * ObjectAnimator finds setOffset and getOffset through the property name "offset", so each
         * animation frame scrolls the menu to the given y.
         */
        public void setOffset(int top) {
            mTarget.scrollTo(0, top);
        }

        public int getOffset() {
            return mTarget.getScrollY();
        }

    }

    private void showFamilyPanel() {

        // Set up on first show only; later shows reuse the same list.
        if (familyList == null) {
            familyList = (RecyclerView) stubFamily.inflate();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            familyList.setLayoutManager(layoutManager);
        }

        animatePanelIn(iBtnFamily, familyList);
    }

    private void hideFamilyPanel() {
        animatePanelOut(iBtnFamily, familyList);
    }

    private void showGravityPanel() {

        // Built once: the radio groups are set from the asset only at first inflation, and after
        // that their checked buttons carry the state between shows.
        if (gravityPanel == null) {

            gravityPanel = stubGravity.inflate();

            CreateRadioButton btnTop = (CreateRadioButton) gravityPanel.findViewById(R.id.btnTop);
            CreateRadioButton btnCenterVertical = (CreateRadioButton) gravityPanel.findViewById(R.id.btnCenterVertical);
            CreateRadioButton btnBottom = (CreateRadioButton) gravityPanel.findViewById(R.id.btnBottom);

            RadioGroup groupHorizontal = (RadioGroup) gravityPanel.findViewById(R.id.groupHorizontal);
            RadioGroup groupVertical = (RadioGroup) gravityPanel.findViewById(R.id.groupVertical);

            // Checks are applied before any listener is attached, so the initial selection neither
            // writes back to the asset nor calls refreshText. An alignment matching no case leaves
            // its group unchecked.
            groupHorizontal.clearCheck();
            groupVertical.clearCheck();

            horizontalAlign = TextAlign.parseAlignment(textAsset.getAlign());
            switch (horizontalAlign) {
                case Gravity.LEFT:
                    groupHorizontal.check(R.id.btnLeft);
                    break;
                case Gravity.CENTER_HORIZONTAL:
                case Gravity.CENTER:
                    groupHorizontal.check(R.id.btnCenterHorizontal);
                    break;
                case Gravity.RIGHT:
                    groupHorizontal.check(R.id.btnRight);
                    break;
            }

            verticalAlign = TextAlign.parseAlignment(textAsset.getVerticalAlign());
            switch (verticalAlign) {
                case Gravity.TOP:
                    groupVertical.check(R.id.btnTop);
                    break;
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER:
                    groupVertical.check(R.id.btnCenterVertical);
                    break;
                case Gravity.BOTTOM:
                    groupVertical.check(R.id.btnBottom);
                    break;
            }

            // Maps the checked button back to a Gravity constant, stores its TextAlign name in the
            // asset and redraws.
            groupHorizontal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.btnLeft:
                            horizontalAlign = Gravity.LEFT;
                            break;
                        case R.id.btnCenterHorizontal:
                            horizontalAlign = Gravity.CENTER_HORIZONTAL;
                            break;
                        case R.id.btnRight:
                            horizontalAlign = Gravity.RIGHT;
                            break;
                    }
                    textAsset.setAlign(TextAlign.alignmentName(horizontalAlign));
                    viewComponent.refreshText();
                }
            });


            // vertical alignment is locked for text assets in layout type 4
            if (assetType == MediaType.TEXT && LayoutType.parseLayout(component.getType()) == LayoutType.TEXT_FULLWIDTH) {
                // Disabled buttons keep the check restored above and no vertical listener is
                // attached, so the asset's vertical alignment cannot change from this panel.
                btnTop.setEnabled(false);
                btnCenterVertical.setEnabled(false);
                btnBottom.setEnabled(false);
            } else {

                btnTop.setEnabled(true);
                btnCenterVertical.setEnabled(true);
                btnBottom.setEnabled(true);

                groupVertical.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.btnTop:
                                verticalAlign = Gravity.TOP;
                                break;
                            case R.id.btnCenterVertical:
                                verticalAlign = Gravity.CENTER_VERTICAL;
                                break;
                            case R.id.btnBottom:
                                verticalAlign = Gravity.BOTTOM;
                                break;
                        }
                        textAsset.setVerticalAlign(TextAlign.alignmentName(verticalAlign));
                        viewComponent.refreshText();
                    }
                });

            }

        }

        animatePanelIn(iBtnGravity, gravityPanel);
    }

    private void hideGravityPanel() {
        animatePanelOut(iBtnGravity, gravityPanel);
    }

    private void showSizePanel() {

        if (sizeGroup == null) {
            sizeGroup = (RadioGroup) stubTextSize.inflate();

            Resources res = getResources();
            // The selected button is found by comparing the asset's font size with each of the
            // five size dimensions in pixels; a size matching none leaves all five unchecked.
            int px = textAsset.getFontSize();
            if (px == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_1)) {
                sizeGroup.check(R.id.btnFontSize1);
            } else if (px == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_2)) {
                sizeGroup.check(R.id.btnFontSize2);
            } else if (px == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_3)) {
                sizeGroup.check(R.id.btnFontSize3);
            } else if (px == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_4)) {
                sizeGroup.check(R.id.btnFontSize4);
            } else if (px == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_5)) {
                sizeGroup.check(R.id.btnFontSize5);
            }

            sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Starts at the first size so an unmatched checkedId still yields a valid
                    // size. The dimension is converted to pixels at the current density, the same
                    // unit the initial match compared against.
                    int size = R.dimen.create_text_size_pixel_1;
                    switch (checkedId) {
                        case R.id.btnFontSize1:
                            size = R.dimen.create_text_size_pixel_1;
                            break;
                        case R.id.btnFontSize2:
                            size = R.dimen.create_text_size_pixel_2;
                            break;
                        case R.id.btnFontSize3:
                            size = R.dimen.create_text_size_pixel_3;
                            break;
                        case R.id.btnFontSize4:
                            size = R.dimen.create_text_size_pixel_4;
                            break;
                        case R.id.btnFontSize5:
                            size = R.dimen.create_text_size_pixel_5;
                            break;
                    }

                    textAsset.setFontSize(getResources().getDimensionPixelSize(size));
                    viewComponent.refreshText();
                }
            });

        }

        animatePanelIn(iBtnSize, sizeGroup);

    }

    private void hideSizePanel() {
        animatePanelOut(iBtnSize, sizeGroup);
    }

    private void showColorPanel() {

        if (colorList == null) {
            colorList = (RecyclerView) stubColor.inflate();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            colorList.setLayoutManager(layoutManager);

            // The adapter gets these colour strings, and a selection is written as-is into the
            // asset's font colour.
            String[] colorValues = getResources().getStringArray(R.array.create_colors);
            List<String> items = Arrays.asList(colorValues);

            colorAdapter = new ColorPickerAdapter(getContext());
            colorAdapter.setItems(items);
            colorAdapter.setColorSelectListener(new ColorPickerAdapter.ColorSelectListener() {
                @Override
                public void onColorSelected(String color) {
                    textAsset.setFontColor(color);
                    viewComponent.refreshText();
                }
            });
            colorList.setAdapter(colorAdapter);
        }
        // Runs on every show, not only the first, so the highlighted colour follows the asset's
        // current font colour.
        colorAdapter.setSelectedColor(textAsset.getFontColor());
        animatePanelIn(iBtnColor, colorList);

    }

    private void hideColorPanel() {
        animatePanelOut(iBtnColor, colorList);
    }

    private void showKeyboard() {
        // viewComponent is null once onDestroyView has unbound the views.
        if (viewComponent != null) {
            viewComponent.showKeyboard();
        }
    }

    /**
     * Opens a panel by animating its height from 0 to panelHeight over ANIMATION_DURATION. It
     * returns at once if another animation is running or the panel was never inflated, and the
     * button is selected only when the height animation ends.
     */
    private void animatePanelIn(final View button, final View panel) {

        if (animating || panel == null) {
            return;
        }

        // Hiding the keyboard first makes onGlobalLayout see it closing; that path only deselects
        // iBtnKeyboard, so it does not close the panel being opened.
        hideKeyboard();

        animating = true;

        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewAnimWrapper(panel), "height", new int[]{0, panelHeight});
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                button.setSelected(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(ANIMATION_DURATION);
        animator.start();

        // scroll the menu so the tapped button sits on top of the opened panel
        menuScrollTop = button.getTop();
        ObjectAnimator menuMover = ObjectAnimator.ofInt(new MenuAnimWrapper(layoutMenu), "offset", new int[]{0, menuScrollTop});
        menuMover.setInterpolator(new AccelerateDecelerateInterpolator());
        menuMover.setDuration(ANIMATION_DURATION);
        menuMover.start();

        // Made visible after the animator starts; animatePanelOut checks this visibility to decide
        // whether there is anything to close.
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses animatePanelIn: height from panelHeight to 0, then GONE at the end. Null or
     * non-visible panels are skipped, so hiding a closed panel does nothing.
     */
    private void animatePanelOut(final View button, final View panel) {

        if (animating || (panel == null) || (panel.getVisibility() != View.VISIBLE)) {
            return;
        }

        animating = true;

        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewAnimWrapper(panel), "height", new int[]{panelHeight, 0});
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                panel.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(ANIMATION_DURATION);
        animator.start();

        // Scrolls the menu back from where animatePanelIn left it; menuScrollTop is not reset and
        // keeps the last opened button's top.
        if (menuScrollTop > 0) {
            ObjectAnimator menuMover = ObjectAnimator.ofInt(new MenuAnimWrapper(layoutMenu), "offset", new int[]{menuScrollTop, 0});
            menuMover.setInterpolator(new AccelerateDecelerateInterpolator());
            menuMover.setDuration(ANIMATION_DURATION);
            menuMover.start();
        }

        // Deselected at once instead of when the animation ends, unlike the selection in
        // animatePanelIn.
        button.setSelected(false);
    }

    public void setConfirmListener(ComponentConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Called from onConfirm after dismissal, with the component whose text asset holds the edits.
     */
    public interface ComponentConfirmListener {
        void onComponentConfirmed(ModelDraftComponent component);
    }

}
