/*
 * Full-screen dialog that edits the text of a draft component's first asset, which is either an
 * image caption or a standalone text asset, with a live preview in a CreateComponentView. The
 * component and its CreateContext arrive through the arguments or the saved state. onCreate picks
 * the asset, onCreateView wires the views, the text watcher and the length filter, and
 * onViewCreated fills the input, opens a panel and raises the keyboard. The family, gravity, size
 * and color panels are inflated lazily from ViewStubs and switched through currentState; each one
 * writes into assetText and refreshes the preview. A global layout listener infers the soft
 * keyboard from the visible frame height and sizes textPanel to match. Publish hands the edited
 * component to the listener.
 */
package com.lanmebex.motionbooks.cases.create;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.core.util.MaxLengthFilter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.cases.create.convert.ColorUtils;
import com.lanmebex.motionbooks.cases.create.model.ComponentLayoutType;
import com.lanmebex.motionbooks.cases.create.model.CreateContext;
import com.lanmebex.motionbooks.cases.create.model.DraftAssetType;
import com.lanmebex.motionbooks.cases.create.model.TextAlignUtils;
import com.lanmebex.motionbooks.cases.create.widget.CreateColorPanel;
import com.lanmebex.motionbooks.cases.create.widget.CreateComponentView;
import com.lanmebex.motionbooks.cases.create.widget.CreateRadioButton;
import com.lanmebex.motionbooks.model.ViewAnimWrapper;
import com.lanmebex.motionbooks.utils.ScreenUtils;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.creative.ModelDraftAsset;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetImage;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;

/**
 * Serves as the click listener for the action bar, the keyboard button, the four panel buttons and
 * the component layout. It is also the global layout listener that onCreateView registers and
 * onDestroyView removes.
 */
public class TextEditFragment extends BaseEditDialogFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 两种类型的文字对话框: 带配图的文字、纯文字
     */
    @DraftAssetType.AssetType
    private int assetType;

    /**
     * 编辑文字区域所在Panel
     */
    ViewGroup editLayout;

    /**
     * 输入EditText
     */
    private EditText inputEdit;

    /**
     * 键盘按钮
     */
    private ImageButton keyboardButton;

    /**
     * 字体设置按钮
     */
    private ImageButton familyButton;

    /**
     * 文字位置按钮
     */
    private ImageButton gravityButton;

    /**
     * 文字大小按钮
     */
    private ImageButton sizeButton;

    /**
     * 字体颜色按钮
     */
    private ImageButton colorButton;

    /**
     * 字符样式、类型按钮容器
     */
    private ViewGroup textPanel;

    /**
     * 从左到右、顶部、居中、底部
     */
    private ViewStub gravityStub;

    /**
     * 位置子控件容器
     */
    private View gravityPanel;

    /**
     * 字体大小文字级别:格式1、格式2、格式3、格式4、格式5
     */
    private ViewStub sizeStub;

    /**
     * 字体大小子控件容器
     */
    private RadioGroup sizeGroup;

    /**
     * 颜色Stub
     */
    private ViewStub colorStub;

    /**
     * 颜色控件
     */
    private CreateColorPanel colorPanel;

    /**
     * 字体样式Stub
     */
    private ViewStub familyStub;

    /**
     * 字体样式RecyclerView
     */
    private RecyclerView familyList;

    /**
     * Receives the component on Publish; while it is null, Publish only dismisses.
     */
    private OnPublishListener listener;

    /**
     * 横向对齐方式（从左到右）:LEFT、RIGHT、CENTER_HORIZONTAL
     */
    @TextAlignUtils.Align
    int horizontalAlign;

    /**
     * 纵向对齐方式:TOP、BOTTOM、CENTER_VERTICAL
     */
    @TextAlignUtils.Align
    int verticalAlign;

    /**
     * 当前编辑的Component对象
     */
    ModelDraftComponent component;

    /**
     * 当前要编辑的文字TEXT信息
     */
    ModelDraftAssetText assetText;

    /**
     * SoftKeyboard是否弹出
     */
    private boolean keyboardShown;

    /**
     * 判断键盘弹起关闭的阀值
     */
    private int keyboardThreshold;

    /**
     * {@link #textPanel}初始化高度
     */
    private int textPanelHeight;

    /**
     * 键盘高度，用作{@link #textPanel}显示高度
     */
    private int keyboardHeight;

    int pendingState;

    /**
     * 当前选中状态
     */
    private int currentState = -1;

    /**
     * Kept so that cancelAnimation can stop a move that is still running before a new one starts.
     */
    private ObjectAnimator animator;

    /**
     * Hidden while the keyboard is up and made visible again by showComponentView.
     */
    private FrameLayout actionBarLayout;

    /**
     * 组件显示容器
     */
    FrameLayout componentLayout;

    /**
     * Component显示
     */
    CreateComponentView componentView;

    /**
     * 创作过程中上下文对象
     */
    private CreateContext createContext;

    /**
     * @param context   创作过程中上下文对象
     * @param translate {@link ModelDraftComponent}序列化的JSON字符串
     */
    public static TextEditFragment newInstance(@NonNull CreateContext context, @NonNull String translate) {
        TextEditFragment fragment = new TextEditFragment();

        Bundle bundle = new Bundle();

        // The JSON is parsed here, so the bundle carries a Serializable component. An empty
        // string, or a parse that yields null, leaves no component in the bundle, and onCreate
        // then dismisses.
        if (!TextUtils.isEmpty(translate)) {
            ModelDraftComponent component = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(translate, ModelDraftComponent.class);
            if (component != null) {
                bundle.putSerializable("component", component);
            }
        }

        // Stored with putSerializable, so CreateContext travels as a whole object in the bundle.
        if (context != null) {
            bundle.putSerializable("createContext", context);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 保存对话框状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the edited component, not the JSON it came from. assetText points into it, so
        // typed text and style changes survive recreation.
        if (component != null) {
            outState.putSerializable("component", component);
        }
        if (createContext != null) {
            outState.putSerializable("createContext", createContext);
        }
        // Holds -1 until a panel has been shown; onViewCreated treats any value not above zero as
        // no panel.
        outState.putInt("curState", currentState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Both are read once. onGlobalLayout compares the hidden screen height with
        // keyboardThreshold, and uses textPanelHeight to restore textPanel when the keyboard
        // closes.
        keyboardThreshold = ScreenUtils.getKeyboardThreshold(getContext());
        textPanelHeight = getResources().getDimensionPixelOffset(R.dimen.create_text_edit_panel_height);

        // Saved state wins over the arguments. curState is read only from saved state, so a fresh
        // dialog keeps currentState at -1.
        if (savedInstanceState != null) {
            component = (ModelDraftComponent) savedInstanceState.getSerializable("component");
            currentState = savedInstanceState.getInt("curState");
            createContext = (CreateContext) savedInstanceState.getSerializable("createContext");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                component = (ModelDraftComponent) bundle.getSerializable("component");
                createContext = (CreateContext) bundle.getSerializable("createContext");
            }
        }

        if (component == null || component.getAssets() == null || component.getAssets().size() == 0) {
            // 组件信息有误
            dismiss();
        } else {
            // Only the first asset is edited. assetText ends up referencing an object inside
            // component, so edits made through it change the same component that is saved and
            // published.
            ModelDraftAsset asset = component.getAssets().get(0);

            // Type 2 is an image whose caption holds the text; type 3 is the text asset itself.
            // Any other type leaves assetText null, and the text watcher and onViewCreated then
            // skip their work.
            assetType = DraftAssetType.fromType(asset.getType());
            switch (assetType) {
                case 2:
                    ModelDraftAssetImage image = (ModelDraftAssetImage) asset;
                    assetText = image.getCaption();

                    // 首次编辑Image Caption为空
                    if (assetText == null) {
                        // The new default caption is attached to the image at once, so it is saved
                        // and published with the component even if the user never types.
                        assetText = ColorUtils.createDefaultCaption(getContext(), createContext.getDraft().getDetail());
                        image.setCaption(assetText);
                    }
                    break;
                case 3:
                    assetText = (ModelDraftAssetText) asset;
                    break;
            }
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup happens on the dialog built from the theme set in onCreate. The keyboard is
        // requested visible with pan rather than resize, so onGlobalLayout, not a window resize,
        // makes room for it.
        getDialog().getWindow().setWindowAnimations(R.style.DialogFragment_Animation);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        inputView = inflater.inflate(R.layout.fragment_text_edit, null);
        // Keyboard tracking lasts only while this view exists, because onDestroyView removes the
        // same listener.
        inputView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // ActionBar Layout
        actionBarLayout = (FrameLayout) inputView.findViewById(R.id.layoutActionBar);
        TextView cancelTV = (TextView) inputView.findViewById(R.id.tvCancel);
        TextView publishTV = (TextView) inputView.findViewById(R.id.tvPublish);
        cancelTV.setOnClickListener(this);
        publishTV.setOnClickListener(this);

        // Component view
        componentLayout = (FrameLayout) inputView.findViewById(R.id.layoutComponent);
        componentLayout.setOnClickListener(this);
        componentView = (CreateComponentView) inputView.findViewById(R.id.viewComponent);
        // Component显示要用到ModelDraft。
        componentView.setCreateContext(createContext);
        componentView.setEditable(false);
        // Only touch-down is handled. It returns to the preview state, the same as a tap on
        // componentLayout.
        componentView.setCallback(new CreateComponentView.Callback() {
            @Override
            public void onEditBorder() {

            }

            @Override
            public void onEditAsset(Object object) {

            }

            @Override
            public void onTouchDown() {
                showComponentView();
            }
        });

        // Edit layout
        editLayout = (ViewGroup) inputView.findViewById(R.id.layoutEdit);
        inputEdit = (EditText) inputView.findViewById(R.id.edtInput);
        keyboardButton = (ImageButton) inputView.findViewById(R.id.iBtnKeyboard);
        keyboardButton.setOnClickListener(this);

        // Text Panel
        textPanel = (ViewGroup) inputView.findViewById(R.id.layoutTextPanel);
        familyButton = (ImageButton) inputView.findViewById(R.id.iBtnFamily);
        gravityButton = (ImageButton) inputView.findViewById(R.id.iBtnGravity);
        sizeButton = (ImageButton) inputView.findViewById(R.id.iBtnSize);
        colorButton = (ImageButton) inputView.findViewById(R.id.iBtnColor);
        familyButton.setOnClickListener(this);
        gravityButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);

        familyStub = (ViewStub) inputView.findViewById(R.id.stubFamily);
        gravityStub = (ViewStub) inputView.findViewById(R.id.stubGravity);
        sizeStub = (ViewStub) inputView.findViewById(R.id.stubTextSize);
        colorStub = (ViewStub) inputView.findViewById(R.id.stubColor);

        // Posted so it runs after the first layout pass, when componentView has a measured height.
        // componentLayout is then pinned to that height, committed, and offset by the asset's
        // stored top position before the edit API is enabled.
        componentView.post(new Runnable() {
            @Override
            public void run() {
                // 初始回显TextView
                int height = componentView.getHeight();
                componentLayout.getLayoutParams().height = height;
                componentLayout.requestLayout();
                componentView.commit();

                // 位置
                if (assetText != null && assetText.getBounds() != null) {
                    ((FrameLayout.LayoutParams) componentLayout.getLayoutParams()).topMargin = assetText.getBounds().getY();
                }

                componentView.setEditAPI();
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change copies the whole text into assetText and redraws the preview;
                // without an asset, typing changes only the EditText.
                if (assetText != null) {
                    assetText.setContent(s.toString());

                    componentView.updateCreatePreview();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The length limit depends on the asset type: 14 characters for an image caption and 44
        // for a text asset. Any other type keeps 0 as the limit.
        int textLength = 0;
        switch (assetType) {
            case 2:
                textLength = 14;
                break;
            case 3:
                textLength = 44;
        }

        // setFilters replaces any filters declared in the layout with this single one.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new MaxLengthFilter(textLength);
        inputEdit.setFilters(filters);

        return inputView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (assetText != null) {
            // Runs after onCreateView has attached the watcher, so this setText fires it once and
            // writes the content back into assetText and the preview. A null content is stored
            // back as an empty string.
            inputEdit.setText(assetText.getContent() == null ? "" : assetText.getContent());
        }

        // currentState is reset to -1 before the call because switchPanel ignores a target equal
        // to the current state. For example, after recreation with curState 3, currentState
        // becomes -1 and switchPanel(3) inflates and shows the size panel in the new view.
        int targetState = currentState > 0 ? currentState : PANEL_FAMILY;
        currentState = -1;
        switchPanel(targetState);
        // 自动进入编辑状态
        focusInput();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so no callback reaches a destroyed view.
        inputView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        inputView.getWindowVisibleDisplayFrame(r);
        // heightDiff is the part of the screen not covered by the visible frame. For example, with
        // a 1920 px screen, r.top 60 and r.bottom 1100, heightDiff = 1920 - 1040 - 60 = 820. That
        // counts as an open keyboard when keyboardThreshold is below 820.
        int heightDiff = ScreenUtils.getScreenHeight() - (r.bottom - r.top) - r.top;

        // 键盘弹起
        if (heightDiff - keyboardThreshold > 0 && !keyboardShown) {
            // keyboardShown makes this branch run once per opening, so repeated layout passes
            // while the keyboard stays up don't reapply the height or the visibility changes.
            keyboardHeight = heightDiff;
            keyboardShown = true;

            // 1,主动用键盘高度作为键盘候选区域高度，引起整个Dialog的重新布局
            textPanel.getLayoutParams().height = keyboardHeight;
            textPanel.requestLayout();

            // 2, 在ActionBar不可见
            actionBarLayout.setVisibility(View.INVISIBLE);
            // 3, 在文字输入区域可见
            editLayout.setVisibility(View.VISIBLE);

            // The icon switches to the close action while the keyboard is up; the closing branch
            // switches it back.
            keyboardButton.setImageDrawable(getResources().getDrawable(R.drawable.text_edit_keyboard_close_selector));

            // 4.更新内容
            postLayoutRefresh();
        }
        // 键盘收起
        else if (heightDiff - keyboardThreshold <= 0 && keyboardShown) {
            // On closing, textPanel returns to textPanelHeight only if it is visible; otherwise it
            // keeps the keyboard height. actionBarLayout and editLayout are not touched here;
            // showComponentView handles them.
            keyboardShown = false;

            if (textPanel.getVisibility() == View.VISIBLE) {
                textPanel.getLayoutParams().height = textPanelHeight;
                // 引起整个Dialog的重新布局
                textPanel.requestLayout();
            }

            keyboardButton.setImageDrawable(getResources().getDrawable(R.drawable.text_edit_keyboard_open_selector));
        }
    }

    @Override
    public void onClick(View v) {
        // Publish dismisses first and then passes the same component object that assetText has
        // been editing.
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvPublish:
                dismiss();
                // Publish Component
                if (listener != null) {
                    listener.onPublish(component);
                }
                break;
            case R.id.iBtnKeyboard:
                // keyboardShown, kept in step by onGlobalLayout, decides whether the button hides
                // or shows the keyboard.
                if (keyboardShown) {
                    hideKeyboard();
                } else {
                    showKeyboard();
                }
                break;
            case R.id.iBtnFamily:
                switchPanel(PANEL_FAMILY);
                break;
            case R.id.iBtnGravity:
                switchPanel(PANEL_GRAVITY);
                break;
            case R.id.iBtnSize:
                switchPanel(PANEL_SIZE);
                break;
            case R.id.iBtnColor:
                switchPanel(PANEL_COLOR);
                break;
            case R.id.layoutComponent:
                showComponentView();
                break;
        }
    }

    /**
     * 切换字符的类型、大小、位置、颜色
     */
    private void switchPanel(@PanelType int targetState) {
        // A target equal to currentState does nothing, so pressing the selected panel's button
        // again leaves it as it is. Only panels already inflated are hidden below; with
        // currentState -1 no case matches.
        if (targetState != currentState) {
            // 结束当前
            switch (currentState) {
                case PANEL_FAMILY:
                    familyButton.setSelected(false);

                    if (familyList != null) {
                        familyList.setVisibility(View.GONE);
                    }
                    break;
                case PANEL_GRAVITY:
                    gravityButton.setSelected(false);

                    if (gravityPanel != null) {
                        gravityPanel.setVisibility(View.GONE);
                    }
                    break;

                case PANEL_SIZE:
                    sizeButton.setSelected(false);

                    if (sizeGroup != null) {
                        sizeGroup.setVisibility(View.GONE);
                    }
                    break;
                case PANEL_COLOR:
                    colorButton.setSelected(false);

                    if (colorPanel != null) {
                        colorPanel.setVisibility(View.GONE);
                    }
            }

            // 初始下一个
            currentState = targetState;

            // 显示当前状态
            showCurrentPanel();
        }
    }

    /**
     * 显示当前状态
     */
    private void showCurrentPanel() {
        // Any value other than the four PANEL_ constants shows nothing.
        switch (currentState) {
            case PANEL_FAMILY:
                showFamilyPanel();
                break;
            case PANEL_GRAVITY:
                showGravityPanel();
                break;
            case PANEL_SIZE:
                showSizePanel();
                break;
            case PANEL_COLOR:
                showColorPanel();
                break;
        }
    }

    /**
     * 布局重新layout
     */
    final void postLayoutRefresh() {
        // componentView.commit runs 100 ms after this call, not inside the current layout pass.
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                componentView.commit();
            }
        }, 100);
    }

    /**
     * 显示组件编辑框
     */
    final void showComponentView() {
        // 1,ActionBar LAYOUT可见
        actionBarLayout.setVisibility(View.VISIBLE);

        // 2,键盘区域不可见
        editLayout.setVisibility(View.GONE);
        // Once the keyboard is gone, onGlobalLayout sees the height drop and puts textPanel back
        // to its own height.
        hideKeyboard();

        // 3, 键盘可见的清空之
        inputEdit.clearFocus();

        // 刷新显示文字
        postLayoutRefresh();
    }

    /**
     * 自动激活输入
     */
    final void focusInput() {
        // Focus is requested before showSoftInput, because the input method shows only for the
        // focused view.
        inputEdit.requestFocus();
        showKeyboard();
    }

    /**
     * 显示字体类型面板
     */
    private void showFamilyPanel() {
        if (familyList == null) {
            // Inflated once; the stub is replaced by the list, so later calls just reuse
            // familyList and toggle its visibility.
            familyList = (RecyclerView) familyStub.inflate();

            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            familyList.setLayoutManager(manager);
        }

        familyButton.setSelected(true);
        familyList.setVisibility(View.VISIBLE);
    }

    /**
     * 显示对齐方式
     */
    private void showGravityPanel() {
        // Built only once. The initial checks are made before the listeners are attached, so they
        // don't write back into assetText or refresh the preview.
        if (gravityPanel == null) {
            // 初始位置布局
            gravityPanel = gravityStub.inflate();

            CreateRadioButton topButton = (CreateRadioButton) gravityPanel.findViewById(R.id.btnTop);
            CreateRadioButton bottomButton = (CreateRadioButton) gravityPanel.findViewById(R.id.btnBottom);
            CreateRadioButton centerVertical = (CreateRadioButton) gravityPanel.findViewById(R.id.btnCenterVertical);
            RadioGroup horizontalGroup = (RadioGroup) gravityPanel.findViewById(R.id.groupHorizontal);
            RadioGroup verticalGroup = (RadioGroup) gravityPanel.findViewById(R.id.groupVertical);

            // 清除Checked状态
            horizontalGroup.clearCheck();
            verticalGroup.clearCheck();

            // 横向
            horizontalAlign = TextAlignUtils.toGravity(assetText.getAlign());
            // Plain CENTER from toGravity checks the centered button in this group and in the
            // vertical group below.
            switch (horizontalAlign) {
                case Gravity.LEFT:
                    horizontalGroup.check(R.id.btnLeft);
                    break;
                case Gravity.RIGHT:
                    horizontalGroup.check(R.id.btnRight);
                    break;
                case Gravity.CENTER_HORIZONTAL:
                case Gravity.CENTER:
                    horizontalGroup.check(R.id.btnCenterHorizontal);
                    break;
            }

            // 纵向
            verticalAlign = TextAlignUtils.toGravity(assetText.getVerticalAlign());
            switch (verticalAlign) {
                case Gravity.TOP:
                    verticalGroup.check(R.id.btnTop);
                    break;
                case Gravity.BOTTOM:
                    verticalGroup.check(R.id.btnBottom);
                    break;
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER:
                    verticalGroup.check(R.id.btnCenterVertical);
                    break;
            }

            horizontalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.btnLeft:
                            horizontalAlign = Gravity.LEFT;
                            break;
                        case R.id.btnRight:
                            horizontalAlign = Gravity.RIGHT;
                            break;
                        case R.id.btnCenterHorizontal:
                            horizontalAlign = Gravity.CENTER_HORIZONTAL;
                            break;
                    }

                    // The chosen Gravity is converted back to the stored align string before it is
                    // saved.
                    assetText.setAlign(TextAlignUtils.toAlign(horizontalAlign).toString());
                    // 更新显示动画
                    componentView.updateCreatePreview();
                }
            });

            // 纯文字组件且为布局类型4时，不能设置纵向对齐
            if (assetType == 3 && ComponentLayoutType.fromType(component.getType()) == 4) {
                // For a text asset in layout type 4, the vertical buttons are disabled and no
                // vertical listener is attached, so verticalAlign stays as loaded.
                topButton.setEnabled(false);
                centerVertical.setEnabled(false);
                bottomButton.setEnabled(false);
            } else {
                topButton.setEnabled(true);
                centerVertical.setEnabled(true);
                bottomButton.setEnabled(true);

                verticalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        switch (checkedId) {
                            case R.id.btnTop:
                                verticalAlign = Gravity.TOP;
                                break;
                            case R.id.btnBottom:
                                verticalAlign = Gravity.BOTTOM;
                                break;
                            case R.id.btnCenterVertical:
                                verticalAlign = Gravity.CENTER_VERTICAL;
                                break;
                        }

                        assetText.setVerticalAlign(TextAlignUtils.toAlign(verticalAlign).toString());

                        // 更新显示动画
                        componentView.updateCreatePreview();
                    }
                });
            }
        }

        gravityButton.setSelected(true);
        gravityPanel.setVisibility(View.VISIBLE);
    }

    /**
     * 显示字体大小
     */
    private void showSizePanel() {
        if (sizeGroup == null) {
            sizeGroup = (RadioGroup) sizeStub.inflate();

            Resources resources = getResources();
            // The stored size is compared exactly with the five pixel dimensions; a size equal to
            // none of them leaves every button unchecked.
            int pixel = assetText.getFontSize();
            if (pixel == resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_1)) {
                sizeGroup.check(R.id.btnFontSize1);
            } else if (pixel == resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_2)) {
                sizeGroup.check(R.id.btnFontSize2);
            } else if (pixel == resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_3)) {
                sizeGroup.check(R.id.btnFontSize3);
            } else if (pixel == resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_4)) {
                sizeGroup.check(R.id.btnFontSize4);
            } else if (pixel == resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_5)) {
                sizeGroup.check(R.id.btnFontSize5);
            }

            // Each choice stores the same pixel dimension that the check above compares with, so a
            // saved size reopens with its button checked.
            sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.btnFontSize1:
                            assetText.setFontSize(getResources().getDimensionPixelSize(R.dimen.create_text_size_pixel_1));
                            break;
                        case R.id.btnFontSize2:
                            assetText.setFontSize(getResources().getDimensionPixelSize(R.dimen.create_text_size_pixel_2));
                            break;
                        case R.id.btnFontSize3:
                            assetText.setFontSize(getResources().getDimensionPixelSize(R.dimen.create_text_size_pixel_3));
                            break;
                        case R.id.btnFontSize4:
                            assetText.setFontSize(getResources().getDimensionPixelSize(R.dimen.create_text_size_pixel_4));
                            break;
                        case R.id.btnFontSize5:
                            assetText.setFontSize(getResources().getDimensionPixelSize(R.dimen.create_text_size_pixel_5));
                            break;
                    }

                    // 更新显示动画
                    componentView.updateCreatePreview();
                }
            });
        }

        sizeButton.setSelected(true);
        sizeGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 显示颜色
     */
    private void showColorPanel() {
        if (colorPanel == null) {
            colorPanel = (CreateColorPanel) colorStub.inflate();
            colorPanel.setOnColorPickListener(new CreateColorPanel.OnColorPickListener() {
                @Override
                public void onColorPicked(int index) {
                    // Colors are stored as strings; ColorUtils converts between a panel index and
                    // that string in both directions.
                    assetText.setFontColor(ColorUtils.toColorString(index));

                    componentView.updateCreatePreview();
                }
            });
        }

        // 从数据模型中设置选中状态
        colorPanel.setSelectedColor(ColorUtils.toColorIndex(assetText.getFontColor()));

        // Unlike the other panels, the selection is set again on every show, so it follows
        // assetText's current color.
        colorButton.setSelected(true);
        colorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * 动画移动文字框
     */
    final void animateComponentTop(int topMargin) {
        // Cancelling first lets the new animation start from the current margin instead of running
        // alongside an older one.
        cancelAnimation();
        int top = ((FrameLayout.LayoutParams) componentView.getLayoutParams()).topMargin;
        // ObjectAnimator drives the property named topMargin through the wrapper's setTopMargin
        // and getTopMargin, from the current top margin to the target over 200 ms.
        animator = ObjectAnimator.ofInt(new ComponentAnimWrapper(componentView), "topMargin", top, topMargin);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    private void cancelAnimation() {
        // A finished animator is left in place; only a running one is cancelled and dropped.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    private void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Set by the caller after newInstance. It is not saved, so after recreation it stays null
     * until set again.
     */
    public void setOnPublishListener(OnPublishListener listener) {
        this.listener = listener;
    }

    /**
     * Marks int parameters that carry one of the PANEL_ constants.
     */
    public @interface PanelType {
    }

    /**
     * 文字完成监听器
     */
    public interface OnPublishListener {

        /**
         * 文字创完成
         */
        void onPublish(ModelDraftComponent component);
    }


    /**
     * Exposes topMargin as a getter and setter pair, so ObjectAnimator can animate it by name.
     */
    public static class ComponentAnimWrapper extends ViewAnimWrapper {

        public ComponentAnimWrapper(View target) {
            super(target);
        }

        public void setTopMargin(int topMargin) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTarget.getLayoutParams();
            // setMargins also sets left, right and bottom to 0 on every frame, not only the top
            // margin.
            lp.setMargins(0, topMargin, 0, 0);
            // Assigning the params again requests a layout, so each animated step moves the view.
            mTarget.setLayoutParams(lp);
        }

        public int getTopMargin() {
            return ((FrameLayout.LayoutParams) mTarget.getLayoutParams()).topMargin;
        }
    }

    /**
     * Panel ids start at 1, so -1 and 0 both mean no panel; onViewCreated relies on this when it
     * restores curState.
     */
    private static final int PANEL_FAMILY = 1;
    private static final int PANEL_GRAVITY = 2;
    private static final int PANEL_SIZE = 3;
    private static final int PANEL_COLOR = 4;

}
