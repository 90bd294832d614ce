/*
 * Shows one draft component in the editor as an image or an editable text block, sized by the
 * component's layout type and the draft's colours. A host sets the size, the create context, the
 * section id and the callback, then calls setComponent. setComponent takes the first asset, sizes
 * the content area and fills the image, caption or text views. Clicks open a popup menu whose
 * choices change the component model and post EventBus sync or remove events. Focus enlarges the
 * parent view with a short scale animation. Remote images are saved once into the draft directory
 * and shown only while imageLoaded is true.
 */
package com.lanmebex.motionbooks.create.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.events.DraftComponentRemoveEvent;
import com.lanmebex.motionbooks.create.events.DraftSectionSyncEvent;
import com.lanmebex.motionbooks.create.events.ThemeSelectEvent;
import com.lanmebex.motionbooks.create.menu.CreateMenuPopup;
import com.lanmebex.motionbooks.create.menu.MenuItem;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.FontWeight;
import com.lanmebex.motionbooks.create.model.LayoutType;
import com.lanmebex.motionbooks.create.model.MediaType;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.model.TextAlign;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.motionbooks.main.share.GuideManager;
import com.lanmebex.utils.ByteLengthFilter;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.ScreenUtil;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.creative.ModelDraftAsset;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetImage;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetVideo;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;
import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view is its own text watcher (it copies edits into the text asset), its own click listener
 * (for the content area and the delete button) and its own focus listener (which drives the scale
 * animation).
 */
public class CreateComponentView extends FrameLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Used as both the width and height bound in every resize call before an image is loaded.
     */
    protected final static int MAX_IMAGE_SIZE = 1280;
    protected CreateContext createContext;
    protected String sectionId;
    protected ActionCallback callback;
    /**
     * The bound model: asset holds its first asset; textAsset is that asset for text, the image
     * caption for plain images, and null for moPic images.
     */
    protected ModelDraftComponent component;
    protected ModelDraftAsset asset;
    protected ModelDraftAssetText textAsset;
    protected FrameLayout contentLayout;
    protected View shadeView;
    protected SimpleDraweeView imageView;
    protected EditText contentEdit;
    protected ImageView moPicIcon;
    private ImageButton deleteButton;
    private View rootView;
    /**
     * Twice the create_scale_space dimension; getEditingScale adds it to the parent's width and
     * height to get the enlarged scale.
     */
    private int borderSpace;

    /**
     * Set only through setSize and read by applyLayout and refreshText. They stay 0 until setSize
     * runs; with a 0 width, a full-width image height divides by zero and comes out as 0.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Screen x of the component's centre, used by showMenu to place the popup horizontally.
     */
    private int centerX;
    /**
     * Raw screen coordinates of the last touch, recorded before onClick runs; showMenu uses the y
     * value to place the popup below the finger.
     */
    private float rawTouchX, rawTouchY;
    /**
     * True while the parent is enlarged; it stops animateScale from repeating a scale step and
     * tells applyLayout to reset and replay the scale.
     */
    private boolean scaled;
    /**
     * Whether the image should be shown at all; downloadImage and setImageLoaded load pixels only
     * while it is true.
     */
    protected boolean imageLoaded = false;

    /**
     * focusable gates both focus scaling and click menus; editable decides whether the EditText
     * takes focus and whether text edits are written back.
     */
    private boolean focusable = true;
    private boolean editable = false;

    /**
     * Hooks the host provides: isLocked blocks the click menu, and the other methods are called
     * from menu choices.
     */
    public interface ActionCallback {

        boolean isLocked();

        void onVideoChanged(VideoItem video);

        void onEffectSound();

        void onReplaceMoPic();
    }

    /**
     * No-op callback; because isLocked returns false, it never blocks the menu.
     */
    public static class EmptyActionCallback implements ActionCallback {

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public void onVideoChanged(VideoItem video) {

        }

        @Override
        public void onEffectSound() {

        }

        @Override
        public void onReplaceMoPic() {

        }
    }

    /**
     * Tracks whether the moPic animation is running, so setMoPicPlaying starts or stops it only
     * when the requested state differs.
     */
    protected boolean moPicPlaying;

    /**
     * Every constructor calls initView after super, so the child views exist before any setter is
     * used.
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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CreateComponentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        borderSpace = context.getResources().getDimensionPixelOffset(R.dimen.create_scale_space) * 2;
        // With attachToRoot true, inflate returns this view itself, so rootView.getParent() is
        // this view's parent, the view that the scale animation resizes.
        rootView = LayoutInflater.from(context).inflate(getLayout(), this, true);
        rootView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        contentLayout = (FrameLayout) rootView.findViewById(R.id.layoutContents);
        contentLayout.setFocusable(focusable);
        contentLayout.setFocusableInTouchMode(focusable);
        contentLayout.setOnFocusChangeListener(this);
        contentLayout.setOnClickListener(this);
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // coordinates are stored.
        contentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rawTouchX = event.getRawX();
                rawTouchY = event.getRawY();
                return false;
            }
        });
        deleteButton = (ImageButton) rootView.findViewById(R.id.iBtnTextDelete);
        moPicIcon = (ImageView) rootView.findViewById(R.id.ivMoPic);
        // Called last, so overrides can rely on deleteButton and moPicIcon already being found.
        initChildViews(context);
    }

    /**
     * Overriding layouts must contain layoutContents, iBtnTextDelete and ivMoPic. The default
     * initChildViews also needs viewShade, ivImage and edtContent.
     */
    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_create_component;
    }

    protected void initChildViews(Context context) {
        shadeView = rootView.findViewById(R.id.viewShade);
        shadeView.setVisibility(GONE);
        imageView = (SimpleDraweeView) rootView.findViewById(R.id.ivImage);
        contentEdit = (EditText) rootView.findViewById(R.id.edtContent);
        // Starts read-only: the EditText cannot take focus and no text watcher is attached.
        setEditable(false);
    }

    /**
     * Gaining focus on the content area enlarges the parent and losing it shrinks it back. Nothing
     * happens while focusable is false.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusable) {
            if (v == contentLayout) {
                if (hasFocus) {
                    animateScale(true);
                } else {
                    animateScale(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutContents:
                // Because && binds tighter than ||, this returns when the callback reports a lock
                // or when the view is not focusable.
                if (callback != null && callback.isLocked() || !focusable) {
                    return;
                }

                // The guide flag is only added once, and only in voice-over narration mode.
                if (createContext.getNarrateType() == NarrateType.VOICEOVER && !GuideManager.hasFlag(128)) {
                    GuideManager.addFlag(128);
                }
                // Image assets open the image menu, text opens the text menu, and video goes to
                // the onVideoClick hook; any other type does nothing.
                switch (MediaType.parseType(asset.getType())) {
                    case MediaType.IMAGE:
                        showImageMenu();
                        break;
                    case MediaType.TEXT:
                        showTextMenu();
                        break;
                    case MediaType.VIDEO:
                        onVideoClick();
                        break;
                }
                break;
            case R.id.iBtnTextDelete:
                // The delete button clears the asset's content, rebinds so the caption views hide,
                // and then announces the change.
                DraftMediaUtils.clearAssetContent(component);
                bindComponent();
                postSyncEvent();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription lasts only while attached, so theme events reach only views that are on
        // screen; detaching unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChanged(ThemeSelectEvent event) {
        // A null theme is ignored; otherwise its background colour replaces the content area's
        // colour straight away.
        ModelMobooThemeOption theme = event.getTheme();
        if (theme != null) {
            contentLayout.setBackgroundColor(DraftMediaUtils.parseColor(theme.getBgColor()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text replaces the asset content on each edit. The watcher is only
        // attached while editable.
        if (textAsset != null) {
            textAsset.setContent(s.toString());
        }
    }

    @UiThread
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (contentEdit != null) {
            contentEdit.setFocusable(editable);
            contentEdit.setFocusableInTouchMode(editable);
            // Removing before adding keeps the watcher registered at most once, however often
            // setEditable(true) is called.
            contentEdit.removeTextChangedListener(this);
            if (editable) {
                contentEdit.addTextChangedListener(this);
            }
        }
    }

    /**
     * Overrides View.setFocusable without calling super: only the content area's focusability
     * changes. The null check covers calls made before initView has found it.
     */
    @Override
    public void setFocusable(boolean enable) {
        this.focusable = enable;
        if (contentLayout != null) {
            contentLayout.setFocusable(this.focusable);
            contentLayout.setFocusableInTouchMode(this.focusable);
        }
    }

    public void showKeyboard() {
        // Nothing happens unless editable; otherwise the EditText takes focus and the soft
        // keyboard is forced open.
        if (editable) {
            if (contentEdit != null) {
                contentEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Returns the window y of the EditText's vertical centre, or 0 if there is none; a top at 400
     * with a height of 100 gives 450.
     */
    public int getTextCenterYLocationInWindow() {
        int pos = 0;
        if (contentEdit != null) {
            int[] location = new int[2];
            contentEdit.getLocationInWindow(location);
            pos = location[1] + contentEdit.getHeight() / 2;
        }
        return pos;
    }

    /**
     * Only stores the size; it takes effect on the next bindComponent or applyLayout.
     */
    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setCenterXInScreen(int centerX) {
        this.centerX = centerX;
    }

    /**
     * Must be set before setComponent: refreshBackground and downloadImage read the draft from it
     * while binding.
     */
    public void setCreateContext(CreateContext createContext) {
        this.createContext = createContext;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Binds at once, so size, create context and section id should already be set.
     */
    public void setComponent(ModelDraftComponent component) {
        this.component = component;
        bindComponent();
    }

    /**
     * File-scheme URI of the local copy, set by downloadImage and reused by setImageLoaded.
     */
    protected String imagePath;

    public void setImageLoaded(boolean loaded) {
        // Acts only on a change. Loading a null source clears the displayed image, and loading
        // imagePath shows it again.
        if (loaded != this.imageLoaded) {
            if (loaded) {
                this.imageLoaded = true;
                ImageLoader.builderFor(imageView).resize(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE).load(imagePath);
            } else {
                this.imageLoaded = false;
                ImageLoader.builderFor(imageView).load((String) null);
            }
        }
    }

    public void setMoPicPlaying(boolean playing) {
        // The animatable exists only once the controller has decoded an animated image, so calls
        // made before that have no effect.
        Animatable animatable = imageView.getController() == null ? null : imageView.getController().getAnimatable();

        // Needs a bound component. Plays only moPic components whose image is loaded, and hides
        // the moPic icon while the animation runs.
        if (component.isMoPic() && animatable != null && imageLoaded) {
            if (playing != moPicPlaying) {
                if (playing) {
                    moPicPlaying = true;
                    moPicIcon.setVisibility(GONE);
                    animatable.start();
                } else {
                    moPicPlaying = false;
                    moPicIcon.setVisibility(VISIBLE);
                    animatable.stop();
                }
            }
        }
    }

    private void bindComponent() {
        if (this.rootView == null) {
            return;
        }
        if (this.component == null) {
            return;
        }
        List<ModelDraftAsset> assets = this.component.getAssets();
        // Returns early when there is no root view, no component or no assets; only the first
        // asset is ever bound.
        if (!ListUtils.isNotEmpty(assets)) {
            return;
        }
        this.asset = assets.get(0);
        int type = MediaType.parseType(this.asset.getType());
        if (editable) {
            // Byte-length limit on input: 14 for an image caption and 144 for text. Any other type
            // gets a limit of 0.
            int maxLength = 0;
            switch (type) {
                case MediaType.IMAGE:
                    maxLength = 14;
                    break;
                case MediaType.TEXT:
                    maxLength = 144;
                    break;
            }
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new ByteLengthFilter(maxLength);
            contentEdit.setFilters(filters);
        }

        @LayoutType.LayoutTypeValue int layout = LayoutType.parseLayout(this.component.getType());
        // Layout runs before refreshView so the content area has its size when the image and text
        // are applied.
        applyLayout(layout);
        refreshView();
    }

    /**
     * Sets the content area to the view width minus a border on each side. The height depends on
     * the media type and layout; any other layout value leaves the height unchanged.
     */
    protected void applyLayout(@LayoutType.LayoutTypeValue int layout) {
        if (this.asset == null) {
            return;
        }
        View parent = (View) this.rootView.getParent();
        // The parent scale is reset to 1 before the size changes. After 50 ms, scaled is cleared
        // and animateScale(true) enlarges again from 1, matching the new size.
        if (scaled) {
            parent.setScaleX(1f);
            parent.setScaleY(1f);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        int borderWidth = getResources().getDimensionPixelOffset(R.dimen.create_component_border_width);
        params.width = viewWidth - borderWidth * 2;
        switch (MediaType.parseType(this.asset.getType())) {
            case MediaType.IMAGE:
                switch (layout) {
                    case LayoutType.IMAGE_FULLSCREEN:
                        params.height = viewHeight;
                        break;
                    case LayoutType.IMAGE_FULLWIDTH:
                        ModelDraftAssetImage image = (ModelDraftAssetImage) this.asset;
                        // Full-width height keeps the media's aspect ratio against viewWidth: a
                        // 2160x1440 image in a 1080-wide view gives a scale of 2.0 and a height of
                        // 720.
                        float widthScale = Float.valueOf(image.getWidth()) / viewWidth;
                        params.height = (int) (image.getHeight() / widthScale);
                        break;
                }
                break;
            case MediaType.VIDEO:
                switch (layout) {
                    case LayoutType.VIDEO_FULLSCREEN:
                        params.height = viewHeight;
                        break;
                    case LayoutType.VIDEO_FULLWIDTH:
                        ModelDraftAssetVideo video = (ModelDraftAssetVideo) this.asset;
                        float widthScale = Float.valueOf(video.getWidth()) / viewWidth;
                        params.height = (int) (video.getHeight() / widthScale);
                        break;
                }
                break;
            case MediaType.TEXT:
                switch (layout) {
                    case LayoutType.TEXT_FULLSCREEN:
                        params.height = viewHeight;
                        break;
                    case LayoutType.TEXT_FULLWIDTH:
                        // Full-width text wraps its content but never falls below a third of the
                        // view height, for example 640 for a height of 1920.
                        contentLayout.setMinimumHeight(viewHeight / 3);
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        break;
                }
                break;
        }
        contentLayout.setLayoutParams(params);

        if (scaled) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scaled = false;
                    animateScale(true);
                }
            }, 50);
        }
    }

    /**
     * Image assets show the image and set up its caption or moPic icon; text assets show the
     * EditText. Background and text styling follow for both; a video asset only gets those two
     * steps.
     */
    public void refreshView() {
        if (this.asset == null) {
            return;
        }

        switch (MediaType.parseType(this.asset.getType())) {
            case MediaType.IMAGE:
                ModelDraftAssetImage image = (ModelDraftAssetImage) this.asset;
                // Starts the local lookup or the download. The picture only appears if imageLoaded
                // is true.
                downloadImage(image);
                imageView.setVisibility(VISIBLE);
                shadeView.setVisibility(GONE);
                if (component.isMoPic()) {
                    moPicIcon.setImageDrawable(getResources().getDrawable(R.drawable.display_dongtu));
                    moPicIcon.setVisibility(VISIBLE);
                    // moPic images have no caption, so refreshText returns early and the caption
                    // views stay hidden.
                    textAsset = null;
                } else {
                    moPicIcon.setVisibility(GONE);
                    textAsset = image.getCaption();
                }
                contentEdit.setVisibility(GONE);
                deleteButton.setVisibility(GONE);
                break;
            case MediaType.TEXT:
                imageView.setVisibility(GONE);
                contentEdit.setVisibility(VISIBLE);
                moPicIcon.setVisibility(GONE);
                deleteButton.setVisibility(GONE);
                shadeView.setVisibility(GONE);
                contentEdit.setHintTextColor(getResources().getColor(R.color.create_text_dotted_background));
                textAsset = (ModelDraftAssetText) this.asset;
                break;
        }
        refreshBackground();
        refreshText();
    }

    private void refreshBackground() {
        // Uses the draft root's background colour. A missing root or colour leaves the current
        // background in place.
        ModelDraftRoot root = createContext.getDraft().getDetail();
        if (root == null) {
            return;
        }
        String color = root.getBgColor();
        if (color == null) {
            return;
        }
        contentLayout.setBackgroundColor(DraftMediaUtils.parseColor(color));
    }

    /**
     * Applies the text asset's alignment, colour, size, weight and content to the EditText.
     * Returns at once when there is no text asset.
     */
    public void refreshText() {
        if (this.textAsset == null) {
            return;
        }
        //set alignment
        int hAlign = TextAlign.parseAlignment(this.textAsset.getAlign());
        int vAlign = TextAlign.parseAlignment(this.textAsset.getVerticalAlign());
        // The horizontal and vertical gravity bits are combined and used for both the text and the
        // view's layout gravity. The layout params are reassigned only when the gravity changes,
        // which avoids needless layout passes.
        int align = hAlign | vAlign;
        contentEdit.setGravity(align);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentEdit.getLayoutParams();
        if (params.gravity != align) {
            params.gravity = align;
            contentEdit.setLayoutParams(params);
        }

        //set font color
        if (!TextUtils.isEmpty(textAsset.getFontColor())) {
            contentEdit.setTextColor(DraftMediaUtils.parseColor(textAsset.getFontColor()));
        }

        //set font size
        Resources resources = getResources();
        int textSizeId;
        // The stored size is a pixel value matched against five pixel dimensions. A match picks
        // the display dimension of the same rank, and no match falls back to the first. The result
        // is scaled by viewWidth over the screen's short side, so a 540-wide view on a 1080 short
        // side halves it.
        int size = this.textAsset.getFontSize();
        int size1 = resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_1);
        int size2 = resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_2);
        int size3 = resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_3);
        int size4 = resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_4);
        int size5 = resources.getDimensionPixelSize(R.dimen.create_text_size_pixel_5);
        if (size == size1) {
            textSizeId = R.dimen.create_text_size_1;
        } else if (size == size2) {
            textSizeId = R.dimen.create_text_size_2;
        } else if (size == size3) {
            textSizeId = R.dimen.create_text_size_3;
        } else if (size == size4) {
            textSizeId = R.dimen.create_text_size_4;
        } else if (size == size5) {
            textSizeId = R.dimen.create_text_size_5;
        } else {
            textSizeId = R.dimen.create_text_size_1;
        }
        float scale = Integer.valueOf(viewWidth).floatValue() / ScreenUtil.getShortSide();
        size = resources.getDimensionPixelSize(textSizeId);
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);

        //set font weight
        int weight = FontWeight.parseWeight(this.textAsset.getFontWeight());
        // Only a parsed BOLD weight gives a bold typeface; every other weight uses the default.
        contentEdit.setTypeface(weight == FontWeight.BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        //set content
        String content = this.textAsset.getContent();
        if (!TextUtils.isEmpty(content)) {
            // While editable, setText fires afterTextChanged, which writes the same content back
            // into the asset.
            contentEdit.setText(content);
            int backgroundId = MediaType.parseType(asset.getType()) == MediaType.TEXT ?
                    R.drawable.create_text_dotted_background : R.drawable.create_image_text_dotted_background;
            contentEdit.setBackgroundDrawable(getResources().getDrawable(backgroundId));
            contentEdit.setVisibility(VISIBLE);
            // An image caption also shows the shade. The delete button is placed in a posted
            // runnable because getTop and getLeft are only valid after layout.
            if (MediaType.parseType(asset.getType()) == MediaType.IMAGE) {
                shadeView.setVisibility(VISIBLE);
                contentEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        int top = contentEdit.getTop();
                        int left = contentEdit.getLeft();
                        Drawable drawable = deleteButton.getDrawable();
                        // The button is offset by half its drawable width so it sits centred on
                        // the EditText's top-left corner: a 48 px icon with the text at left 100,
                        // top 200 gets margins of 76 and 176.
                        int size = (drawable != null) ? drawable.getIntrinsicWidth() / 2 : 0;
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) deleteButton.getLayoutParams();
                        params.setMargins(left - size, top - size, 0, 0);
                        deleteButton.setLayoutParams(params);
                        deleteButton.setVisibility(VISIBLE);
                        deleteButton.setOnClickListener(CreateComponentView.this);
                    }
                });
            }
        } else {
            // Empty content hides the text, the delete button and the shade together.
            contentEdit.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            shadeView.setVisibility(GONE);
        }

    }

    /**
     * Hook for video clicks; the base view does nothing here.
     */
    protected void onVideoClick() {

    }

    private void showImageMenu() {
        MenuItem[] items;
        // Voice-over narration adds a fifth item for sound effects; otherwise the menu has four.
        int size = createContext.getNarrateType() == NarrateType.VOICEOVER ? 5 : 4;

        items = new MenuItem[size];
        items[0] = new MenuItem(R.id.menuFullScreen, R.string.create_menu_fullscreen, R.drawable.editor_fullscreen);
        items[1] = new MenuItem(R.id.menuFullWidth, R.string.create_menu_fullwidth, R.drawable.editor_fullwidth);
        items[2] = new MenuItem(R.id.menuReplace, R.string.create_menu_replace, R.drawable.editor_replace);
        items[3] = new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete);

        if (createContext.getNarrateType() == NarrateType.VOICEOVER) {
            items[4] = new MenuItem(R.id.menuEffectSound, R.string.create_menu_effect_sound, R.drawable.editor_soundeffect);
        }

        showMenu(items, new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Layout choices resize the view straight away, store the layout name on the
                    // component and post a sync event.
                    case R.id.menuFullScreen:
                        applyLayout(1);
                        component.setType(LayoutType.layoutName(LayoutType.IMAGE_FULLSCREEN));
                        postSyncEvent();
                        break;
                    case R.id.menuFullWidth:
                        applyLayout(2);
                        component.setType(LayoutType.layoutName(LayoutType.IMAGE_FULLWIDTH));
                        postSyncEvent();
                        break;
                    case R.id.menuReplace:
                        // moPic components are replaced through the host callback; other images
                        // open the photo picker.
                        if (component.isMoPic()) {
                            if (callback != null) {
                                callback.onReplaceMoPic();
                            }
                        } else {
                            pickImage();
                        }
                        break;
                    case R.id.menuDelete:
                        // Delete only posts a remove event; this view does not change itself.
                        postRemoveEvent();
                        break;
                    case R.id.menuEffectSound:
                        if (CreateComponentView.this.callback != null)
                            CreateComponentView.this.callback.onEffectSound();
                        break;
                }
            }
        });
    }

    /**
     * Text components get three choices: fullscreen, full width and delete. There is no replace or
     * sound item.
     */
    private void showTextMenu() {
        showMenu(
                new MenuItem[]{
                        new MenuItem(R.id.menuFullScreen, R.string.create_menu_fullscreen, R.drawable.editor_fullscreen),
                        new MenuItem(R.id.menuFullWidth, R.string.create_menu_fullwidth, R.drawable.editor_fullwidth),
                        new MenuItem(R.id.menuDelete, R.string.create_menu_delete, R.drawable.editor_delete)
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.menuFullScreen:
                                applyLayout(3);
                                component.setType(LayoutType.layoutName(LayoutType.TEXT_FULLSCREEN));
                                postSyncEvent();
                                break;
                            case R.id.menuFullWidth:
                                applyLayout(4);
                                component.setType(LayoutType.layoutName(LayoutType.TEXT_FULLWIDTH));
                                postSyncEvent();
                                break;
                            case R.id.menuDelete:
                                postRemoveEvent();
                                break;
                        }
                    }
                }
        );
    }

    protected void showMenu(MenuItem[] items, View.OnClickListener clickListener) {
        CreateMenuPopup popup = new CreateMenuPopup(getContext(), items, LinearLayout.HORIZONTAL, clickListener);
        // x is an offset from the horizontal centre: centerX 700 on a 1080 short side gives 160. y
        // sits 50 px below the last raw touch.
        int x = centerX - ScreenUtil.getShortSide() / 2;
        int y = Float.valueOf(rawTouchY).intValue() + 50;
        popup.showAtLocation(contentLayout, Gravity.CENTER_HORIZONTAL | Gravity.TOP, x, y);
    }

    private void pickImage() {
        // getContext() must be an AppCompatActivity whose layout has a layoutFragment container.
        // The picker is popped on both cancel and pick.
        final PhotoPickFragment pickFragment = PhotoPickFragment.newInstance(1, 1);
        pickFragment.setListener(new PhotoPickFragment.OnPhotoPickListener() {
            @Override
            public void onPickCancelled() {
                pickFragment.popFromManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
            }

            @Override
            public void onPicked(ArrayList<String> photos) {
                pickFragment.popFromManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
                // Only the first picked path is used. An empty result, or a file that no longer
                // exists, changes nothing.
                if (photos == null || photos.size() == 0) {
                    return;
                }
                File file = new File(photos.get(0));
                if (file.exists()) {
                    // The component is rebuilt around the new file, the section is synced, and the
                    // view is rebound on the UI thread to show the new image.
                    DraftMediaUtils.buildImageComponent(getContext(), createContext.getDraft(),
                            sectionId, file, createContext.getFilePrefix(), component);
                    postSyncEvent();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindComponent();
                        }
                    });
                }
            }
        });
        pickFragment.showInContainer(((AppCompatActivity) getContext()).getSupportFragmentManager(), R.id.layoutFragment);
    }

    /**
     * Animates the parent's scale over 100 ms with a linear curve. The scaled flag makes repeated
     * calls in the same direction do nothing. While enlarged, the root background uses color_5
     * instead of transparent.
     */
    private void animateScale(boolean toSmall) {
        View parentView = (View) rootView.getParent();
        float scale = getEditingScale();
        if (toSmall) {
            if (!scaled) {
                scaled = true;
                rootView.setBackground(new ColorDrawable(getResources().getColor(R.color.color_5)));

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(parentView, "scaleX", 1, scale);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(parentView, "scaleY", 1, scale);
                animatorSet.setDuration(100);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.play(animatorX).with(animatorY);
                animatorSet.start();
            }
        } else {
            if (scaled) {
                scaled = false;
                rootView.setBackground(new ColorDrawable(Color.TRANSPARENT));

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(parentView, "scaleX", scale, 1);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(parentView, "scaleY", scale, 1);
                animatorSet.setDuration(100);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.play(animatorX).with(animatorY);
                animatorSet.start();
            }
        }
    }

    /**
     * Picks the smaller ratio, so the border grows evenly on the tighter side: with a 1000x500
     * parent and borderSpace 40, the x ratio is 1.04 and the y ratio 1.08, so 1.04 is returned.
     */
    private float getEditingScale() {
        View parentView = (View) rootView.getParent();
        float width = parentView.getWidth();
        float height = parentView.getHeight();
        float scaleX = (borderSpace + width) / width;
        float scaleY = (borderSpace + height) / height;
        return Math.min(scaleX, scaleY);
    }

    protected void postRemoveEvent() {
        // Carries the section id and this component so that a subscriber can remove it.
        EventBus.getDefault().post(new DraftComponentRemoveEvent(sectionId, component));
    }

    protected void postSyncEvent() {
        // Identifies the draft by its number together with this view's section.
        EventBus.getDefault().post(new DraftSectionSyncEvent(createContext.getDraft().getDraftNo(), sectionId));
    }

    private void downloadImage(ModelDraftAssetImage image) {
        if (image == null) {
            return;
        }
        // The local copy lives in the draft's directory under the image's unique id. imagePath is
        // updated before any early return, so setImageLoaded always uses the current image.
        final String assetPath = StorageDirs.getDraftDir(getContext(), createContext.getDraft().getDraftNo()) + image.getUniqueId();
        imagePath = Schema.FILE.wrap(assetPath);
        final File file = new File(assetPath);
        // A cached file is shown right away if loading is on. Otherwise only the path is kept for
        // setImageLoaded.
        if (file.exists()) {
            if (this.imageLoaded) {
                ImageLoader.builderFor(imageView).resize(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE).load(imagePath);
            }
            return;
        }
        // Captured so a download that finishes after the view has been bound to another image does
        // not load the wrong path.
        final String original = imagePath;
        // The remote URL is the prefix plus the unique id, with an auto-orient query, so the saved
        // bytes come back rotated upright.
        String url = String.format("%s?imageMogr2/auto-orient", createContext.getUrlPrefix() + image.getUniqueId());
        ImageLoader.prefetcher().fetchEncoded(url, new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Only the final result is written. Intermediate results are skipped.
                if (dataSource.isFinished()) {
                    CloseableReference<PooledByteBuffer> reference = dataSource.getResult();
                    if (reference != null) {
                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        try {
                            inputStream = new PooledByteBufferInputStream(reference.get());
                            // Creates an empty file, and any missing parent directories, before
                            // the stream opens it.
                            FileUtils.write(file, "");
                            outputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int count;
                            while ((count = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, count);
                            }
                            // The result is posted to the UI thread only if display is still
                            // wanted and the view still shows the same image.
                            if (imageLoaded && imagePath.equals(original)) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageLoader.builderFor(imageView).resize(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE).load(imagePath);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A partly written file is deleted so the next downloadImage call
                            // finds no file and fetches again.
                            FileUtils.deleteQuietly(file);
                        } finally {
                            // The pooled buffer reference is released on every path, then both
                            // streams are closed separately so one close failure cannot skip the
                            // other.
                            CloseableReference.closeSafely(reference);
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            // A failed fetch leaves no file behind, so the next refresh simply tries again.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

            }
        });
    }

}
