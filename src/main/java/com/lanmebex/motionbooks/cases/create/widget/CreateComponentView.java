/*
 * Shows one draft component (an image, text or video asset) inside a card that can be scaled, and
 * turns taps into popup menus that depend on the asset type. A caller sets the size, create
 * context, section id and callback, then calls setComponent. That call takes the first asset,
 * sizes contentLayout from the component's layout type, and refreshes the preview, caption, text
 * style and background. Previews come from a cached file under the draft directory, or are fetched
 * from the URL prefix for that file. Gaining focus scales the parent container up and losing focus
 * scales it back, and removal or section sync is announced through EventBus.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.core.util.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.common.PhotoPickFragment;
import com.lanmebex.motionbooks.cases.create.menu.MenuItem;
import com.lanmebex.motionbooks.cases.create.menu.PopupMenu;
import com.lanmebex.motionbooks.cases.create.util.ColorUtils;
import com.lanmebex.motionbooks.cases.create.model.ComponentLayoutType;
import com.lanmebex.motionbooks.cases.create.model.CreateContext;
import com.lanmebex.motionbooks.cases.create.model.DraftAssetType;
import com.lanmebex.motionbooks.cases.create.model.TextAlignUtils;
import com.lanmebex.motionbooks.model.Schema;
import com.lanmebex.motionbooks.model.events.DraftComponentRemoveEvent;
import com.lanmebex.motionbooks.model.events.DraftSectionSyncEvent;
import com.lanmebex.motionbooks.model.events.ThemeChangedEvent;
import com.lanmebex.motionbooks.utils.FileUtils2;
import com.lanmebex.motionbooks.utils.GuideFlags;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.utils.ScreenUtils;
import com.lanmebex.webcommon.model.creative.ModelDraftAsset;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetImage;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetVideo;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;
import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click and focus listener for its own child views; onClick switches on the view id
 * and onFocusChange checks view identity.
 */
public class CreateComponentView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * 预览图的最大像素尺寸
     */
    private final static int MAX_PREVIEW_SIZE = 1280;

    /**
     * 封面的宽
     */
    private int width;

    /**
     * 封面的高
     */
    private int height;

    /**
     * 内容区布局
     */
    private FrameLayout contentLayout;

    /**
     * 封面容器布局
     */
    private View rootView;

    /**
     * 创作上下文
     */
    CreateContext createContext;

    /**
     * 所属section的id
     */
    String sectionId;

    /**
     * 布局控制接口
     */
    Callback callback;

    /**
     * 封面视图
     */
    SimpleDraweeView imageView;

    /**
     * 文本视图
     */
    private TextView contentText;

    /**
     * 图片上面加一层阴影
     */
    private View shadeView;

    /**
     * Badge over the preview: display_dongtu when isMoPic() is true, display_play for other
     * videos, hidden for text and for images whose isMoPic() is false.
     */
    private ImageView moPicView;

    /**
     * 视图中心在屏幕中的x坐标
     */
    private int centerXInScreen;

    /**
     * 封面模型
     */
    ModelDraftComponent component;
    /**
     * 封面资源模型
     */
    private ModelDraftAsset asset;

    /**
     * 文字资源模型
     */
    private ModelDraftAssetText textAsset;

    /**
     * 封面缩放区上没一侧的空余留白
     */
    private int borderPadding;

    /**
     * 封面的精准预览地址
     */
    String previewPath;

    /**
     * 是否是高分辨率
     */
    boolean highRes = false;

    /**
     * 是否处于编辑状态
     */
    private boolean editable = true;

    /**
     * 封面是否被放大状态
     */
    boolean enlarged;

    /**
     * 菜单弹出点
     */
    float anchorX, anchorY;

    /**
     * Every constructor ends with initView, so the child views exist before any setter runs.
     */
    public CreateComponentView(Context context) {
        super(context);
        initView(context);
    }

    public CreateComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CreateComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument super constructor exists only from Lollipop, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CreateComponentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // The scale space applies to each side of the card, so it is doubled; getEditingScale adds
        // this total to the parent's width and height.
        borderPadding = context.getResources().getDimensionPixelOffset(R.dimen.create_scale_space) * 2;
        // With attachToRoot true, inflate returns this view itself, so rootView is this view and
        // rootView.getParent() is the container that animateScale and updateLayoutParams scale.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_create_component, this, true);
        rootView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        contentLayout = (FrameLayout) rootView.findViewById(R.id.layoutContents);
        // Focusability follows editable: when editing is off, the layout cannot take focus and so
        // never scales. setEditable keeps this in step later.
        contentLayout.setFocusable(editable);
        contentLayout.setFocusableInTouchMode(editable);
        contentLayout.setOnFocusChangeListener(this);
        contentLayout.setOnClickListener(this);
        contentLayout.setOnTouchListener(new TouchListener(this));

        shadeView = rootView.findViewById(R.id.viewShade);
        // The shade starts hidden; updateTextStyle shows it only for an image whose caption has
        // content.
        shadeView.setVisibility(GONE);

        imageView = (SimpleDraweeView) rootView.findViewById(R.id.ivImage);
        contentText = (TextView) rootView.findViewById(R.id.tvContent);
        contentText.setOnClickListener(this);
        moPicView = (ImageView) rootView.findViewById(R.id.ivMoPic);
        refreshContent();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Focus changes from other views, and any change while not editable, are ignored;
        // animateScale also skips a scale-up when already enlarged and a scale-down when not.
        if (editable && v == contentLayout) {
            if (hasFocus) {
                animateScale(true);
            } else {
                animateScale(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvContent:
                // Requesting focus on the layout enlarges the card through onFocusChange before
                // the callback hears about the text tap.
                contentLayout.requestFocus();
                if (callback != null) {
                    callback.onTextClick();
                }
                break;
            case R.id.layoutContents:
                // && binds tighter than ||, so the click is dropped when the callback asks to
                // ignore it, or whenever editing is off, even with no callback set.
                if (callback != null && callback.shouldIgnoreClick() || !editable) {
                    return;
                }

                // 文字叙述模式下记录引导标记
                if (createContext.getNarrateType() == 1) {
                    if (!GuideFlags.isFlagSet(128)) {
                        GuideFlags.setFlag(128);
                    }
                }

                // Types 2, 3 and 4 are image, text and video, as the casts in refreshContent show;
                // any other type opens no menu. asset is read without a null check, so
                // setComponent must have supplied at least one asset.
                switch (DraftAssetType.fromType(asset.getType())) {
                    case 2:
                        showImageMenu();
                        break;
                    case 3:
                        showTextMenu();
                        break;
                    case 4:
                        showVideoMenu();
                        break;
                }
                break;
        }
    }

    /**
     * Show image menu.
     */
    private void showImageMenu() {

        MenuItem[] items;

        // Item count depends on narrate type and isMoPic. Narrate type 2 gives 3 items for a
        // mo-pic and 4 otherwise, adding Replace. Any other narrate type gives 4 for a mo-pic
        // (Delete, Effect sound) and 5 otherwise. Slots 0 and 1, full screen and full width, are
        // filled after the branch.
        if (createContext.getNarrateType() == 2) {
            if (component.isMoPic()) {//语音模式下动图不提供替换
                items = new MenuItem[3];

                items[2] = new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete);

            } else {
                items = new MenuItem[4];

                items[2] = new MenuItem(R.id.menuReplace, R.string.create_menu_replace, R.drawable.editor_replace);
                items[3] = new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete);
            }
        } else {
            if (component.isMoPic()) {
                items = new MenuItem[4];

                items[2] = new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete);
                items[3] = new MenuItem(R.id.menuEffectSound, R.string.create_menu_effect_sound, R.drawable.editor_soundeffect);
            } else {

                items = new MenuItem[5];

                items[2] = new MenuItem(R.id.menuReplace, R.string.create_menu_replace, R.drawable.editor_replace);
                items[3] = new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete);
                items[4] = new MenuItem(R.id.menuEffectSound, R.string.create_menu_effect_sound, R.drawable.editor_soundeffect);
            }
        }
        items[0] = new MenuItem(R.id.menuFullScreen, R.string.create_menu_fullscreen, R.drawable.editor_fullscreen);
        items[1] = new MenuItem(R.id.menuFullWidth, R.string.create_menu_fullwidth, R.drawable.editor_fullwidth);

        showMenu(items, new TextMenuListener(this));
    }

    /**
     * Show text menu.
     */
    private void showTextMenu() {
        MenuItem[] items;
        // Narrate type 1 adds effect sound as a fourth entry; otherwise the menu holds full
        // screen, full width and delete only.
        if (createContext.getNarrateType() == 1) {

            items = new MenuItem[4];
            items[3] = new MenuItem(R.id.menuEffectSound, R.string.create_menu_effect_sound, R.drawable.editor_soundeffect);
        } else {
            items = new MenuItem[3];
        }
        items[0] = new MenuItem(R.id.menuFullScreen, R.string.create_menu_fullscreen, R.drawable.editor_fullscreen);
        items[1] = new MenuItem(R.id.menuFullWidth, R.string.create_menu_fullwidth, R.drawable.editor_fullwidth);
        items[2] = new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete);

        showMenu(items, new FullMenuListener(this));
    }

    /**
     * Show video menu.
     */
    private void showVideoMenu() {

        MenuItem[] items;
        // Effect sound appears for video only when the narrate type is 1 and the component is a
        // mo-pic.
        if (createContext.getNarrateType() == 1 && component.isMoPic()) {
            items = new MenuItem[4];
            items[3] = new MenuItem(R.id.menuEffectSound, R.string.create_menu_effect_sound, R.drawable.editor_soundeffect);
        } else {
            items = new MenuItem[3];
        }
        items[0] = new MenuItem(R.id.menuFullScreen, R.string.create_menu_fullscreen, R.drawable.editor_fullscreen);
        items[1] = new MenuItem(R.id.menuFullWidth, R.string.create_menu_fullwidth, R.drawable.editor_fullwidth);
        items[2] = new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete);

        showMenu(items, new VideoMenuListener(this));
    }

    /**
     * Show popup menu.
     */
    private void showMenu(MenuItem[] items, View.OnClickListener l) {

        PopupMenu popupMenu = new PopupMenu(getContext(), items, 0, l);
        // The popup is centered horizontally on screen, so the offset is the card's center minus
        // half the screen width. With a 1080 px screen and centerXInScreen 700, the menu shifts
        // 160 px right. The y offset is anchorY truncated to int plus 50 px.
        int xOffset = centerXInScreen - ScreenUtils.getScreenWidth() / 2;
        popupMenu.showAtLocation(imageView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOffset, Float.valueOf(anchorY).intValue() + 50);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached; unregistering on detach stops theme events from
        // reaching a view that is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChanged(ThemeChangedEvent event) {
        ModelMobooThemeOption option = event.getOption();
        // With no option the background stays as it is; otherwise the theme color replaces the one
        // applyBackground took from the draft.
        if (option != null) {
            contentLayout.setBackgroundColor(ColorUtils.parseColor(option.getBgColor()));
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Changes focusability only. A card that is already enlarged stays enlarged if focus is
        // later lost, because onFocusChange ignores changes while editable is false.
        if (contentLayout != null) {
            contentLayout.setFocusable(editable);
            contentLayout.setFocusableInTouchMode(editable);
        }
    }

    /**
     * Gets text y location in window.
     *
     * @return the text y location in window
     */
    public int getTextCenterYLocationInWindow() {
        int y = 0;
        if (contentText != null) {
            int[] location = new int[2];
            contentText.getLocationInWindow(location);
            // Window coordinates of the text's vertical middle: a view whose top is at 400 with
            // height 100 gives 450. Returns 0 when there is no text view.
            y = location[1] + contentText.getHeight() / 2;
        }
        return y;
    }

    public void setSize(int width, int height) {
        // Must be called before setComponent: updateLayoutParams sizes from these values, and
        // updateTextStyle scales text by width over screen width.
        this.width = width;
        this.height = height;
    }

    /**
     * Sets center x in screen.
     *
     * @param centerXInScreen the center x in screen
     */
    public void setCenterXInScreen(int centerXInScreen) {
        this.centerXInScreen = centerXInScreen;
    }

    public void setCreateContext(CreateContext createContext) {
        this.createContext = createContext;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sets component.
     *
     * @param component the component
     */
    public void setComponent(ModelDraftComponent component) {
        this.component = component;
        // Requires setSize and setCreateContext first, since loading the component reads both.
        loadComponent();
    }

    /**
     * Sets high resolution.
     *
     * @param highRes the high res
     */
    public void setHighRes(boolean highRes) {
        // Acts only on a change. Turning highRes on loads previewPath, as set by the last preview
        // load, at 1080 by 1080; turning it off loads null into imageView.
        if (highRes != this.highRes) {
            if (highRes) {
                this.highRes = true;
                ImageLoader.load(previewPath, imageView, 1080, 1080);
            } else {
                this.highRes = false;
                ImageLoader.load(null,imageView);
            }
        }
    }

    /**
     * Load component.
     */
    final void loadComponent() {
        // Before initView, or without a component, nothing happens; a component with no assets
        // leaves the previous asset and layout in place.
        if (rootView == null || component == null) {
            return;
        }

        List<ModelDraftAsset> assets = component.getAssets();

        if (assets != null && assets.size() > 0) {
            // Only the first asset is shown; any others in the list are not used here.
            asset = assets.get(0);
            updateLayoutParams(ComponentLayoutType.fromType(component.getType()));
            refreshContent();
        }
    }

    /**
     * Update layout params.
     */
    private void updateLayoutParams(@ComponentLayoutType.LayoutType int layoutType) {

        if (asset == null) {
            return;
        }

        // While enlarged, the container's scale is set back to 1 but enlarged stays true. The new
        // size is therefore applied unscaled, and ScaleResetTask is queued afterwards.
        View parentView = ((View) rootView.getParent());
        if (enlarged) {//恢复原尺寸
            parentView.setScaleX(1);
            parentView.setScaleY(1);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // Width is the card width minus a border on each side. Heights below are chosen by asset
        // type and layout type, and any pair that is not listed keeps the current height.
        layoutParams.width = width - getResources().getDimensionPixelOffset(R.dimen.create_component_border_width) * 2;

        switch (DraftAssetType.fromType(asset.getType())) {
            case 2:
                switch (layoutType) {
                    case 1:
                        layoutParams.height = height;
                        break;
                    case 2:
                        ModelDraftAssetImage image = (ModelDraftAssetImage) asset;
                        // Height that keeps the aspect ratio: a 2000 x 1500 image in a 1000 px
                        // card gives scale 2.0 and height 750. The ratio divides by width, not by
                        // the bordered layout width.
                        float scale = ((float) image.getWidth()) / width;
                        layoutParams.height = (int) (image.getHeight() / scale);
                        break;
                }
                break;
            case 4:
                switch (layoutType) {
                    case 5:
                        layoutParams.height = height;
                        break;
                    case 6:
                        ModelDraftAssetVideo video = (ModelDraftAssetVideo) asset;
                        float scale = ((float) video.getWidth()) / width;
                        layoutParams.height = (int) (video.getHeight() / scale);
                        break;
                }
                break;
            case 3:
                switch (layoutType) {
                    case 3:
                        layoutParams.height = height;
                        break;
                    case 4:
                        // Text with layout type 4 wraps its content but is never shorter than a
                        // third of the card height, for example 300 px for a 900 px card.
                        contentLayout.setMinimumHeight(height / 3);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        break;
                }
                break;
        }
        contentLayout.setLayoutParams(layoutParams);

        if (enlarged) {//延时恢复成放大状态
            // Queued 50 ms later with this view, while enlarged is still true.
            DelayedRunner.post(new ScaleResetTask(this), 50);
        }

    }

    /**
     * Refresh content.
     */
    public void refreshContent() {

        // asset is set only by loadComponent, so before setComponent (including the call from
        // initView) this method does nothing.
        if (asset != null) {
            switch (DraftAssetType.fromType(asset.getType())) {
                case 2:
                    // An image shows its preview. A mo-pic gets the badge and no caption;
                    // otherwise the caption text asset drives contentText.
                    ModelDraftAssetImage image = (ModelDraftAssetImage) this.asset;
                    loadImagePreview(image);
                    imageView.setVisibility(VISIBLE);
                    if (component.isMoPic()) {
                        moPicView.setImageDrawable(getResources().getDrawable(R.drawable.display_dongtu));
                        moPicView.setVisibility(VISIBLE);
                        contentText.setVisibility(GONE);
                        textAsset = null;
                    } else {
                        moPicView.setVisibility(GONE);
                        contentText.setVisibility(VISIBLE);
                        contentText.setHintTextColor(getResources().getColor(R.color.color_1));
                        textAsset = image.getCaption();
                    }
                    break;
                case 3:
                    imageView.setVisibility(GONE);
                    contentText.setVisibility(VISIBLE);
                    moPicView.setVisibility(GONE);
                    contentText.setHintTextColor(getResources().getColor(R.color.create_text_dotted_background));
                    // A text asset hides the image and the badge, and the asset itself supplies
                    // the text style.
                    textAsset = (ModelDraftAssetText) this.asset;
                    break;
                case 4:
                    // A video shows its frame preview with a badge chosen by isMoPic, and never a
                    // caption.
                    loadVideoPreview((ModelDraftAssetVideo) this.asset);
                    imageView.setVisibility(VISIBLE);
                    contentText.setVisibility(GONE);
                    textAsset = null;
                    if (component.isMoPic()) {
                        moPicView.setImageDrawable(getResources().getDrawable(R.drawable.display_dongtu));
                    } else {
                        moPicView.setImageDrawable(getResources().getDrawable(R.drawable.display_play));
                    }
                    moPicView.setVisibility(VISIBLE);
                    break;
            }
            // The shade is reset before updateTextStyle decides whether a captioned image needs
            // it. applyBackground then puts the draft color back over any color a theme event set
            // earlier.
            shadeView.setVisibility(GONE);
            applyBackground();
            updateTextStyle();
        }
    }

    /**
     * Update text style from the asset.
     */
    public void updateTextStyle() {
        // Returns early when textAsset is null, which refreshContent sets for mo-pic images and
        // for video.
        if (textAsset != null) {
            // Horizontal and vertical alignment are OR-ed into one gravity. It is applied both to
            // the text inside the view and to the view's position in its FrameLayout parent.
            int gravity = TextAlignUtils.toGravity(textAsset.getAlign()) | TextAlignUtils.toGravity(textAsset.getVerticalAlign());
            contentText.setGravity(gravity);
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) contentText.getLayoutParams();
            flp.gravity = gravity;
            contentText.setLayoutParams(flp);

            if (!TextUtils.isEmpty(textAsset.getFontColor())) {
                contentText.setTextColor(ColorUtils.parseColor(textAsset.getFontColor()));
            }

            Resources res = getResources();
            int textSizeId = R.dimen.create_text_size_1;

            // The stored font size is compared with five pixel dimens, and a match selects the
            // matching display size dimen; a size that matches none falls back to size 1.
            int textSizeInt = textAsset.getFontSize();
            if (textSizeInt == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_1)) {
                // 保持默认字号
            } else if (textSizeInt == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_2)) {
                textSizeId = R.dimen.create_text_size_2;
            } else if (textSizeInt == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_3)) {
                textSizeId = R.dimen.create_text_size_3;
            } else if (textSizeInt == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_4)) {
                textSizeId = R.dimen.create_text_size_4;
            } else if (textSizeInt == res.getDimensionPixelSize(R.dimen.create_text_size_pixel_5)) {
                textSizeId = R.dimen.create_text_size_5;
            }

            // Display size is scaled by card width over screen width: a 540 px card on a 1080 px
            // screen draws text at half the dimen's size.
            float scale = Integer.valueOf(width).floatValue() / ScreenUtils.getScreenWidth();
            int textSize = res.getDimensionPixelSize(textSizeId);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);

            // With content, the dotted placeholder is removed and captioned images get the shade.
            // Empty content gets a dotted background: the text style for text assets and the image
            // style otherwise.
            if (!TextUtils.isEmpty(textAsset.getContent())) {
                contentText.setText(textAsset.getContent());
                contentText.setBackgroundDrawable(null);
                if (DraftAssetType.fromType(asset.getType()) == 2) {
                    shadeView.setVisibility(VISIBLE);
                }
            } else {
                contentText.setText("");
                int id = DraftAssetType.fromType(asset.getType()) == 3 ? R.drawable.create_text_dotted_background : R.drawable.create_image_text_dotted_background;
                contentText.setBackgroundDrawable(getResources().getDrawable(id));
                shadeView.setVisibility(GONE);
            }
        }
    }

    /**
     * Apply background color.
     */
    private void applyBackground() {
        // Requires createContext and its draft; a draft with no detail or no background color
        // leaves the background unchanged.
        ModelDraftRoot draftDetail = createContext.getDraft().getDetail();
        if (draftDetail != null && draftDetail.getBgColor() != null) {
            contentLayout.setBackgroundColor(ColorUtils.parseColor(draftDetail.getBgColor()));
        }
    }

    /**
     * Pick photo.
     */
    final void pickPhoto() {

        PhotoPickFragment pickFragment = PhotoPickFragment.newInstance(1, 1);
        pickFragment.setPickCallback(new PhotoPickCallback(this, pickFragment));

        // getContext() must be an AppCompatActivity or the cast fails. The fragment goes into
        // layoutFragment, and PhotoPickCallback receives this view and the fragment.
        FragmentUtils.addFragment(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                pickFragment, R.id.layoutFragment);
    }

    /**
     * Animate scale for editing.
     */
    final void animateScale(boolean scaleUp) {

        float scale;
        // target is the container holding this view, since rootView is this view, so the whole
        // container is scaled.
        View target = ((View) rootView.getParent());

        scale = getEditingScale();

        if (scaleUp) {//放大编辑
            // enlarged blocks a second scale-up. It flips before the animation runs, so a
            // scale-down called at once already sees the new state.
            if (!enlarged) {
                enlarged = true;
                rootView.setBackground(new ColorDrawable(getResources().getColor(R.color.color_5)));

                // Both axes animate together from 1 to the editing scale over 100 ms at constant
                // speed; the scale-down below runs the same way in reverse.
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", 1f, scale);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 1f, scale);

                animatorSet.setDuration(100);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.play(animatorX).with(animatorY);
                animatorSet.start();
            }
        } else {//恢复原尺寸
            if (enlarged) {
                enlarged = false;
                rootView.setBackground(new ColorDrawable(Color.TRANSPARENT));

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", scale, 1f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", scale, 1f);

                animatorSet.setDuration(100);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.play(animatorX).with(animatorY);
                animatorSet.start();
            }
        }
    }

    private float getEditingScale() {
        View target = ((View) rootView.getParent());

        float w = target.getWidth();
        float h = target.getHeight();

        // Each axis grows by the total border padding. With padding 40 and a 1000 x 500 parent,
        // the axes give 1.04 and 1.08, and the smaller value, 1.04, keeps growth on both axes
        // within the padding.
        float sx = (borderPadding + w) / w;
        float sy = (borderPadding + h) / h;

        return Math.min(sx, sy);
    }

    /**
     * Remove component.
     */
    final void removeComponent() {
        // Only posts an event with the section id and component; this view does not remove itself.
        EventBus.getDefault().post(new DraftComponentRemoveEvent(sectionId, component));
    }

    final void syncSection() {
        // Requires createContext with a draft; the event carries the draft number and the section
        // id.
        EventBus.getDefault().post(new DraftSectionSyncEvent(createContext.getDraft().getDraftNo(), sectionId));
    }

    /**
     * Load image preview.
     *
     * @param asset the asset
     */
    private void loadImagePreview(ModelDraftAssetImage asset) {
        if (asset == null) {
            return;
        }

        // The local preview path is the draft directory plus the asset's unique id; previewPath
        // keeps the wrapped file form for setHighRes.
        String path = FileUtils2.getDraftPath(getContext(), createContext.getDraft().getDraftNo()) + asset.getUniqueId();
        previewPath = Schema.FILE.wrap(path);
        File previewFile = new File(path);
        // A cached file is loaded into imageView only while highRes is on; otherwise nothing is
        // loaded here. A missing file is fetched from the URL prefix plus unique id with an
        // auto-orient suffix, and ImageDownloadCallback receives this view and the target file.
        if (previewFile.exists()) {
            if (highRes) {
                ImageLoader.load(previewPath, imageView, MAX_PREVIEW_SIZE, MAX_PREVIEW_SIZE);
            }
        } else {
            String previewUrl = String.format("%s?imageMogr2/auto-orient", createContext.getUrlPrefix() + asset.getUniqueId());
            ImageLoader.load(previewUrl, new ImageDownloadCallback(this, previewFile));
        }
    }

    /**
     * Load video preview.
     *
     * @param asset the asset
     */
    private void loadVideoPreview(ModelDraftAssetVideo asset) {
        if (asset == null) {
            return;
        }

        // Same flow as loadImagePreview, but the file name adds .jpg, and a missing file is
        // requested as a JPEG frame at offset 0 and handled by VideoFrameCallback.
        String path = FileUtils2.getDraftPath(getContext(), createContext.getDraft().getDraftNo()) + asset.getUniqueId() + ".jpg";
        previewPath = Schema.FILE.wrap(path);
        File previewFile = new File(path);
        if (previewFile.exists()) {
            if (highRes) {
                ImageLoader.load(previewPath, imageView, MAX_PREVIEW_SIZE, MAX_PREVIEW_SIZE);
            }
        } else {
            String previewUrl = String.format("%s?vframe/jpg/offset/0", createContext.getUrlPrefix() + asset.getUniqueId());
            ImageLoader.load(previewUrl, new VideoFrameCallback(this, previewFile));
        }
    }

    /**
     * Callback of cover view.
     */
    public interface Callback {

        void onFocusLost();

        /**
         * Should ignore click.
         *
         * @return the boolean
         */
        boolean shouldIgnoreClick();

        /**
         * On text click.
         */
        void onTextClick();
    }
}
